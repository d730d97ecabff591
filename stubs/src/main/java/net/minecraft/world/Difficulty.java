// Stand-in for Minecraft's Difficulty (1.20.1): only what the mod calls.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL("peaceful"), EASY("easy"), NORMAL("normal"), HARD("hard");

    private final String key;

    Difficulty(String key) {
        this.key = key;
    }

    /** getId */
    public int m_19028_() { return ordinal(); }

    /** getKey */
    public String m_19048_() { return key; }

    /** byId */
    public static Difficulty m_19029_(int id) { return values()[Math.floorMod(id, values().length)]; }
}
