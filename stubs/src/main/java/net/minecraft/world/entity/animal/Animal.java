// Stand-in for Minecraft's Animal (1.20.1): a passive animal, worth 1 to 3 experience.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Animal extends PathfinderMob {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /** getExperienceReward */
    @Override
    public int m_213860_() {
        return 1 + random.m_188503_(3);
    }
}
