package net.mcreator.bowbash.crossbow;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Arbalest bolts:
 *
 * <ul>
 * <li>Damage dealt by a bolt is at least 20% of the target's <b>max</b> health, applied at
 * {@code LivingHurtEvent/LOWEST}.</li>
 * <li>On impact it detonates: radial fall-off damage to everything nearby and a push-away knockback
 * impulse that also lifts targets.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public class ArbalestBolts {

    /** The guaranteed fraction of the target's max health on a bolt hit. */
    public static final float MIN_HEALTH_SHARE = 0.2f;

    /** Impact blast: fall-off radius, peak knockback impulse, lift, and peak damage. */
    private static final double BLAST_RADIUS = 4.5;
    private static final double BLAST_PUSH = 2.0;
    private static final double BLAST_LIFT = 0.6;
    private static final float BLAST_DAMAGE = 16.0f;

    private static boolean isBolt(Entity e) {
        return e instanceof AbstractArrow arrow
                && arrow.getPersistentData().m_128471_("bowbash_arbalest_bolt");
    }

    /** Max-health damage floor on the bolt's own hit (not its blast), applied after other handlers have adjusted the amount. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHurt(LivingHurtEvent event) {
        if (!isBolt(event.getSource().m_7640_()) || event.getSource().m_269533_(DamageTypeTags.f_268415_)
                || event.getEntity().m_9236_().m_5776_()) return;
        // A floor, not a bonus: a 40 max-health target takes at least 8 even if the amount was 3,
        // and an amount of 12 stays 12.
        event.setAmount(Math.max(event.getAmount(), event.getEntity().m_21233_() * MIN_HEALTH_SHARE));
    }

    @SubscribeEvent
    public static void onImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow) || !isBolt(arrow)) return;
        if (!(arrow.m_9236_() instanceof ServerLevel level)
                || event.getRayTraceResult().m_6662_() == HitResult.Type.MISS) return;
        // A bolt detonates only on its first impact.
        if (arrow.getPersistentData().m_128471_("bowbash_arbalest_bolt_blasted")) return;
        // The flag is set before the blast, so any later impact event for the same arrow returns
        // above.
        arrow.getPersistentData().m_128379_("bowbash_arbalest_bolt_blasted", true);
        Entity hitEntity = event.getRayTraceResult() instanceof EntityHitResult ehr
                ? ehr.m_82443_() : null;
        blast(level, arrow, event.getRayTraceResult().m_82450_(), hitEntity);
    }

    private static void blast(ServerLevel level, AbstractArrow arrow, Vec3 center, Entity direct) {
        Entity owner = arrow.m_19749_();
        // Explosion flash and smoke.
        level.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_, center.f_82481_, 8, 1.2, 0.6, 1.2, 0);
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 2f, 0.8f);
        for (LivingEntity e : level.m_6443_(LivingEntity.class,
                new AABB(center, center).m_82400_(BLAST_RADIUS),
                t -> t != owner && t.m_6084_() && !t.m_5833_() && !(t instanceof ArmorStand))) {
            // Distance is measured to a point raised by half of m_20206_ above the target's
            // position, not to its feet.
            Vec3 offset = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0).m_82546_(center);
            double distance = offset.m_82553_();
            // The query box is a cube whose corners reach about 7.8 blocks (4.5 × √3). This drops
            // targets outside the sphere, which would also make f negative.
            if (distance > BLAST_RADIUS) continue;
            // Linear fall-off, 1 at the centre and 0 at the edge. At 1.5 blocks f ≈ 0.667, giving
            // about 10.7 damage, 1.33 push and 0.4 lift.
            double f = 1.0 - distance / BLAST_RADIUS;
            // The directly hit target already took the bolt's own hit; the blast damages the
            // surroundings only.
            if (e != direct) {
                e.m_6469_(level.m_269111_().m_269036_(arrow, owner), (float) (BLAST_DAMAGE * f));
                // Cleared so blast damage to several targets, or a following hit, isn't absorbed
                // by the hurt cooldown.
                e.f_19802_ = 0;
            }
            // Push scales with one minus the f_22278_ attribute. At a value of 1 or more, k ≤ 0
            // and the target gets neither push nor lift.
            double k = BLAST_PUSH * f * (1.0 - e.m_21133_(Attributes.f_22278_));
            if (k <= 0) continue;
            // The push is horizontal only, and lift comes from BLAST_LIFT alone. A target within
            // 0.001 of the centre has no direction and is only lifted.
            Vec3 direction = distance < 1.0E-3 ? Vec3.f_82478_ : new Vec3(offset.f_82479_, 0, offset.f_82481_).m_82541_();
            e.m_20256_(e.m_20184_().m_82549_(direction.m_82490_(k)).m_82520_(0, BLAST_LIFT * f, 0));
            e.f_19812_ = true;
            e.f_19864_ = true;
        }
    }
}
