// Stand-in for Minecraft's MouseHandler (1.20.1): the pointer position (GUI pixels) and button state; nothing moves or presses it here.
package net.minecraft.client;

public class MouseHandler {
    /** isLeftPressed */
    public boolean m_91560_() {
        return false;
    }

    /** isRightPressed */
    public boolean m_91584_() {
        return false;
    }

    /** xpos */
    public double m_91589_() {
        return 0.0;
    }

    /** ypos */
    public double m_91594_() {
        return 0.0;
    }
}
