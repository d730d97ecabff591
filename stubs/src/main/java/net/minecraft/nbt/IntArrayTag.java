// Stand-in for Minecraft's IntArrayTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag {
    private int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    /** getAsArray */
    public int[] m_128648_() { return data; }

    /** getId */
    public byte m_7060_() { return TAG_INT_ARRAY; }

    /** copy */
    public Tag m_6426_() { return new IntArrayTag(data.clone()); }

    /** getAsString */
    public String m_7916_() { return Arrays.toString(data); }

    /** write */
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int v : data) out.writeInt(v);
    }

    @Override
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    /**
     * Text here is Arrays.toString, e.g. [1, 2]; Minecraft gives [I;1,2].
     */
    @Override
    public String toString() { return m_7916_(); }
}
