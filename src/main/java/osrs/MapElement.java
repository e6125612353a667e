/*
 * Decodes world-map element definitions from an opcode stream into fields, resolves their icons
 * through a shared cache, and exposes both through the MapElementConfig interface. readFields
 * pulls opcodes and hands each to decodeField, and computeBounds then derives point extents from
 * the decoded data. loadSprite checks iconCache first and falls back to loading from
 * spriteArchive, so spriteArchive must be set before any icon is requested. writeKey is a separate
 * static helper that writes a 24-byte key into a buffer.
 */
package osrs;

import java.io.IOException;

import net.runelite.api.SpritePixels;
import net.runelite.api.worldmap.MapElementConfig;

public class MapElement extends BaseElement implements MapElementConfig {
    static MapElement[] instances;
    /**
     * Shared by every element and keyed by icon id, holding at most 256 sprites.
     */
    static LruCache iconCache = new LruCache(256);
    static Archive spriteArchive;
    public static int pendingCount;
    static int nextId;
    public String label;
    /**
     * A value of -1 means no icon, because loadSprite returns null for any negative id.
     */
    public int spriteId = -1;
    public int category;
    public final int id;
    private int alternativeSpriteId = -898957609;
    public String[] actions = new String[5];
    /**
     * The extents start at opposite extremes so that the first point processed by computeBounds
     * replaces them.
     */
    private int maxX = Integer.MIN_VALUE;
    public ElementType elementType;
    /**
     * Holds interleaved x,y pairs, so its length is twice the point count read under opcode 15.
     */
    private int[] points;
    private int minX = Integer.MAX_VALUE;
    private int[] bounds;
    public int scale;
    private byte[] flags;
    public boolean persistent = false;
    public LabelAnchor anchor;
    public boolean showIcon = true;
    public int priority = 0;
    private int minY = Integer.MAX_VALUE;
    private int maxY = Integer.MIN_VALUE;
    public String tooltip;

    MapElement(int id) {
        this.elementType = ElementType.DEFAULT;
        this.anchor = LabelAnchor.CENTER;
        this.category = -1;
        this.id = id;
    }

    /**
     * Selects the decoded alternative id or spriteId, returning null for a negative id without
     * touching the cache. On a miss, only a non-null load is cached, so a failed load is retried
     * on every call.
     */
    public final Sprite loadSprite(boolean alternative) {
        // alternativeSpriteId is stored encoded and decoded by the multiplier
        int iconId = alternative?this.alternativeSpriteId * 1717119769:this.spriteId;
        if(iconId < 0) {
            return null;
        } else {
            Sprite sprite;
            if((sprite = (Sprite)iconCache.get(iconId)) == null) {
                if((sprite = SpriteLoader.load(spriteArchive, iconId, 0)) != null) {
                    iconCache.put(sprite, iconId);
                }
            }

            return sprite;
        }
    }

