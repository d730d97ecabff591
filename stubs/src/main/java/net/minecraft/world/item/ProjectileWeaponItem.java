// Stand-in for Minecraft's ProjectileWeaponItem (1.20.1): a weapon that shoots ammunition.
package net.minecraft.world.item;

import java.util.function.Predicate;

public abstract class ProjectileWeaponItem extends Item {
    /** ARROW_ONLY */
    public static final Predicate<ItemStack> f_43005_ = stack -> stack.m_41720_() instanceof ArrowItem;

    public ProjectileWeaponItem(Properties properties) {
        super(properties);
    }

    /** getAllSupportedProjectiles */
    public abstract Predicate<ItemStack> m_6437_();

    /** getDefaultProjectileRange */
    public abstract int m_6615_();

    /** getEnchantmentValue */
    @Override
    public int m_6473_() { return 1; }
}
