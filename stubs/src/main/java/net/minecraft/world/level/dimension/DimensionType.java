// Stand-in for Minecraft's DimensionType (1.20.1): only what the mod calls.
package net.minecraft.world.level.dimension;

public final class DimensionType {
    private final boolean hasSkyLight;

    /** The stand-in's own constructor. */
    public DimensionType(boolean hasSkyLight) {
        this.hasSkyLight = hasSkyLight;
    }

    /** hasSkyLight */
    public boolean f_223549_() { return hasSkyLight; }
}
