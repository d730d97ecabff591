// Stand-in for Minecraft's AbstractContainerMenu (1.20.1): slots, the carried stack, and change sync to the client copy.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    @Nullable
    private final MenuType<?> menuType;
    /** remoteSlots: what the client was last sent */
    private final NonNullList<ItemStack> f_150394_ = NonNullList.m_122779_();
    private ItemStack carried = ItemStack.f_41583_;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        f_150394_.add(ItemStack.f_41583_);
        return slot;
    }

    /** getSlot */
    public Slot m_38853_(int index) { return f_38839_.get(index); }

    /** getCarried */
    public ItemStack m_142621_() { return carried; }

    /** setCarried */
    public void m_142503_(ItemStack stack) { this.carried = stack; }

    /** setSynchronizer */
    public void m_150399_(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        for (int i = 0; i < f_38839_.size(); i++) {
            f_150394_.set(i, m_38853_(i).m_7993_().m_41777_());
            synchronizer.m_142074_(this, i, m_38853_(i).m_7993_().m_41777_());
        }
    }

    /** broadcastChanges: every slot whose stack changed since the last call is sent (a copy) to the synchronizer */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = m_38853_(i).m_7993_();
            if (!ItemStack.m_41728_(f_150394_.get(i), now)) {
                f_150394_.set(i, now.m_41777_());
                if (synchronizer != null) synchronizer.m_142074_(this, i, now.m_41777_());
            }
        }
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);

    /** removed: the carried stack goes back to the player */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            player.m_150109_().m_36054_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /** clickMenuButton */
    public boolean m_6366_(Player player, int id) { return false; }

    /** slotsChanged */
    public void m_6199_(Container container) {
        m_38946_();
    }
}
