// Stand-in for Minecraft's LongArrayTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class LongArrayTag implements Tag {
    private long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    /** getId */
    public byte m_7060_() { return TAG_LONG_ARRAY; }

    /** copy */
    public Tag m_6426_() { return new LongArrayTag(data.clone()); }

    /** getAsString */
    public String m_7916_() { return Arrays.toString(data); }

    /** write */
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long v : data) out.writeLong(v);
    }

    @Override
    public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    /**
     * Text here is Arrays.toString, e.g. [1, 2]; Minecraft gives [L;1L,2L].
     */
    @Override
    public String toString() { return m_7916_(); }
}
