// Stand-in for Minecraft's Vex (1.20.1): a vex (flies).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
    }

    /** isNoGravity */
    @Override
    public boolean m_20068_() {
        return true;
    }
}
