/*
 * Defines a small set of level values, of which only the one with level 3 is kept in a field, plus
 * two separate static helpers. loadDefinition returns a cached sound definition or builds one from
 * archive group 5. sampleGcLoad reports the share of wall time the JVM spent in garbage collection
 * since its previous call, keeping its sample state in GcMonitor between calls.
 */
package osrs;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.Iterator;
import java.util.List;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("on")
public final class LoadLevel implements Enumerated {

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Lon;"
	)
	public static final LoadLevel DEFAULT;
	@ObfuscatedName("ev")
	@ObfuscatedSignature(
		signature = "Lsq;"
	)
	static ByteStream reference;
	@ObfuscatedName("an")
	@ObfuscatedGetter(
		intValue = 171324907
	)
	final int level;

	static {
		new LoadLevel(4);
		new LoadLevel(1);
		DEFAULT = new LoadLevel(3);
		new LoadLevel(0);
		new LoadLevel(2);
	}

	private LoadLevel(int level) {
		this.level = level;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(B)I",
		garbageValue = "118"
	)
	public final int getLevel() {
		return this.level;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(II)Lip;",
		garbageValue = "1429932229"
	)
	public static SoundPlayer loadDefinition(int id) {
		SoundPlayer definition = (SoundPlayer) SoundPlayer.cache.get(id);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = SoundPlayer.archive.getFile(5, id);
			definition = new SoundPlayer();
			if (data != null) {
				Buffer stream = new Buffer(data);

				while (true) {
					// Opcode 0 ends the record, and opcode 2 is followed by a two-byte size. Any
					// other opcode reads nothing more.
					int opcode = Buffer.readUnsignedByte(stream, (byte) -82);
					if (opcode == 0) {
						break;
					}

					if (opcode == 2) {
						definition.size = stream.readUnsignedShort();
					}
				}
			}

			// The definition is cached even when the archive returned no data, so a missing file
			// yields a default object and later lookups hit the cache.
			SoundPlayer.cache.put(definition, id);
			return definition;
		}
	}

	@ObfuscatedName("bo")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "-866296781"
	)
	protected static int sampleGcLoad() {
		int load = 0;
		if (GcMonitor.collector == null || !GcMonitor.collector.isValid()) {
			try {
				List beans = ManagementFactory.getGarbageCollectorMXBeans();
				Iterator iterator = beans.iterator();

				while (iterator.hasNext()) {
					GarbageCollectorMXBean bean = (GarbageCollectorMXBean) iterator.next();
					if (bean.isValid()) {
						GcMonitor.collector = bean;
						// Resetting both samples to -1 makes the next computation only record a
						// baseline and return 0. If several beans are valid, the last one in the
						// list wins.
						GcMonitor.lastSampleTime = -1L;
						GcMonitor.lastCollectionTime = -1L;
					}
				}
			} catch (Throwable ignored) {
			}
		}

		if (GcMonitor.collector != null) {
			long now = Clock.millis();
			long collectionTime = GcMonitor.collector.getCollectionTime();
			if (GcMonitor.lastCollectionTime != -1L) {
				long collectionDelta = collectionTime - GcMonitor.lastCollectionTime;
				long timeDelta = now - GcMonitor.lastSampleTime;
				// A zero interval is skipped to avoid dividing by zero. For example, 30 ms of
				// collection in 600 ms elapsed gives 100*30/600 = 5.
				if (timeDelta != 0L) {
					// share of elapsed time spent in garbage collection, in percent
					load = (int) (100L * collectionDelta / timeDelta);
				}
			}

			GcMonitor.lastCollectionTime = collectionTime;
			GcMonitor.lastSampleTime = now;
		}

		return load;
	}
}
