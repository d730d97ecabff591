// Stand-in for Forge's SleepingTimeCheckEvent (1.20.1): ALLOW lets a player sleep now, DENY refuses, DEFAULT asks the clock.
package net.minecraftforge.event.entity.player;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class SleepingTimeCheckEvent extends PlayerEvent {
    public SleepingTimeCheckEvent(Player player, Optional<BlockPos> sleepingLocation) {
        super(player);
    }
}
