// Stand-in for Minecraft's Enemy (1.20.1): the marker of hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
