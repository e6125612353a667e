/*
 * Loads one terrain block from two byte streams. readHeader checks a type byte and records planes,
 * origin, map position and group and file ids. decode then checks a second type byte and the block
 * position and reads every tile through readTile. Both checks throw IllegalStateException on a
 * mismatch. Instances compare and hash by mapX and mapY alone, and a static helper lists the
 * MapIconType constants TYPE_0 to TYPE_136 in order.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * A 64 by 64 tile terrain block. readHeader must run first, because decode relies on planes
 * and mapX/mapY set there.
 */
@ObfuscatedName("ko")
public final class TerrainRegion extends MapBaseX {
	TerrainRegion() {
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
			signature = "(Lvy;B)V",
			garbageValue = "-46"
	)
	final void decode(Buffer buffer) {
		// Per-plane arrays below are sized from this, so header values above 4 are cut to 4
		// planes. underlayIds always keeps a single plane.
		this.planes = Math.min(this.planes, 4);

		// One underlay plane is always allocated, and one of every other layer per plane; the
		// innermost tileData arrays start null.
		this.underlayIds = new short[1][64][64];
		this.overlayIds = new short[this.planes][64][64];
		this.tileShapes = new byte[this.planes][64][64];
		this.tileRotations = new byte[this.planes][64][64];
		this.tileData = new TileData[this.planes][64][64][];

		// The arrays above already exist when this check or the position check throws, and the
		// stream is then left partly read.
		if (Buffer.readUnsignedByte(buffer, (byte) -82) == ArchiveType.TERRAIN.id) {

			int x = Buffer.readUnsignedByte(buffer, (byte) -37);
			int y = Buffer.readUnsignedByte(buffer, (byte) -124);
			// The block position stored here must match the mapX and mapY set by readHeader.
			if (x == this.mapX && y == this.mapY) {

				// Cells are stored x-major, all 64 y values for each x. readTile consumes the
				// stream in exactly this order, 4096 times.
				for (int localX = 0; localX < 64; ++localX) {

					for (int localY = 0; localY < 64; ++localY) {
						this.readTile(localX, localY, buffer);
					}
				}
				return;
			}

			// The block position differs from the header.
			throw new IllegalStateException("");
		}

		// The type byte is not ArchiveType.TERRAIN.id.
		throw new IllegalStateException("");
	}

