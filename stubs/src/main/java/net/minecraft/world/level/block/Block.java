// Stand-in for Minecraft's Block (1.20.1): a block kind with its default state.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike {
    /** hasCollision: entities and ray casts stop at it (a full cube in the stand-in) */
    public final boolean f_60443_;
    private final BlockState defaultState;

    /** The stand-in's own constructor: whether the block is a solid full cube. */
    public Block(boolean hasCollision) {
        this.f_60443_ = hasCollision;
        this.defaultState = new BlockState(this);
    }

    /** defaultBlockState */
    public BlockState m_49966_() { return defaultState; }

    /** asItem: the stand-in has no block items */
    @Override
    public Item m_5456_() { return Items.f_41852_; }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + id + "}";
    }
}
