// Stand-in for Minecraft's ThrownTrident (1.20.1): a thrown trident: 8 trident damage, one hit only, then it drops.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownTrident extends AbstractArrow {
    private boolean dealtDamage;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    @Override
    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        return dealtDamage ? null : super.findHitEntity(from, to);
    }

    /** onHitEntity: 8 trident damage, then it falls back */
    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        Entity owner = m_19749_();
        dealtDamage = true;
        // Damage is fixed at 8 here; the game adds the trident's Impaling bonus against living
        // targets and also handles channeling and loyalty.
        if (target.m_6469_(m_269291_().trident(this, owner == null ? this : owner), 8.0F) && target instanceof LivingEntity living)
            m_7761_(living);
        m_20256_(m_20184_().m_82542_(-0.01, -0.1, -0.01));
    }
}
