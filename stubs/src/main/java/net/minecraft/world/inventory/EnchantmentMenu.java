// Stand-in for Minecraft's EnchantmentMenu (1.20.1): the enchanting table's item and lapis slots.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class EnchantmentMenu extends AbstractContainerMenu {
    private final SimpleContainer enchantSlots = new SimpleContainer(2);

    public EnchantmentMenu(int containerId, Inventory inventory) {
        // There is no menu type here, so getType throws; the game uses the enchantment menu type.
        super(null, containerId);
        m_38897_(new Slot(enchantSlots, 0, 15, 47));
        m_38897_(new Slot(enchantSlots, 1, 35, 47));
    }

    /** stillValid */
    @Override
    public boolean m_6875_(Player player) { return true; }

    /** quickMoveStack */
    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
