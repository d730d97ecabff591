// Stand-in for Minecraft's PathNavigation (1.20.1): walks a mob straight toward an entity (the flat world needs no paths).
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PathNavigation {
    protected final Mob mob;
    @Nullable
    private Entity target;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo: walk toward the entity at the mob's speed times the modifier */
    public boolean m_5624_(Entity entity, double speedModifier) {
        this.target = entity;
        this.speedModifier = speedModifier;
        return true;
    }

    /** stop */
    public void m_26573_() {
        target = null;
    }

    /** tick: a step toward the target, stopping within a block of it */
    public void m_7638_() {
        if (target == null) return;
        if (!target.m_6084_() || target.m_9236_() != mob.m_9236_()) {
            target = null;
            return;
        }
        double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 1.0) {
            target = null;
            return;
        }
        double step = Math.min(distance - 0.5, mob.m_21133_(Attributes.f_22279_) * speedModifier);
        mob.m_20334_(dx / distance * step, mob.m_20184_().f_82480_, dz / distance * step);
        mob.m_146922_((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
    }
}
