// Stand-in for Minecraft's TextColor (1.20.1): an RGB text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value;
    }

    /** fromLegacyFormat */
    public static TextColor m_131270_(ChatFormatting format) {
        return format.m_126665_() == null ? null : new TextColor(format.m_126665_());
    }

    @Override
    public boolean equals(Object o) { return o instanceof TextColor c && c.value == value; }

    @Override
    public int hashCode() { return value; }

    /**
     * This stub always prints hex; the real TextColor prints a legacy colour's name, such as red.
     */
    @Override
    public String toString() { return String.format("#%06X", value); }
}
