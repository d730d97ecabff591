// Stand-in for Minecraft's Stats (1.20.1): the custom statistics the mod names.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    /** CUSTOM */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
    /** TIME_SINCE_REST */
    public static final ResourceLocation f_12992_ = new ResourceLocation("time_since_rest");
}