    /**
     * Dispatches one opcode to the field it sets. Some opcodes read a value and discard it so the
     * buffer stays aligned for the next opcode. Opcodes not listed here consume no bytes.
     */
    private void decodeField(Buffer buffer, int opcode) {
        if(opcode == 1) {
            this.spriteId = Buffer.readOptionalInt(buffer, -2143063623);
        } else if(opcode == 2) {
            this.alternativeSpriteId = Buffer.readOptionalInt(buffer, 628763802) * 898957609;
        } else if(opcode == 3) {
            this.tooltip = buffer.readString();
        } else if(opcode == 4) {
            this.scale = buffer.readInt();
        } else if(opcode == 5) {
            buffer.readInt();
        } else if(opcode == 6) {
            this.priority = Buffer.readUnsignedByte(buffer, (byte)-83);
        } else {
            if(opcode == 7) {
                // Bit 0 clear hides the icon and bit 1 set marks the element persistent. For
                // example, flags 2 gives showIcon false and persistent true.
                int flags = Buffer.readUnsignedByte(buffer, (byte)-52);
                if((flags & 1) == 0) {
                    this.showIcon = false;
                }

                if((flags & 2) == 2) {
                    this.persistent = true;
                }

            } else if(opcode == 8) {
                Buffer.readUnsignedByte(buffer, (byte)3);
            } else if(opcode >= 10 && opcode <= 14) {
                // Opcodes 10 to 14 fill actions[0] to actions[4].
                this.actions[opcode - 10] = buffer.readString();
            } else if(opcode == 15) {
                // For count 3 this reads 6 signed shorts, skips one unsigned short, reads a
                // byte-length list of unsigned shorts into bounds, then reads 3 flag bytes.
                int count = Buffer.readUnsignedByte(buffer, (byte)-75);
                this.points = new int[count << 1];

                int i;
                for(i = 0; i < count << 1; ++i) {
                    this.points[i] = buffer.readSignedShort();
                }

                buffer.readUnsignedShort();
                this.bounds = new int[Buffer.readUnsignedByte(buffer, (byte)-104)];

                for(i = 0; i < this.bounds.length; ++i) {
                    this.bounds[i] = buffer.readUnsignedShort();
                }

                this.flags = new byte[count];

                for(i = 0; i < count; ++i) {
                    this.flags[i] = buffer.readByte();
                }

            } else if(opcode != 16) {
                if(opcode == 17) {
                    this.label = buffer.readString();
                } else if(opcode == 18) {
                    Buffer.readOptionalInt(buffer, 396253657);
                } else if(opcode == 19) {
                    this.category = buffer.readShort();
                } else if(opcode == 21) {
                    buffer.readUnsignedShort();
                } else if(opcode == 22) {
                    buffer.readUnsignedShort();
                } else if(opcode == 23) {
                    Buffer.readUnsignedByte(buffer, (byte)-46);
                    Buffer.readUnsignedByte(buffer, (byte)-82);
                    Buffer.readUnsignedByte(buffer, (byte)-107);
                } else if(opcode == 24) {
                    buffer.readSignedShort();
                    buffer.readSignedShort();
                } else if(opcode == 25) {
                    Buffer.readOptionalInt(buffer, -1915217896);
                } else if(opcode == 28) {
                    Buffer.readUnsignedByte(buffer, (byte)3);
                } else if(opcode == 29) {
                    this.elementType = (ElementType)EnumUtils.forId(EnumRegistry.values(), Buffer.readUnsignedByte(buffer, (byte)-70));
                } else if(opcode == 30) {
                    // The byte is matched against START, CENTER and END through EnumUtils.forId.
                    this.anchor = (LabelAnchor)EnumUtils.forId(new LabelAnchor[]{LabelAnchor.START, LabelAnchor.CENTER, LabelAnchor.END}, Buffer.readUnsignedByte(buffer, (byte)-99));
                }

            }
        }
    }

    @Override
    public int getCategory() {
        return this.category;
    }

    @Override
    public SpritePixels getMapIcon(boolean alternative) {
        return this.loadSprite(alternative);
    }

    // Decodes opcodes until a zero terminator
    public static void readFields(MapElement element, Buffer buffer, int unused) {
        int opcode;
        // Opcode 0 never reaches decodeField, and the buffer is left just past the terminator.
        while((opcode = Buffer.readUnsignedByte(buffer, (byte)-82)) != 0) {
            element.decodeField(buffer, opcode);
        }

    }

    /**
     * For example, imgTag(5) gives "<img=5>".
     */
    static String imgTag(int id) {
        return "<img=" + id + ">";
    }

    public static NodeDeque getWorldMapInstance() {
        return client.worldMapInstance;
    }

    public static void computeBounds(MapElement element, int unused) {
        // With null points the extents keep their initial extremes. Because the comparisons only
        // ever widen the extents, calling this again on the same points changes nothing.
        if(element.points != null) {
            for(int i = 0; i < element.points.length; i += 2) {
                if(element.points[i] < element.minX) {
                    element.minX = element.points[i];
                }

                if(element.points[i] > element.maxX * -640479203) {
                    element.maxX = element.points[i] * -565693899;
                }

                // Odd indices hold y values, so i + 1 always stays in range for an even-length
                // array.
                if(element.points[i + 1] < element.minY) {
                    element.minY = element.points[i + 1];
                }

                if(element.points[i + 1] > element.maxY) {
                    element.maxY = element.points[i + 1];
                }
            }
        }

    }

    // Writes the cached key, or the 24 bytes read from the key file (all 0xFF if unreadable or empty)
    static void writeKey(Buffer buffer) {
        if(client.cachedData != null) {
            // The cached bytes are written whole, whatever their length, so the 24-byte size
            // applies only to the file path.
            buffer.writeBytes(client.cachedData, 0, client.cachedData.length);
        } else {
            byte[] key = new byte[24];

            try {
                IoUtils.seek(ResourceFile.keyFile, 0L);
                ResourceFile.keyFile.readFully(key);

                int i;
                // The loop stops at the first nonzero byte. If i reaches 24, no nonzero byte was
                // found, and the thrown IOException sends control to the fallback below.
                for(i = 0; i < 24 && key[i] == 0; ++i) {
                }

                if(i >= 24) {
                    throw new IOException();
                }
            } catch (Exception e) {
                // Any exception, including a failed seek or a short read, overwrites every byte,
                // even ones already read.
                for(int i = 0; i < 24; ++i) {
                    key[i] = -1;
                }
            }

            buffer.writeBytes(key, 0, key.length);
        }

    }
}
