package net.mcreator.bowbash.fletching;

import net.mcreator.bowbash.dummy.WeaponChoices;
import net.minecraft.world.item.ItemStack;

/**
 * A bow's effective lock-on style and slow motion: the pick stored on it (WeaponChoices) when
 * there is one, else the bow's own. Every bow's own is the group lock and no slow motion.
 * The constant names are saved on stacks, so they must not change.
 */
public final class UpgradeEffects {
    public enum LockStyle {
        GROUP, STACK, SINGLE
    }

    public enum SlowMoType {
        BULLET_TIME, GROUND_RUSH, NONE
    }

    private UpgradeEffects() {
    }

    public static LockStyle lockStyle(ItemStack bow) {
        LockStyle picked = WeaponChoices.lockStyle(bow);
        return picked != null ? picked : LockStyle.GROUP;
    }

    public static SlowMoType slowMoType(ItemStack bow) {
        SlowMoType picked = WeaponChoices.slowMoType(bow);
        return picked != null ? picked : SlowMoType.NONE;
    }
}
