// Stand-in for Minecraft's Explosion (1.20.1): hurts and pushes the living entities around it; blocks are kept.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final Vec3 center;
    private final float radius;

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
    }

    /**
     * explode: every living entity within twice the radius takes damage falling off with distance
     * ((i² + i) / 2 × 7 × diameter + 1 for an impact i = 1 − distance / diameter) and is pushed away by i.
     */
    public void m_46061_() {
        double diameter = radius * 2.0;
        Entity owner = source instanceof Projectile p ? p.m_19749_() : source;
        for (LivingEntity e : level.m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(diameter + 1), x -> true)) {
            double impact = 1.0 - Math.sqrt(e.m_20182_().m_82557_(center)) / diameter;
            if (impact <= 0) continue;
            e.m_6469_(level.m_269111_().m_269036_(source, owner), (float) ((impact * impact + impact) / 2.0 * 7.0 * diameter + 1.0));
            Vec3 away = e.m_20182_().m_82546_(center).m_82541_();
            e.m_20256_(e.m_20184_().m_82549_(away.m_82490_(impact)));
        }
    }
}
