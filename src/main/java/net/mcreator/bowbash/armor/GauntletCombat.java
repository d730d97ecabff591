package net.mcreator.bowbash.armor;

import net.minecraft.world.item.ItemStack;

/** The gauntlet's combat side, as far as other classes ask about it. */
public final class GauntletCombat {
    private GauntletCombat() {
    }

    /** Is the stack one of the mod's gauntlets? */
    public static boolean isGauntlet(ItemStack stack) {
        return Gauntlets.tierOf(stack) != null;
    }
}
