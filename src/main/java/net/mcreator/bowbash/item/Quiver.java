package net.mcreator.bowbash.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/** A bow's quiver: the arrow stacks kept in the bow's own tag under {@value #TAG}. */
public final class Quiver {

    private static final String TAG = "BowbashQuiver";

    private Quiver() {}

    /** The arrows in that bow's quiver; empty for an empty stack or a stack with no quiver. */
    public static List<ItemStack> contents(ItemStack bow) {
        List<ItemStack> arrows = new ArrayList<>();
        CompoundTag tag = bow.m_41783_();
        if (tag == null) return arrows;
        ListTag list = tag.m_128437_(TAG, 10);
        for (int i = 0; i < list.size(); i++) {
            ItemStack arrow = ItemStack.m_41712_(list.m_128728_(i));
            if (!arrow.m_41619_()) arrows.add(arrow);
        }
        return arrows;
    }
}
