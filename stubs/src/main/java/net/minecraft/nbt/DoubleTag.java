// Stand-in for Minecraft's DoubleTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    /**
     * valueOf always allocates; Minecraft shares one tag for zero.
     */
    DoubleTag(double data) { this.data = data; }

    /** valueOf */
    public static DoubleTag m_128500_(double data) { return new DoubleTag(data); }

    /** getId */
    public byte m_7060_() { return TAG_DOUBLE; }

    /** getAsNumber */
    public Number m_8103_() { return data; }

    /** write */
    public void m_6434_(DataOutput out) throws IOException { out.writeDouble(data); }
}
