// Stand-in for Minecraft's BlockState (1.20.1): a block without properties.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    /**
     * Takes only the block; Minecraft's constructor also takes property values and a codec.
     */
    public BlockState(Block block) {
        this.block = block;
    }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** is(Block) */
    public boolean m_60713_(Block other) { return block == other; }

    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }

    /** isAir */
    public boolean m_60795_() { return block == Blocks.f_50016_; }

    @Override
    public String toString() { return block.toString(); }
}
