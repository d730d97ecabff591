// Stand-in for Minecraft's TooltipFlag (1.20.1): normal or advanced tooltips.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL */
    TooltipFlag f_256752_ = () -> false;
    /** ADVANCED */
    TooltipFlag f_256730_ = () -> true;

    /** isAdvanced */
    boolean m_7050_();

    /** isCreative (Forge 1.20.1 keeps it false for plain flags) */
    default boolean m_257552_() { return false; }
}
