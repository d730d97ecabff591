// Stand-in for Minecraft's CrossbowItem (1.20.1): loaded while used; a charged one shoots a plain arrow.
package net.minecraft.world.item;

import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    /** getAllSupportedProjectiles */
    @Override
    public Predicate<ItemStack> m_6437_() { return f_43005_; }

    /** getDefaultProjectileRange */
    @Override
    public int m_6615_() { return 8; }

    /** getUseAnimation */
    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.CROSSBOW; }

    /** getUseDuration */
    @Override
    public int m_8105_(ItemStack stack) { return 25 + 3; }

    /** isCharged */
    public static boolean m_40932_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("Charged");
    }

    /** setCharged */
    public static void m_40884_(ItemStack stack, boolean charged) {
        stack.m_41784_().m_128379_("Charged", charged);
    }

    /** use: a charged crossbow shoots and is no longer charged; otherwise it starts loading */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_40932_(stack)) {
            m_40887_(level, player, hand, stack, 3.15F, 1.0F);
            m_40884_(stack, false);
        } else player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** performShooting: the stand-in shoots one plain arrow along the shooter's view, on the server */
    public static void m_40887_(Level level, LivingEntity shooter, InteractionHand hand, ItemStack stack, float velocity,
            float inaccuracy) {
        if (level.m_5776_()) return;
        Arrow arrow = new Arrow(level, shooter);
        arrow.m_37251_(shooter, shooter.m_146909_(), shooter.m_146908_(), 0.0F, velocity, inaccuracy);
        level.m_7967_(arrow);
    }
}
