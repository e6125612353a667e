package osrs;

import java.io.IOException;

import net.runelite.api.SpritePixels;
import net.runelite.api.worldmap.MapElementConfig;

/**
 * A world-map element definition filled from an opcode stream, whose sprites are shared through a
 * 256-entry cache keyed by sprite id.
 */
public class MapElement extends BaseElement implements MapElementConfig {
    static MapElement[] instances;
    static LruCache iconCache = new LruCache(256);
    static Archive spriteArchive;
    public static int pendingCount;
    static int nextId;
    public String label;
    public int spriteId = -1;
    public int category;
    public final int id;
    private int sortValue = -898957609;
    public String[] actions = new String[5];
    private int maxX = Integer.MIN_VALUE;
    public ElementType elementType;
    private int[] points;
    private int minX = Integer.MAX_VALUE;
    private int[] bounds;
    public int scale;
    private byte[] flags;
    public boolean persistent = false;
    public LabelAnchor anchor;
    public boolean showIcon = true;
    public int priority = 0;
    private int extentMax = Integer.MAX_VALUE;
    private int maxY = Integer.MIN_VALUE;
    public String tooltip;

    MapElement(int id) {
        this.elementType = ElementType.DEFAULT;
        this.anchor = LabelAnchor.CENTER;
        this.category = -1;
        this.id = id;
    }

    public final Sprite loadSprite(boolean var1) {
        // sortValue is stored encoded and decoded by the multiplier
        int var2 = var1?this.sortValue * 1717119769:this.spriteId;
        // A negative id means no sprite, so the default spriteId of -1 returns null without
        // touching the cache or archive.
        if(var2 < 0) {
            return null;
        } else {
            Sprite var3;
            if((var3 = (Sprite)iconCache.get(var2)) == null) {
                // Only a successful load is cached, so a missing sprite is looked up in the
                // archive again on every call.
                if((var3 = SpriteLoader.load(spriteArchive, var2, 0)) != null) {
                    iconCache.put(var3, var2);
                }
            }

            return var3;
        }
    }

    private void decodeField(Buffer buffer, int opcode) {
        if(opcode == 1) {
            this.spriteId = Buffer.readOptionalInt(buffer, -2143063623);
        } else if(opcode == 2) {
            this.sortValue = Buffer.readOptionalInt(buffer, 628763802) * 898957609;
        } else if(opcode == 3) {
            this.tooltip = buffer.readString();
        } else if(opcode == 4) {
            this.scale = buffer.readInt();
        } else if(opcode == 5) {
            // Opcodes whose value is not kept still read their bytes, so the buffer stays aligned
            // for the next opcode.
            buffer.readInt();
        } else if(opcode == 6) {
            this.priority = Buffer.readUnsignedByte(buffer, (byte)-83);
        } else {
            int var4;
            if(opcode == 7) {
                var4 = Buffer.readUnsignedByte(buffer, (byte)-52);
                // Flags only move away from the defaults: bit 0 clear hides the icon and bit 1 set
                // marks it persistent, so a value of 2 does both.
                if((var4 & 1) == 0) {
                    this.showIcon = false;
                }

                if((var4 & 2) == 2) {
                    this.persistent = true;
                }

            } else if(opcode == 8) {
                Buffer.readUnsignedByte(buffer, (byte)3);
            } else if(opcode >= 10 && opcode <= 14) {
                // Opcodes 10 to 14 fill action slots 0 to 4, which matches the five-slot array.
                this.actions[opcode - 10] = buffer.readString();
            } else if(opcode == 15) {
                var4 = Buffer.readUnsignedByte(buffer, (byte)-75);
                // The count is of x,y pairs, so a count of 3 gives six point entries but only
                // three flag bytes.
                this.points = new int[var4 << 1];

                int var5;
                for(var5 = 0; var5 < var4 << 1; ++var5) {
                    this.points[var5] = buffer.readSignedShort();
                }

                buffer.readUnsignedShort();
                // The bounds length is its own byte, independent of the point count.
                this.bounds = new int[Buffer.readUnsignedByte(buffer, (byte)-104)];

                for(var5 = 0; var5 < this.bounds.length; ++var5) {
                    this.bounds[var5] = buffer.readUnsignedShort();
                }

                this.flags = new byte[var4];

                for(var5 = 0; var5 < var4; ++var5) {
                    this.flags[var5] = buffer.readByte();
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
    public SpritePixels getMapIcon(boolean var1) {
        return this.loadSprite(var1);
    }

    // Decodes opcodes until a zero terminator
    public static void readFields(MapElement var0, Buffer var1, int var2) {
        int var3;
        while((var3 = Buffer.readUnsignedByte(var1, (byte)-82)) != 0) {
            var0.decodeField(var1, var3);
        }

    }

    /**
     * For example, 3 gives "<img=3>".
     */
    static String imgTag(int var0) {
        return "<img=" + var0 + ">";
    }

    public static NodeDeque getWorldMapInstance() {
        return client.worldMapInstance;
    }

    /**
     * Even indices of points are x and odd ones are y; nothing happens when points is null.
     */
    public static void computeBounds(MapElement var0, int var1) {
        if(var0.points != null) {
            for(int var2 = 0; var2 < var0.points.length; var2 += 2) {
                if(var0.points[var2] < var0.minX) {
                    var0.minX = var0.points[var2];
                }

                if(var0.points[var2] > var0.maxX * -640479203) {
                    var0.maxX = var0.points[var2] * -565693899;
                }

                if(var0.points[var2 + 1] < var0.extentMax) {
                    var0.extentMax = var0.points[var2 + 1];
                }

                if(var0.points[var2 + 1] > var0.maxY) {
                    var0.maxY = var0.points[var2 + 1];
                }
            }
        }

    }

    // Writes the cached key, or the 24 bytes read from the key file (all 0xFF if unreadable or empty)
    static void writeKey(Buffer var0) {
        // Once cached data exists it is written whole and the key file is not read.
        if(client.cachedData != null) {
            var0.writeBytes(client.cachedData, 0, client.cachedData.length);
        } else {
            byte[] var1 = new byte[24];

            try {
                IoUtils.seek(ResourceFile.keyFile, 0L);
                ResourceFile.keyFile.readFully(var1);

                int var2;
                // This stops at the first nonzero byte; reaching 24 means every byte was zero, and
                // the throw sends that case to the same 0xFF fill as a failed read.
                for(var2 = 0; var2 < 24 && var1[var2] == 0; ++var2) {
                }

                if(var2 >= 24) {
                    throw new IOException();
                }
            } catch (Exception var3) {
                for(int var4 = 0; var4 < 24; ++var4) {
                    var1[var4] = -1;
                }
            }

            var0.writeBytes(var1, 0, var1.length);
        }

    }
}
