// Stand-in for Minecraft's AbstractArrow (1.20.1): flies, hits entities along its path (after Forge's
// ProjectileImpactEvent) for speed × base damage, pierces, sticks in blocks, and is picked up.
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class AbstractArrow extends Projectile {
    /** pickup: who may pick the arrow up */
    public Pickup f_36705_ = Pickup.DISALLOWED;
    /** inGround */
    protected boolean f_36703_;
    private double baseDamage = 2.0;
    private int knockback;
    private byte pierceLevel;
    private boolean critArrow;
    private int life;
    private final Set<Integer> piercedEntities = new HashSet<>();
    private final Set<Integer> ignoredEntities = new HashSet<>();

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    /** From the shooter's eyes; a player's arrows may be picked up. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    /** setBaseDamage */
    public void m_36781_(double damage) {
        this.baseDamage = damage;
    }

    /** getBaseDamage */
    public double m_36789_() {
        return baseDamage;
    }

    /** setKnockback */
    public void m_36735_(int knockback) {
        this.knockback = knockback;
    }

    /** getKnockback */
    public int m_150123_() {
        return knockback;
    }

    /** setPierceLevel */
    public void m_36767_(byte level) {
        this.pierceLevel = level;
    }

    /** getPierceLevel */
    public byte m_36796_() {
        return pierceLevel;
    }

    /** isNoPhysics */
    public boolean m_36797_() {
        return false;
    }

    /** isPickable */
    @Override
    public boolean m_6087_() {
        return false;
    }

    /**
     * tick: in the ground it only ages; otherwise the block and the entities on this tick's path are found, each hit
     * goes through Forge's ProjectileImpactEvent (SKIP_ENTITY passes the entity by, STOP_AT_CURRENT_NO_DAMAGE removes
     * the arrow, STOP_AT_CURRENT ends piercing), then the arrow moves, slows and falls.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36703_) {
            if (!m_9236_().m_5776_() && ++life >= 1200) m_146870_();
            return;
        }
        Vec3 motion = m_20184_();
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit != null && hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        else hit = null;
        while (!m_213877_()) {
            EntityHitResult entityHit = findHitEntity(from, to);
            if (entityHit != null) hit = entityHit;
            if (hit == null) break;
            ProjectileImpactEvent event = new ProjectileImpactEvent(this, hit);
            MinecraftForge.EVENT_BUS.post(event);
            switch (event.getImpactResult()) {
                case SKIP_ENTITY -> {
                    if (entityHit == null) m_6532_(hit);
                    else ignoredEntities.add(entityHit.m_82443_().m_19879_());
                    entityHit = null;
                }
                case STOP_AT_CURRENT_NO_DAMAGE -> {
                    m_146870_();
                    entityHit = null;
                }
                case STOP_AT_CURRENT -> {
                    pierceLevel = 0;
                    m_6532_(hit);
                }
                default -> m_6532_(hit);
            }
            f_19812_ = true;
            if (entityHit == null || pierceLevel <= 0) break;
            hit = null;
        }
        if (m_213877_() || f_36703_) return;
        motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        faceMotion(motion);
        double drag = m_20069_() ? 0.6 : 0.99;
        motion = motion.m_82490_(drag);
        if (!m_20068_()) motion = motion.m_82520_(0.0, -0.05, 0.0);
        m_20256_(motion);
    }

    /** findHitEntity: the nearest entity whose box (grown by 0.3) the path from → to crosses */
    @Nullable
    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        AABB area = m_20191_().m_82369_(to.m_82546_(from)).m_82400_(1.0);
        Entity best = null;
        Vec3 bestAt = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : m_9236_().m_6249_(this, area, this::m_5603_)) {
            if (piercedEntities.contains(e.m_19879_()) || ignoredEntities.contains(e.m_19879_())) continue;
            var at = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (at.isEmpty()) continue;
            double dist = from.m_82557_(at.get());
            if (dist < bestDist) {
                bestDist = dist;
                best = e;
                bestAt = at.get();
            }
        }
        return best == null ? null : new EntityHitResult(best, bestAt);
    }

    /** onHit */
    protected void m_6532_(HitResult hit) {
        if (hit instanceof EntityHitResult entityHit) m_5790_(entityHit);
        else if (hit instanceof BlockHitResult blockHit) m_8060_(blockHit);
    }

    /**
     * onHitEntity: ceil(speed × base damage) (a critical arrow adds a random part), as arrow damage from the owner;
     * knockback and after-effects on a hit, a bounce on a miss; the arrow stays only while it can still pierce.
     */
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        double speed = m_20184_().m_82553_();
        int damage = (int) Math.ceil(Math.max(0.0, Math.min(speed * baseDamage, Integer.MAX_VALUE)));
        if (pierceLevel > 0) {
            if (piercedEntities.size() >= pierceLevel + 1) {
                m_146870_();
                return;
            }
            piercedEntities.add(target.m_19879_());
        }
        if (critArrow) damage = (int) Math.min((long) random.m_188503_(damage / 2 + 2) + damage, Integer.MAX_VALUE);
        Entity owner = m_19749_();
        DamageSource source = m_269291_().arrow(this, owner == null ? this : owner);
        if (m_6060_()) target.m_20254_(5);
        if (target.m_6469_(source, damage)) {
            if (target instanceof LivingEntity living) {
                if (knockback > 0) {
                    double resist = Math.max(0.0, 1.0 - living.m_21133_(Attributes.f_22278_));
                    Vec3 push = m_20184_().m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(knockback * 0.6 * resist);
                    if (push.m_82556_() > 0.0) living.m_5997_(push.f_82479_, 0.1, push.f_82481_);
                }
                m_7761_(living);
            }
            if (pierceLevel <= 0) m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1));
            m_146922_(m_146908_() + 180.0F);
            if (!m_9236_().m_5776_() && m_20184_().m_82556_() < 1.0E-7) m_146870_();
        }
    }

    /** onHitBlock: the arrow sticks where it hit */
    protected void m_8060_(BlockHitResult hit) {
        m_146884_(hit.m_82450_());
        m_20256_(Vec3.f_82478_);
        f_36703_ = true;
        critArrow = false;
        pierceLevel = 0;
    }

    /** doPostHurtEffects */
    protected void m_7761_(LivingEntity target) {
    }

    /** Who may pick an arrow up. */
    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY;
    }
}
