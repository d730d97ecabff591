// Stand-in for Minecraft's FeatureFlagSet (1.20.1): the enabled features a creative tab is built for (all, here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static final FeatureFlagSet ALL = new FeatureFlagSet();

    private FeatureFlagSet() {
    }
}
