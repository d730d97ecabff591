// Stand-in for Minecraft's BlockTags (1.20.1): the block tags the mod names (members are entered by Blocks).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** SOUL_FIRE_BASE_BLOCKS */
    public static final TagKey<Block> f_13085_ = create("soul_fire_base_blocks");
    /** FIRE */
    public static final TagKey<Block> f_13087_ = create("fire");
    /** MINEABLE_WITH_AXE */
    public static final TagKey<Block> f_144280_ = create("mineable/axe");

    private static TagKey<Block> create(String id) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(id));
    }
}
