// Stand-in for Minecraft's DifficultyInstance (1.20.1): the local difficulty a spawn is finalised with.
package net.minecraft.world;

public class DifficultyInstance {
    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        // Grows from 0.75 to 1.0 of the level over the first days of the world (the stand-in's plain reading).
        float age = Math.min(Math.max((levelTime - 72000.0F) / 1440000.0F, 0.0F), 1.0F);
    }
}
