// Stand-in for Minecraft's EndTag.
package net.minecraft.nbt;

import java.io.DataOutput;

public final class EndTag implements Tag {
    /** INSTANCE */
    public static final EndTag f_128534_ = new EndTag();

    /** getId */
    public byte m_7060_() { return TAG_END; }

    /** copy */
    public Tag m_6426_() { return this; }

    /** getAsString */
    public String m_7916_() { return ""; }

    /** write */
    public void m_6434_(DataOutput out) { }
}
