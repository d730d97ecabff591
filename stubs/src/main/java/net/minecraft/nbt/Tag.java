// Stand-in for Minecraft's NBT Tag (1.20.1): typed values with a binary form for buffers.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11,
            TAG_LONG_ARRAY = 12, TAG_ANY_NUMERIC = 99;

    /** getId */
    byte m_7060_();

    /** copy */
    Tag m_6426_();

    /** getAsString */
    String m_7916_();

    /** write (payload only) */
    void m_6434_(DataOutput out) throws IOException;

    /** The stand-in's reader of a payload of the given type (TagType.load). */
    static Tag read(byte type, DataInput in) throws IOException {
        // Reads without limits; Minecraft counts bytes through an NbtAccounter and rejects nesting
        // deeper than 512.
        return switch (type) {
            case TAG_END -> EndTag.f_128534_;
            case TAG_BYTE -> ByteTag.m_128266_(in.readByte());
            case TAG_SHORT -> ShortTag.m_129258_(in.readShort());
            case TAG_INT -> IntTag.m_128679_(in.readInt());
            case TAG_LONG -> LongTag.m_128882_(in.readLong());
            case TAG_FLOAT -> FloatTag.m_128566_(in.readFloat());
            case TAG_DOUBLE -> DoubleTag.m_128500_(in.readDouble());
            case TAG_BYTE_ARRAY -> {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                yield new ByteArrayTag(b);
            }
            case TAG_STRING -> StringTag.m_129297_(in.readUTF());
            case TAG_LIST -> {
                // An end element type with n > 0 yields n end tags here; Minecraft rejects that
                // list.
                byte element = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(read(element, in));
                yield list;
            }
            case TAG_COMPOUND -> {
                CompoundTag tag = new CompoundTag();
                for (byte t; (t = in.readByte()) != TAG_END; ) {
                    String key = in.readUTF();
                    tag.m_128365_(key, read(t, in));
                }
                yield tag;
            }
            case TAG_INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new IntArrayTag(a);
            }
            case TAG_LONG_ARRAY -> {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                yield new LongArrayTag(a);
            }
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
