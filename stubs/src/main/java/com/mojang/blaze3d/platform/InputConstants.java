// Stand-in for Mojang's InputConstants (1.20.1): the keyboard as a set of held GLFW key codes.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    private static final Set<Integer> DOWN = new HashSet<>();

    private InputConstants() {}

    /** isKeyDown */
    public static boolean m_84830_(long window, int key) {
        return DOWN.contains(key);
    }

    /** Stand-in: holds or lets go of a key (what a real keyboard would report). */
    public static void setKeyDown(int key, boolean down) {
        if (down) DOWN.add(key);
        else DOWN.remove(key);
    }
}
