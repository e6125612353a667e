/*
 * Holds one map region block: readHeader reads its coordinates and sizes from a buffer, and decode
 * then reads its tile data. readHeader must run first because decode depends on the planes and on
 * the map and region coordinates it sets. decode allocates per-plane tile arrays, checks that the
 * block's own coordinates match the header and fills an 8x8 tile area. equals and hashCode
 * identify a region by mapX, mapY, regionX and regionY.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lz")
public final class MapRegion extends MapBaseX {

	@ObfuscatedName("ah")
	@ObfuscatedGetter(
		intValue = -873636975
	)
	int offsetY;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
		intValue = -797559619
	)
	private int regionY;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(
		intValue = 925829211
	)
	int offsetX;
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = -1757891955
	)
	int regionX;

	MapRegion() {
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(Lvy;B)V",
		garbageValue = "-46"
	)
	final void decode(Buffer buffer) {
		// Planes are capped at 4, so a header giving 6 yields arrays of 4 planes. Underlays get
		// only a single plane.
		this.planes = Math.min(this.planes, 4);
		this.underlayIds = new short[1][64][64];
		this.overlayIds = new short[this.planes][64][64];
		this.tileShapes = new byte[this.planes][64][64];
		this.tileRotations = new byte[this.planes][64][64];
		this.tileData = new TileData[this.planes][64][64][];
		int type = Buffer.readUnsignedByte(buffer, (byte) -125);
		if (type != ArchiveType.TILES.id) {
			throw new IllegalStateException("");
		} else {
			int mapX = Buffer.readUnsignedByte(buffer, (byte) -17);
			int mapY = Buffer.readUnsignedByte(buffer, (byte) -49);
			int chunkX = Buffer.readUnsignedByte(buffer, (byte) -92);
			int chunkY = Buffer.readUnsignedByte(buffer, (byte) -123);
			// A block whose coordinates differ from the header is rejected with an exception
			// rather than decoded into the wrong tiles.
			if (mapX == this.mapX && mapY == this.mapY && chunkX == this.regionX && chunkY == this.regionY) {
				// each region block covers 8x8 tiles
				for (int x = 0; x < 8; ++x) {
					for (int y = 0; y < 8; ++y) {
						// Tiles are placed at block offset plus local index, so regionX 3 and x 2
						// give column 26.
						this.readTile(this.regionX * 8 + x, this.regionY * 8 + y, buffer);
					}
				}

			} else {
				throw new IllegalStateException("");
			}
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lvy;S)V",
		garbageValue = "17470"
	)
	final void readHeader(Buffer buffer) {
		int type = Buffer.readUnsignedByte(buffer, (byte) -87);
		if (type != FlagType.HEADER.id) {
			throw new IllegalStateException("");
		} else {
			this.minPlane = Buffer.readUnsignedByte(buffer, (byte) -35);
			this.planes = Buffer.readUnsignedByte(buffer, (byte) -99);
			this.originX = buffer.readUnsignedShort();
			this.originY = buffer.readUnsignedShort();
			this.offsetX = Buffer.readUnsignedByte(buffer, (byte) -98);
			this.offsetY = Buffer.readUnsignedByte(buffer, (byte) -51);
			this.mapX = buffer.readUnsignedShort();
			this.mapY = buffer.readUnsignedShort();
			this.regionX = Buffer.readUnsignedByte(buffer, (byte) -46);
			this.regionY = Buffer.readUnsignedByte(buffer, (byte) -87);
			this.groupId = Buffer.readInt(buffer, 930291906);
			this.fileId = Buffer.readInt(buffer, -1396095986);
		}
	}

	@Override
	public final int hashCode() {
		// Each coordinate is shifted into its own byte. Values above 255, such as map coordinates
		// read as shorts, overlap neighbouring bytes, which only adds collisions because equals
		// compares the full values.
		return this.mapX | this.mapY << 8 | this.regionX << 16 | this.regionY << 24;
	}

	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof MapRegion)) {
			return false;
		} else {
			MapRegion region = (MapRegion) other;
			return region.mapX == this.mapX && region.mapY == this.mapY ? (this.regionX != region.regionX ? false : this.regionY == region.regionY) : false;
		}
	}

	@ObfuscatedName("tk")
	@ObfuscatedSignature(
		signature = "(Llz;I)I"
	)
	public static int getRegionY(MapRegion region, int unused) {
		return region.regionY;
	}
}
