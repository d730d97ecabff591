// Stand-in for Minecraft's LookControl (1.20.1): turns a mob's head toward what it looks at.
package net.minecraft.world.entity.ai.control;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    @Nullable
    private Entity lookAt;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt: the head turns toward the entity's eyes on the next tick */
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        this.lookAt = entity;
    }

    /** tick */
    public void m_8128_() {
        if (lookAt == null) return;
        double dx = lookAt.m_20185_() - mob.m_20185_(), dz = lookAt.m_20189_() - mob.m_20189_();
        double dy = lookAt.m_20188_() - mob.m_20188_();
        mob.setYHeadRot((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
        mob.m_146926_((float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0 / Math.PI)));
        lookAt = null;
    }
}
