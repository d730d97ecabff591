// Stand-in for Forge's ForgeGui (1.20.1): draws the registered HUD overlays in order, then RenderGuiEvent.Post.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;

public class ForgeGui extends Gui {
    private final List<NamedGuiOverlay> overlays = new ArrayList<>();

    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) overlays.add(overlay.type());
    }

    /** Stand-in: the overlays in draw order (RegisterGuiOverlaysEvent fills it). */
    public List<NamedGuiOverlay> overlays() {
        return overlays;
    }

    /** render */
    @Override
    public void m_280421_(GuiGraphics graphics, float partialTick) {
        int width = f_92986_.m_91268_().m_85445_(), height = f_92986_.m_91268_().m_85446_();
        if (MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(f_92986_.m_91268_(), graphics, partialTick))) return;
        // Each overlay draws with no RenderGuiOverlayEvent around it, unlike Forge, which posts a
        // cancelable Pre and a Post for every overlay.
        for (NamedGuiOverlay overlay : overlays) overlay.overlay().render(this, graphics, partialTick, width, height);
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(f_92986_.m_91268_(), graphics, partialTick));
    }
}
