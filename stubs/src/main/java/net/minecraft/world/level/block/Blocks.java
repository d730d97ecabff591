// Stand-in for Minecraft's Blocks (1.20.1): the flat world's blocks and those the mod names, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = reg("air", false);
    /** STONE */
    public static final Block f_50069_ = reg("stone", true);
    /** GRASS_BLOCK */
    public static final Block f_50440_ = reg("grass_block", true);
    /** DIRT */
    public static final Block f_50493_ = reg("dirt", true);
    /** BEDROCK */
    public static final Block f_50752_ = reg("bedrock", true);
    /** FIRE */
    public static final Block f_50083_ = reg("fire", false);
    /** SOUL_FIRE */
    public static final Block f_50084_ = reg("soul_fire", false);
    /** SOUL_SAND */
    public static final Block f_50135_ = reg("soul_sand", true);
    /** SOUL_SOIL */
    public static final Block f_50136_ = reg("soul_soil", true);
    /** SOUL_TORCH */
    public static final Block f_50139_ = reg("soul_torch", false);
    /** SOUL_WALL_TORCH */
    public static final Block f_50140_ = reg("soul_wall_torch", false);
    /** SOUL_LANTERN */
    public static final Block f_50682_ = reg("soul_lantern", true);
    /** SOUL_CAMPFIRE */
    public static final Block f_50684_ = reg("soul_campfire", true);

    static {
        // Tag members are fixed here when the class loads, unlike Minecraft, where block tags are
        // filled from data packs as the world loads.
        BlockTags.f_13085_.add(f_50135_, f_50136_);
        BlockTags.f_13087_.add(f_50083_, f_50084_);
    }

    private static Block reg(String id, boolean hasCollision) {
        return ForgeRegistries.BLOCKS.register(new ResourceLocation(id), new Block(hasCollision));
    }
}
