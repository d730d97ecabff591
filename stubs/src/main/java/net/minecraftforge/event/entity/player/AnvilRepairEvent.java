// Stand-in for Forge's AnvilRepairEvent (1.20.1): posted when a player takes an anvil's result.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilRepairEvent extends PlayerEvent {
    private final ItemStack right;

    public AnvilRepairEvent(Player player, ItemStack left, ItemStack right, ItemStack output) {
        super(player);
        this.right = right;
    }

    public ItemStack getRight() { return right; }
}
