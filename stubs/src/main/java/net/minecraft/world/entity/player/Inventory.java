// Stand-in for Minecraft's Inventory (1.20.1): a player's 36 slots, armour, off hand and selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** items: hotbar 0-8, then the main inventory */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** armor: feet, legs, chest, head */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** selected: the hotbar slot in hand */
    public int f_35977_;
    /** player */
    public final Player f_35978_;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    /** getFreeSlot */
    public int m_36063_() {
        for (int i = 0; i < f_35974_.size(); i++)
            if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    /**
     * add: the stack goes onto matching stacks (the selected one first, then the off hand, then the others) and then
     * into free slots; what fits is taken from it. True when any of it was taken (a creative player takes it all).
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        if (stack.m_41753_()) {
            fill(f_35974_, f_35977_, stack);
            fill(f_35976_, 0, stack);
            for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) fill(f_35974_, i, stack);
        }
        while (!stack.m_41619_()) {
            int free = m_36063_();
            if (free < 0) break;
            int moved = Math.min(stack.m_41613_(), stack.m_41741_());
            f_35974_.set(free, stack.m_41620_(moved));
        }
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    private static void fill(NonNullList<ItemStack> list, int slot, ItemStack stack) {
        if (slot < 0 || slot >= list.size() || stack.m_41619_()) return;
        ItemStack there = list.get(slot);
        if (there.m_41619_() || !ItemStack.m_150942_(there, stack)) return;
        int room = Math.min(there.m_41741_(), 64) - there.m_41613_();
        int moved = Math.min(room, stack.m_41613_());
        if (moved <= 0) return;
        there.m_41769_(moved);
        stack.m_41774_(moved);
    }

    /** getItem: items, then armour, then the off hand */
    @Override
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    /** setItem */
    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /** setChanged */
    @Override
    public void m_6596_() {
    }
}
