// Stand-in for Mojang's Window (1.20.1): a fixed-size window with a GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height;
    private int guiScale = 2;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getWidth */
    public int m_85441_() {
        return width;
    }

    /** getHeight */
    public int m_85442_() {
        return height;
    }

    /** getGuiScaledWidth */
    public int m_85445_() {
        return (int) Math.ceil(width / (double) guiScale);
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return (int) Math.ceil(height / (double) guiScale);
    }
}
