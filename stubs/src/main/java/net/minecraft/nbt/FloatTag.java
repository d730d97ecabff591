// Stand-in for Minecraft's FloatTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    /**
     * valueOf always allocates; Minecraft shares a zero tag.
     */
    FloatTag(float data) { this.data = data; }

    /** valueOf */
    public static FloatTag m_128566_(float data) { return new FloatTag(data); }

    /** getId */
    public byte m_7060_() { return TAG_FLOAT; }

    /** getAsNumber */
    public Number m_8103_() { return data; }

    /** write */
    public void m_6434_(DataOutput out) throws IOException { out.writeFloat(data); }
}
