// Stand-in for Minecraft's Ghast (1.20.1): a ghast.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.level.Level;

public class Ghast extends FlyingMob implements Enemy {
    /**
     * No fireballs, unlike the game's ghast.
     */
    public Ghast(EntityType<? extends Ghast> type, Level level) {
        super(type, level);
    }
}
