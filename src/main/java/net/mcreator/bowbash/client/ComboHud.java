package net.mcreator.bowbash.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.item.Quiver;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The combo preview above the stamina wheel. Bottom: one small color dot per
 *  combo step (only for combos of more than one step), steps done in one color,
 *  the current one white and ringed by an outline, the ones to come grey. Above
 *  it: a 19 x 19 box holding the next move's icon, recolored to the move's
 *  color; while the move is on cooldown, a translucent fill covers the bottom of
 *  the face in proportion to the cooldown left. Hidden with the HUD, for
 *  spectators and while the active bow has arrows in its quiver. */
@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ComboHud {
    private ComboHud() {}

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        // Drawn each frame above the vanilla hotbar layer, so it sits over the hotbar and under
        // layers registered later.
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "combo_preview", ComboHud::render);
    }

    private static final ResourceLocation DOT = new ResourceLocation("bowbash", "textures/arrow_dot_color.png");
    private static final ResourceLocation OUTLINE = new ResourceLocation("bowbash", "textures/arrow_dot_selected_outline.png");
    private static final int DOT_SIZE = 2;
    private static final int OUTLINE_SIZE = 4; // the ring is 1px wider than the dot on every side
    private static final int DOT_PITCH = 4; // dots sit 4px apart
    private static final int GAP_ABOVE_WHEEL = 2;
    private static final int GAP_ABOVE_DOTS = 2;

    private static final ResourceLocation BACKGROUND = new ResourceLocation("bowbash", "textures/animation_display_background.png");
    private static final int BOX_W = 19;
    private static final int BOX_H = 19;
    private static final int FACE_INSET = 3; // the face's inset from the box edge on all four sides
    private static final int COOLDOWN = 0x80FFFFFF; // translucent white fill (cooldown phase)
    private static final int DONE = 0x00E9B115; // combo steps so far
    private static final int TO_COME = 0x006A6A6A; // combo steps after the current one
    private static final int CURRENT = 0x00FFFFFF; // the current combo step

    private static final int ICON_TEXELS = 26; // drawn at half scale, so it fills the 13px face
    private static ResourceLocation icon(String name) {
        // The 7 characters of "custom:" are cut off. A name that doesn't parse gives null and
        // falls through to a bowbash texture named by the whole string, or to the forehand icon
        // when that is no valid path either.
        if (name.startsWith("custom:")) { // a full resource location follows the prefix
            ResourceLocation custom = ResourceLocation.m_135820_(name.substring(7));
            if (custom != null) return custom;
        }
        ResourceLocation own = ResourceLocation.m_135820_("bowbash:textures/combo/" + name + ".png");
        return own != null ? own : new ResourceLocation("bowbash", "textures/combo/forehand.png");
    }

    private static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        if (!Features.on(Features.Feature.COMBO_DISPLAY)) return;
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (minecraft.f_91066_.f_92062_ || player == null || player.m_5833_()) return; // hidden HUD or spectator
        if (!Quiver.contents(QuiverClient.activeBow(player)).isEmpty()) return; // not while the active bow's quiver holds arrows

        SwordSwingClient.ComboPreview preview = SwordSwingClient.preview(player);
        if (preview == null) preview = GauntletComboClient.preview(player); // else the gauntlet combo — same hud
        if (preview == null) return;

        int centerX = StaminaWheelOverlay.centerX(minecraft, screenWidth);
        // One pixel above the wheel's top, so the stack below never touches the wheel.
        int top = StaminaWheelOverlay.top(screenHeight) - 1;
        int blocksTop = top - GAP_ABOVE_WHEEL; // the bottom edge of what stacks above the wheel

        RenderSystem.enableBlend();
        if (preview.length() > 1) {
            // One dot per combo step — a single-step combo shows no indicator at all
            int rowWidth = preview.length() * DOT_PITCH - 2; // no gap after the last dot
            int rowLeft = centerX - rowWidth / 2;
            int dotTop = blocksTop - DOT_SIZE;
            for (int i = 0; i < preview.length(); i++) {
                int left = rowLeft + i * DOT_PITCH;
                // A position at or past the length leaves no dot white (all done). A negative one
                // leaves every dot grey.
                int rgb = i < preview.position() ? DONE : i == preview.position() ? CURRENT : TO_COME;
                // Only the low 24 bits are read. The zero alpha byte of the constants is ignored,
                // and alpha is always 1.
                RenderSystem.setShaderColor((rgb >> 16 & 0xFF) / 255.0f, (rgb >> 8 & 0xFF) / 255.0f, (rgb & 0xFF) / 255.0f, 1.0f);
                graphics.m_280163_(DOT, left, dotTop, 0, 0, DOT_SIZE, DOT_SIZE, DOT_SIZE, DOT_SIZE);
                // Shader color is global state: reset it so the ring and everything drawn later
                // aren't tinted.
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
                if (i == preview.position()) { // the selector ring, centered on its dot
                    // (4 - 2) / 2 = 1px of ring on each side of the dot.
                    int inset = (OUTLINE_SIZE - DOT_SIZE) / 2;
                    graphics.m_280163_(OUTLINE, left - inset, dotTop - inset, 0, 0, OUTLINE_SIZE, OUTLINE_SIZE, OUTLINE_SIZE, OUTLINE_SIZE);
                }
            }
            // Dot top minus the 1px ring and the 2px gap, so the box clears the ring rather than
            // just the dot.
            blocksTop = dotTop - (OUTLINE_SIZE - DOT_SIZE) / 2 - GAP_ABOVE_DOTS; // clear of the ring
        }

        // Next-move box, shifted half a pixel left so it is centered on centerX: 9 + 0.5 + 9 = 18.5.
        int boxX = centerX - 9;
        // The box bottom rests on blocksTop: on the wheel gap for a single step, above the dots
        // otherwise.
        int boxY = blocksTop - BOX_H;
        graphics.m_280168_().m_85836_();
        // Integer coordinates can't express the half pixel, so the pose carries it. The pop at the
        // end also shifts the cooldown fill with the box.
        graphics.m_280168_().m_252880_(-0.5f, 0, 0);
        graphics.m_280163_(BACKGROUND, boxX, boxY, 0, 0, BOX_W, BOX_H, BOX_W, BOX_H);
        // The icon, recolored to the move's color — drawn at half scale inside
        // the face, half a pixel up.
        graphics.m_280168_().m_85836_();
        // 3px in from the box: 19 - 2*3 = 13px of face, which the 26-texel icon fills at 0.5
        // scale.
        graphics.m_280168_().m_252880_(boxX + FACE_INSET, boxY + FACE_INSET - 0.5f, 0);
        graphics.m_280168_().m_85841_(0.5f, 0.5f, 1.0f);
        int rgb = preview.color();
        graphics.m_280246_((rgb >> 16 & 0xFF) / 255.0f, (rgb >> 8 & 0xFF) / 255.0f, (rgb & 0xFF) / 255.0f, 1.0f);
        graphics.m_280163_(icon(preview.icon()), 0, 0, 0, 0, ICON_TEXELS, ICON_TEXELS, ICON_TEXELS, ICON_TEXELS);
        // Reset so the recolor doesn't leak into the cooldown fill or later GUI drawing.
        graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        graphics.m_280168_().m_85849_();
        // Cooldown: a translucent fill rises from the bottom of the face with the
        // remaining fraction of the cooldown.
        if (preview.cooldown() > 0) {
            int faceH = BOX_H - 2 * FACE_INSET;
            // The cooldown is read as the fraction left. Example: 0.5 of the 13px face rounds to
            // 7px, covering the bottom 7 rows.
            int fill = Math.round(faceH * preview.cooldown());
            graphics.m_280509_(boxX + FACE_INSET, boxY + FACE_INSET + faceH - fill, boxX + BOX_W - FACE_INSET, boxY + BOX_H - FACE_INSET, COOLDOWN);
        }
        graphics.m_280168_().m_85849_();
        // Pairs with enableBlend above. Every drawing path between them ends here.
        RenderSystem.disableBlend();
    }
}
