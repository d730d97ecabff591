package net.mcreator.bowbash.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Marked arrows clear the hurt cooldown of the living entity they strike on impact, so rapid
 * shots aren't swallowed by the previous hit's cooldown.
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public class CooldownPiercingShots {

    private static final String TAG = "bowbash_ignores_hurt_cooldown";

    /** Mark {@code arrow} as a cooldown-clearing shot. */
    public static void tag(AbstractArrow arrow) {
        arrow.getPersistentData().m_128379_(TAG, true);
    }

    @SubscribeEvent
    public static void onImpact(ProjectileImpactEvent event) {
        // The cooldown is cleared inside the impact event, ahead of the hit it precedes, so that
        // hit counts even right after an earlier one.
        if (!(event.getProjectile() instanceof AbstractArrow arrow)
                || arrow.m_9236_().m_5776_()
                || !arrow.getPersistentData().m_128471_(TAG)) return;
        if (event.getRayTraceResult() instanceof EntityHitResult hit
                && hit.m_82443_() instanceof LivingEntity living) {
            // Only a struck living entity is affected; block hits and non-living entities change
            // nothing.
            living.f_19802_ = 0;
        }
    }
}
