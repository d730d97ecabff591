// Stand-in for Minecraft's MouseHandler (1.20.1): the pointer position (GUI pixels) and button state.
package net.minecraft.client;

public class MouseHandler {
    private boolean left, middle, right;
    private double x, y;

    /** isLeftPressed */
    public boolean m_91560_() {
        return left;
    }

    /** isMiddlePressed */
    public boolean m_168092_() {
        return middle;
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

    /** Stand-in: holds or lets go of a button (0 left, 1 right, 2 middle). */
    public void setButton(int button, boolean down) {
        if (button == 0) left = down;
        else if (button == 1) right = down;
        else if (button == 2) middle = down;
    }

    /** Stand-in: moves the pointer. */
    public void moveTo(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
