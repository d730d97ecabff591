// Stand-in for Minecraft's DifficultyInstance (1.20.1): the local difficulty a spawn is finalised with.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        // Grows from 0.75 to 1.0 of the level over the first days of the world (the stand-in's plain reading).
        float age = Math.min(Math.max((levelTime - 72000.0F) / 1440000.0F, 0.0F), 1.0F);
        this.effective = base == Difficulty.PEACEFUL ? 0.0F : base.m_19028_() * (0.75F + 0.25F * age);
    }
}
