// Stand-in for Minecraft's BowItem (1.20.1): drawn while used; shooting is not stood in.
package net.minecraft.world.item;

import java.util.function.Predicate;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** getAllSupportedProjectiles */
    @Override
    public Predicate<ItemStack> m_6437_() { return f_43005_; }

    /** getDefaultProjectileRange */
    @Override
    public int m_6615_() { return 15; }

    /** getUseAnimation */
    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }

    /** getUseDuration */
    @Override
    public int m_8105_(ItemStack stack) { return 72000; }

    /** use */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // This always starts drawing; the game fails the use for a non-creative player with no
        // usable ammunition.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }
}
