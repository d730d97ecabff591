// Stand-in for Minecraft's Difficulty (1.20.1): only what the mod calls.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL("peaceful"), EASY("easy"), NORMAL("normal"), HARD("hard");

    Difficulty(String key) {
    }

    /** getId */
    public int m_19028_() { return ordinal(); }
}
