// Stand-in for Minecraft's MouseHandler (1.20.1): the pointer position (GUI pixels) and button state.
package net.minecraft.client;

public class MouseHandler {
    private boolean left, right;
    private double x, y;

    /** isLeftPressed */
    public boolean m_91560_() {
        return left;
    }

    /** isRightPressed */
    public boolean m_91584_() {
        return right;
    }

    /** xpos */
    public double m_91589_() {
        return x;
    }

    /** ypos */
    public double m_91594_() {
        return y;
    }
}
