// Stand-in for Minecraft's GuiGraphics (1.20.1): nothing is rasterised; every draw is recorded (at its posed
// screen position) so a run can read what a screen or overlay showed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    public enum Kind { TEXT, FILL, OUTLINE, BLIT, ITEM, ENTITY, SCISSOR }

    /**
     * One draw: its kind, text (TEXT), screen rectangle after the pose (x2/y2 = x/y for text and points),
     * colour (argb; the shader colour for BLIT), texture (BLIT), stack (ITEM) or entity (ENTITY).
     */
    public record Drawn(Kind kind, String text, float x, float y, float x2, float y2, int color,
                        @Nullable ResourceLocation texture, ItemStack item, @Nullable LivingEntity entity) {}

    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** bufferSource */
    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    /** flush */
    public void m_280262_() {
        bufferSource.m_109911_();
    }

    /** setColor (the shader colour) */
    public void m_280246_(float r, float g, float b, float a) {
        RenderSystem.setShaderColor(r, g, b, a);
    }

    /** enableScissor */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        record(Kind.SCISSOR, "", x1, y1, x2, y2, 0, null, ItemStack.f_41583_, null);
    }

    /** disableScissor */
    public void m_280618_() {
        drawn.add(new Drawn(Kind.SCISSOR, "", 0, 0, 0, 0, 0, null, ItemStack.f_41583_, null));
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        record(Kind.FILL, "", Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color, null,
                ItemStack.f_41583_, null);
    }

    /** fillGradient */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        m_280509_(x1, y1, x2, y2, colorFrom);
    }

    /** renderOutline */
    public void m_280637_(int x, int y, int width, int height, int color) {
        record(Kind.OUTLINE, "", x, y, x + width, y + height, color, null, ItemStack.f_41583_, null);
    }

    /** drawString(Font, String, x, y, color) */
    public int m_280488_(Font font, @Nullable String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    /** drawString(Font, String, x, y, color, shadow) */
    public int m_280056_(Font font, @Nullable String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        record(Kind.TEXT, text, x, y, x + font.m_92895_(text), y + font.f_92710_, color, null, ItemStack.f_41583_, null);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** drawString(Font, Component, x, y, color) */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280614_(font, text, x, y, color, true);
    }

    /** drawString(Font, Component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString(Font, Component, x, y, color) */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    /** drawCenteredString(Font, String, x, y, color) */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280488_(font, text, x - font.m_92895_(text) / 2, y, color);
    }

    /** drawWordWrap */
    public void m_280554_(Font font, Component text, int x, int y, int width, int color) {
        for (String line : font.wrap(text.getString(), width)) {
            m_280056_(font, line, x, y, color, false);
            y += font.f_92710_;
        }
    }

    /** renderTooltip(Font, Component, x, y) */
    public void m_280557_(Font font, Component text, int x, int y) {
        m_280488_(font, text.getString(), x + 12, y - 12, 0xFFFFFF);
    }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        float[] c = RenderSystem.getShaderColor();
        int color = (int) (c[3] * 255) << 24 | (int) (c[0] * 255) << 16 | (int) (c[1] * 255) << 8 | (int) (c[2] * 255);
        record(Kind.BLIT, "", x, y, x + width, y + height, color, texture, ItemStack.f_41583_, null);
    }

    /** blit(texture, x, y, u, v, width, height) on a 256 x 256 texture */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        m_280163_(texture, x, y, u, v, width, height, 256, 256);
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) record(Kind.ITEM, "", x, y, x + 16, y + 16, -1, null, stack, null);
    }

    /** Stand-in: an entity drawn into the GUI (InventoryScreen's preview), at its screen point. */
    public void entity(LivingEntity entity, int x, int y) {
        record(Kind.ENTITY, "", x, y, x, y, -1, null, ItemStack.f_41583_, entity);
    }

    private void record(Kind kind, String text, float x1, float y1, float x2, float y2, int color,
                        @Nullable ResourceLocation texture, ItemStack item, @Nullable LivingEntity entity) {
        Vector3f a = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x2, y2, 0));
        drawn.add(new Drawn(kind, text, a.x, a.y, b.x, b.y, color, texture, item, entity));
    }

    /** Stand-in: the text drawn so far, in order. */
    public List<String> drawnText() {
        return drawn.stream().filter(d -> d.kind() == Kind.TEXT).map(Drawn::text).toList();
    }

    /** Stand-in: the draws of one kind. */
    public List<Drawn> drawn(Kind kind) {
        return drawn.stream().filter(d -> d.kind() == kind).toList();
    }
}
