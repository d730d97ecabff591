// Stand-in for Minecraft's Difficulty (1.20.1): only what the mod calls.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
