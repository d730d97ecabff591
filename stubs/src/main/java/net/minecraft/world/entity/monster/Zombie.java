// Stand-in for Minecraft's Zombie (1.20.1): a zombie.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    /**
     * Calls no reinforcements, unlike the game's zombie.
     */
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    /** getMobType */
    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }
}
