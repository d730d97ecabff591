// Stand-in for Minecraft's ByteTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    /**
     * valueOf always allocates; Minecraft caches every byte value.
     */
    ByteTag(byte data) { this.data = data; }

    /** valueOf */
    public static ByteTag m_128266_(byte data) { return new ByteTag(data); }

    /** valueOf(boolean) */
    public static ByteTag m_128273_(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }

    /** getId */
    public byte m_7060_() { return TAG_BYTE; }

    /** getAsNumber */
    public Number m_8103_() { return data; }

    /** write */
    public void m_6434_(DataOutput out) throws IOException { out.writeByte(data); }
}
