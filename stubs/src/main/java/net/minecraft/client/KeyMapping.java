// Stand-in for Minecraft's KeyMapping (1.20.1): held state and a count of clicks not yet consumed, like the game's.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final String category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.category = category;
        ALL.add(this);
    }

    /** releaseAll */
    public static void m_90877_() {
        for (KeyMapping key : ALL) key.isDown = false;
    }

    /** Stand-in: every key let go and its pending clicks dropped (a fresh session). */
    public static void resetAll() {
        for (KeyMapping key : ALL) {
            key.isDown = false;
            key.clickCount = 0;
        }
    }

    /** Stand-in: presses (a click counted, as the game does on a key press) or releases the key. */
    public void setDown(boolean down) {
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    /** isDown */
    public boolean m_90857_() {
        return isDown;
    }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    @Override
    public int compareTo(KeyMapping other) {
        return category.equals(other.category) ? name.compareTo(other.name) : category.compareTo(other.category);
    }

    @Override
    public String toString() {
        return name;
    }
}
