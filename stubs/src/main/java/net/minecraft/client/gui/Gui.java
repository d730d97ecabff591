// Stand-in for Minecraft's Gui (1.20.1): the HUD.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    /** minecraft */
    protected final Minecraft f_92986_;

    public Gui(Minecraft minecraft) {
        this.f_92986_ = minecraft;
    }

    /** render */
    public void m_280421_(GuiGraphics graphics, float partialTick) {
    }
}