	/**
	 * Checks a type byte against FlagType.TERRAIN.id before anything else, so a mismatch throws
	 * with no field changed. It then reads, in order, minPlane and planes as unsigned bytes,
	 * originX, originY, mapX and mapY as unsigned shorts, and groupId and fileId through
	 * Buffer.readInt.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
			signature = "(Lvy;I)V",
			garbageValue = "28976712"
	)
	final void readHeader(Buffer buffer) {
		if (Buffer.readUnsignedByte(buffer, (byte) -72) != FlagType.TERRAIN.id) {
			throw new IllegalStateException("");
		}
		this.minPlane = Buffer.readUnsignedByte(buffer, (byte) -3);
		this.planes = Buffer.readUnsignedByte(buffer, (byte) -23);
		this.originX = buffer.readUnsignedShort();
		this.originY = buffer.readUnsignedShort();
		this.mapX = buffer.readUnsignedShort();
		this.mapY = buffer.readUnsignedShort();
		this.groupId = Buffer.readInt(buffer, -1368051903);
		this.fileId = Buffer.readInt(buffer, -644069297);
	}

	@Override
	public final int hashCode() {
		// Consistent with equals, which compares only the origin. E.g. origin 50,50 hashes to 50 |
		// 12800 = 12850. Bits overlap once mapX reaches 256, so distinct origins can then
		// collide.
		return this.mapX | this.mapY << 8;
	}

	/**
	 * Tests the same two fields hashCode uses, so equal regions always hash alike; null and any
	 * other type give false.
	 */
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof TerrainRegion)) {
			return false;
		} else {
			MapBaseX other = (TerrainRegion) o;
			if (this.mapX == other.mapX && this.mapY == other.mapY) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Builds a new array on each call, so callers may change it; index i holds TYPE_i for i from 0
	 * to 136, giving 137 entries.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
			signature = "(B)[Lmn;",
			garbageValue = "48"
	)
	public static MapIconType[] allKinds() {
		return new MapIconType[]{MapIconType.TYPE_0, MapIconType.TYPE_1, MapIconType.TYPE_2, MapIconType.TYPE_3, MapIconType.TYPE_4, MapIconType.TYPE_5, MapIconType.TYPE_6, MapIconType.TYPE_7, MapIconType.TYPE_8, MapIconType.TYPE_9, MapIconType.TYPE_10, MapIconType.TYPE_11, MapIconType.TYPE_12, MapIconType.TYPE_13, MapIconType.TYPE_14, MapIconType.TYPE_15, MapIconType.TYPE_16, MapIconType.TYPE_17, MapIconType.TYPE_18, MapIconType.TYPE_19, MapIconType.TYPE_20, MapIconType.TYPE_21, MapIconType.TYPE_22, MapIconType.TYPE_23, MapIconType.TYPE_24, MapIconType.TYPE_25, MapIconType.TYPE_26, MapIconType.TYPE_27, MapIconType.TYPE_28, MapIconType.TYPE_29, MapIconType.TYPE_30, MapIconType.TYPE_31, MapIconType.TYPE_32, MapIconType.TYPE_33, MapIconType.TYPE_34, MapIconType.TYPE_35, MapIconType.TYPE_36, MapIconType.TYPE_37, MapIconType.TYPE_38, MapIconType.TYPE_39, MapIconType.TYPE_40, MapIconType.TYPE_41, MapIconType.TYPE_42, MapIconType.TYPE_43, MapIconType.TYPE_44, MapIconType.TYPE_45, MapIconType.TYPE_46, MapIconType.TYPE_47, MapIconType.TYPE_48, MapIconType.TYPE_49, MapIconType.TYPE_50, MapIconType.TYPE_51, MapIconType.TYPE_52, MapIconType.TYPE_53, MapIconType.TYPE_54, MapIconType.TYPE_55, MapIconType.TYPE_56, MapIconType.TYPE_57, MapIconType.TYPE_58, MapIconType.TYPE_59, MapIconType.TYPE_60, MapIconType.TYPE_61, MapIconType.TYPE_62, MapIconType.TYPE_63, MapIconType.TYPE_64, MapIconType.TYPE_65, MapIconType.TYPE_66, MapIconType.TYPE_67, MapIconType.TYPE_68, MapIconType.TYPE_69, MapIconType.TYPE_70, MapIconType.TYPE_71, MapIconType.TYPE_72, MapIconType.TYPE_73, MapIconType.TYPE_74, MapIconType.TYPE_75, MapIconType.TYPE_76, MapIconType.TYPE_77, MapIconType.TYPE_78, MapIconType.TYPE_79, MapIconType.TYPE_80, MapIconType.TYPE_81, MapIconType.TYPE_82, MapIconType.TYPE_83, MapIconType.TYPE_84, MapIconType.TYPE_85, MapIconType.TYPE_86, MapIconType.TYPE_87, MapIconType.TYPE_88, MapIconType.TYPE_89, MapIconType.TYPE_90, MapIconType.TYPE_91, MapIconType.TYPE_92, MapIconType.TYPE_93, MapIconType.TYPE_94, MapIconType.TYPE_95, MapIconType.TYPE_96, MapIconType.TYPE_97, MapIconType.TYPE_98, MapIconType.TYPE_99, MapIconType.TYPE_100, MapIconType.TYPE_101, MapIconType.TYPE_102, MapIconType.TYPE_103, MapIconType.TYPE_104, MapIconType.TYPE_105, MapIconType.TYPE_106, MapIconType.TYPE_107, MapIconType.TYPE_108, MapIconType.TYPE_109, MapIconType.TYPE_110, MapIconType.TYPE_111, MapIconType.TYPE_112, MapIconType.TYPE_113, MapIconType.TYPE_114, MapIconType.TYPE_115, MapIconType.TYPE_116, MapIconType.TYPE_117, MapIconType.TYPE_118, MapIconType.TYPE_119, MapIconType.TYPE_120, MapIconType.TYPE_121, MapIconType.TYPE_122, MapIconType.TYPE_123, MapIconType.TYPE_124, MapIconType.TYPE_125, MapIconType.TYPE_126, MapIconType.TYPE_127, MapIconType.TYPE_128, MapIconType.TYPE_129, MapIconType.TYPE_130, MapIconType.TYPE_131, MapIconType.TYPE_132, MapIconType.TYPE_133, MapIconType.TYPE_134, MapIconType.TYPE_135, MapIconType.TYPE_136};
	}
}
