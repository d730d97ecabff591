// Stand-in for Forge's VanillaGuiOverlay (1.20.1): the vanilla HUD layers, in draw order; only the hotbar draws.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    VIGNETTE, SPYGLASS, HELMET, FROSTBITE, PORTAL, HOTBAR, CROSSHAIR, BOSS_EVENT_PROGRESS, PLAYER_HEALTH, ARMOR_LEVEL,
    FOOD_LEVEL, AIR_LEVEL, MOUNT_HEALTH, JUMP_BAR, EXPERIENCE_BAR, ITEM_NAME, SLEEP_FADE, POTION_ICONS, DEBUG_TEXT,
    FPS_GRAPH, RECORD_OVERLAY, TITLE_TEXT, SUBTITLES, SCOREBOARD, CHAT_PANEL, PLAYER_LIST;

    private static final ResourceLocation WIDGETS = new ResourceLocation("textures/gui/widgets.png");
    private final ResourceLocation id = new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT));

    public ResourceLocation id() {
        return id;
    }

    public NamedGuiOverlay type() {
        return new NamedGuiOverlay(id, this == HOTBAR ? VanillaGuiOverlay::hotbar : (gui, g, pt, w, h) -> {});
    }

    /** The hotbar: its frame and the nine hotbar stacks. */
    private static void hotbar(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || player.m_5833_()) return;
        // No selected-slot highlight or offhand slot is drawn, unlike the vanilla hotbar.
        graphics.m_280218_(WIDGETS, width / 2 - 91, height - 22, 0, 0, 182, 22);
        for (int slot = 0; slot < 9; slot++)
            graphics.m_280480_(player.m_150109_().m_8020_(slot), width / 2 - 88 + slot * 20, height - 19);
    }
}
