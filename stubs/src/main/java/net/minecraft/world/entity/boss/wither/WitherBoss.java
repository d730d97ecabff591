// Stand-in for Minecraft's WitherBoss (1.20.1): the wither (flies).
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * This stub implements neither PowerableMob nor RangedAttackMob, unlike Minecraft's WitherBoss.
 */
public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }

    /** getMobType */
    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    /** isNoGravity */
    @Override
    public boolean m_20068_() {
        return true;
    }

    /** getExperienceReward */
    @Override
    public int m_213860_() {
        return 50;
    }
}
