// Stand-in for Minecraft's EnderMan (1.20.1): an enderman.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.level.Level;

public class EnderMan extends Monster implements NeutralMob {
    /**
     * Never teleports, unlike the game's enderman.
     */
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }
}
