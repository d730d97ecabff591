// Stand-in for Minecraft's LongTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    /**
     * valueOf always allocates; Minecraft caches small values.
     */
    LongTag(long data) { this.data = data; }

    /** valueOf */
    public static LongTag m_128882_(long data) { return new LongTag(data); }

    /** getId */
    public byte m_7060_() { return TAG_LONG; }

    /** getAsNumber */
    public Number m_8103_() { return data; }

    /** write */
    public void m_6434_(DataOutput out) throws IOException { out.writeLong(data); }
}
