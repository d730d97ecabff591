// Stand-in for Minecraft's ElderGuardian (1.20.1): the elder guardian.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.level.Level;

/**
 * This stub extends Monster directly; Minecraft's ElderGuardian extends Guardian.
 */
public class ElderGuardian extends Monster {
    public ElderGuardian(EntityType<? extends ElderGuardian> type, Level level) {
        super(type, level);
    }

    /** getMobType */
    @Override
    public MobType m_6336_() {
        return MobType.f_21644_;
    }
}
