// Stand-in for Minecraft's IntTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    /**
     * valueOf always allocates; Minecraft caches small values.
     */
    IntTag(int data) { this.data = data; }

    /** valueOf */
    public static IntTag m_128679_(int data) { return new IntTag(data); }

    /** getId */
    public byte m_7060_() { return TAG_INT; }

    /** getAsNumber */
    public Number m_8103_() { return data; }

    /** write */
    public void m_6434_(DataOutput out) throws IOException { out.writeInt(data); }
}
