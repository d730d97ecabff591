// Stand-in for Minecraft's EnderDragon (1.20.1): the ender dragon (flies).
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob implements Enemy {
    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
    }

    /** isNoGravity */
    @Override
    public boolean m_20068_() {
        return true;
    }

    /** getExperienceReward */
    @Override
    public int m_213860_() {
        // Fixed 500; the game grants 12000 for a first dragon kill.
        return 500;
    }
}
