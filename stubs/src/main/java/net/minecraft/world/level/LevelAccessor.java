// Stand-in for Minecraft's LevelAccessor (1.20.1): the level a world query goes to.
package net.minecraft.world.level;

public interface LevelAccessor {
}
