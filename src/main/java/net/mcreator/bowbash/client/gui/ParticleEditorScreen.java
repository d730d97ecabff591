/*
 * A pixel editor that writes directly into a CustomAnim's particlePixels frames or into its icon
 * array; the icon flag set at construction picks which. Pressing on the grid starts a paint or
 * erase stroke, dragging continues it and releasing ends it. Palette clicks and the four Channel
 * sliders set the ARGB colour. Before each change, remember pushes a deep-copied Snapshot onto the
 * undo deque and empties redo; undo and redo move snapshots between the two deques and copy them
 * back into the same arrays. When editing the icon, a SizeSlider resizes it through
 * CustomAnim.resizeIcon.
 */
package net.mcreator.bowbash.client.gui;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import net.mcreator.bowbash.anim.CustomAnim;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import org.lwjgl.glfw.GLFW;

/**
 * A small pixel editor for the particle frames (up to 3) or the icon of a
 * {@link CustomAnim}. The pixel grid is a 128-pixel square; larger icons get
 * smaller cells. There is undo/redo, a palette plus a free RGBA picker, and a
 * small scaled live preview. Edits the {@link CustomAnim} in place.
 */
public class ParticleEditorScreen extends Screen {

    /** Preset colours (ARGB). */
    private static final int[] PALETTE = {
            0xFFFFFFFF, 0xFFC6C6C6, 0xFF7F7F7F, 0xFF3F3F3F, 0xFF000000, 0xFFFF5555, 0xFFFFAA00,
            0xFFFFFF55, 0xFF55FF55, 0xFF00AA00, 0xFF55FFFF, 0xFF00AAAA, 0xFF5555FF, 0xFFAA00AA,
            0xFFFF55FF, 0xFF8B4513};

    /**
     * Side of the pixel grid in screen pixels. cell() divides it by the image size using integer
     * division: 128/16 = 8, while a size of 24 gives 5 and a grid 120 wide.
     */
    private static final int GRID = 128;
    private static final int SIZE_W = 80;
    private static final int PREVIEW_W = 68;
    /**
     * Cap on stored undo steps; remember drops the oldest beyond this.
     */
    private static final int MAX_UNDO = 64;

    private final AnimEditorScreen editor;
    private final CustomAnim anim;
    private final boolean icon;

    /** Current particle frame; unused when editing the icon. */
    private int frame;
    /**
     * Current ARGB brush colour; it starts as opaque white.
     */
    private int colour = 0xFFFFFFFF;
    /** 0 = idle, 1 = painting, 2 = erasing (held drag). */
    private int painting;

    /** Undo/redo stacks (bottom of the deque = oldest). */
    private final Deque<Snapshot> undo = new ArrayDeque<>();
    private final Deque<Snapshot> redo = new ArrayDeque<>();

    /** A copy of everything this editor can change. */
    private record Snapshot(int[][] particles, int frames, int[] icon, int iconSize) {
    }

    /**
     * Deep-copies every frame array and the icon, so later in-place edits cannot change a stored
     * step.
     */
    private Snapshot snapshot() {
        int[][] particles = new int[anim.particlePixels.length][];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = anim.particlePixels[i].clone();
        }
        return new Snapshot(particles, anim.particleFrames, anim.icon.clone(), anim.iconSize);
    }

    /**
     * Copies values back into the arrays anim already holds instead of replacing them, so anything
     * holding those arrays sees the restored pixels.
     */
    private void restore(Snapshot snapshot) {
        for (int i = 0; i < snapshot.particles().length; i++) {
            System.arraycopy(snapshot.particles()[i], 0, anim.particlePixels[i], 0, snapshot.particles()[i].length);
        }
        anim.particleFrames = snapshot.frames();
        System.arraycopy(snapshot.icon(), 0, anim.icon, 0, snapshot.icon().length);
        anim.iconSize = snapshot.iconSize();
        // Keep the frame index within the restored frame count.
        frame = Mth.m_14045_(frame, 0, Math.max(0, anim.particleFrames - 1));
        this.m_232761_();
    }

    /** Records the current state as one undoable step; call BEFORE a change. */
    private void remember() {
        // push adds at the head, so removeLast below drops the oldest step first.
        undo.push(snapshot());
        while (undo.size() > MAX_UNDO) {
            undo.removeLast();
        }
        // A new edit makes the redo history meaningless, so it is cleared.
        redo.clear();
    }

    private void undo() {
        if (!undo.isEmpty()) {
            // The current state goes to redo first, so redo can return to it.
            redo.push(snapshot());
            restore(undo.pop());
        }
    }

    private void redo() {
        if (!redo.isEmpty()) {
            undo.push(snapshot());
            restore(redo.pop());
        }
    }

    public ParticleEditorScreen(AnimEditorScreen editor, CustomAnim anim, boolean icon) {
        super(Component.m_237115_(icon ? "anim.bowbash.icon.title" : "anim.bowbash.particles.title"));
        this.editor = editor;
        this.anim = anim;
        this.icon = icon;
        // Starts particle editing with one frame so that pixels() has a frame to index; the "none"
        // button can set the count back to 0.
        if (!icon && anim.particleFrames == 0) {
            anim.particleFrames = 1;
        }
    }

    private int size() {
        // Icons use their own iconSize, while particle frames always use CustomAnim.PIXELS.
        return icon ? anim.iconSize : CustomAnim.PIXELS;
    }

    private int cell() {
        return GRID / size();
    }

    private int frames() {
        return icon ? 1 : anim.particleFrames;
    }

    private int[] pixels() {
        return icon ? anim.icon : anim.particlePixels[frame];
    }

    private int left() {
        // Total width of all columns; with the icon column this is 80+6+128+16+120+6+68 = 424,
        // without it 338. The block is centred but never starts left of x = 4.
        int total = (icon ? SIZE_W + 6 : 0) + GRID + 16 + 120 + 6 + PREVIEW_W;
        return Math.max(4, this.f_96543_ / 2 - total / 2);
    }

    private int gridX() {
        return left() + (icon ? SIZE_W + 6 : 0);
    }

    private int gridY() {
        return 44;
    }

    private int colourX() {
        return gridX() + GRID + 16;
    }

    private int previewX() {
        return colourX() + 120 + 6;
    }

    private int paletteY() {
        // The palette starts below the four channel sliders (4 × 22 = 88), plus a 4-pixel gap.
        return gridY() + 88 + 4;
    }

    @Override
    protected void m_7856_() {
        int x = gridX();
        if (!icon) {
            for (int f = 0; f < anim.particleFrames; f++) {
                final int index = f;
                Button button = Button.m_253074_(Component.m_237110_("anim.bowbash.particles.frame", f + 1),
                        b -> {
                            frame = index;
                            this.m_232761_();
                        }).m_252987_(x + f * 44, 20, 42, 18).m_253136_();
                // Each frame button is disabled for the frame currently shown.
                button.f_93623_ = f != frame;
                this.m_142416_(button);
            }
            Button add = Button.m_253074_(Component.m_237113_("+"), b -> {
                // Adding a frame first copies the current frame's 64 values into the next slot.
                // frame = particleFrames++ then selects that new slot: with 2 frames, frame
                // becomes 2 and the count becomes 3.
                if (anim.particleFrames < 3) {
                    remember();
                    System.arraycopy(anim.particlePixels[frame], 0, anim.particlePixels[anim.particleFrames], 0, 64);
                    frame = anim.particleFrames++;
                    this.m_232761_();
                }
            }).m_252987_(x + anim.particleFrames * 44, 20, 18, 18).m_253136_();
            add.f_93623_ = anim.particleFrames < 3;
            this.m_142416_(add);
            Button remove = Button.m_253074_(Component.m_237113_("-"), b -> {
                // Removes the last frame and moves the selection back if it pointed past the new
                // end.
                if (anim.particleFrames > 1) {
                    remember();
                    anim.particleFrames--;
                    frame = Math.min(frame, anim.particleFrames - 1);
                    this.m_232761_();
                }
            }).m_252987_(x + anim.particleFrames * 44 + 20, 20, 18, 18).m_253136_();
            remove.f_93623_ = anim.particleFrames > 1;
            this.m_142416_(remove);
        } else {
            this.m_142416_(new SizeSlider(left(), gridY(), SIZE_W));
        }

        int sx = colourX();
        String[] keys = {"anim.bowbash.editor.red", "anim.bowbash.editor.green",
                "anim.bowbash.editor.blue", "anim.bowbash.particles.alpha"};
        // Bit offsets of each channel in an ARGB int: red 16, green 8, blue 0, alpha 24.
        int[] shifts = {16, 8, 0, 24};
        for (int i = 0; i < 4; i++) {
            this.m_142416_(new Channel(sx, gridY() + i * 22, keys[i], shifts[i]));
        }

        // Undo / redo, side by side above the preview.
        int px = previewX();
        Button undo = this.m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.particles.undo"),
                b -> undo()).m_252987_(px, gridY(), 33, 20).m_253136_());
        // Undo and redo are enabled only when their deque is non-empty, which is read when this
        // method builds the widgets.
        undo.f_93623_ = !this.undo.isEmpty();
        undo.m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.particles.undo.desc")));
        Button redo = this.m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.particles.redo"),
                b -> redo()).m_252987_(px + 34 + 1, gridY(), 33, 20).m_253136_());
        redo.f_93623_ = !this.redo.isEmpty();
        redo.m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.particles.redo.desc")));

        int by = gridY() + GRID + 8;
        this.m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.particles.clear"), b -> {
            remember();
            // Clear zeroes the whole array, and zero counts as transparent because its alpha byte
            // is 0.
            Arrays.fill(pixels(), 0);
            this.m_232761_();
        }).m_252987_(x, by, 62, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.particles.fill"), b -> {
            remember();
            // Fill writes only the first size*size entries, so any entries of anim.icon beyond the
            // current icon size are left as they are.
            Arrays.fill(pixels(), 0, size() * size(), colour);
            this.m_232761_();
        }).m_252987_(x + 66, by, 62, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_(icon
                ? "anim.bowbash.icon.none" : "anim.bowbash.particles.none"), b -> {
            // "None" empties the icon or sets the frame count to 0, then leaves the screen; it
            // does not call remember, so it cannot be undone here.
            if (icon) {
                Arrays.fill(anim.icon, 0);
            } else {
                anim.particleFrames = 0;
            }
            this.m_7379_();
        }).m_252987_(x, by + 24, GRID, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"),
                b -> this.m_7379_()).m_252987_(sx, by + 24, 120, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xFFFFFF);

        int x = gridX();
        int y = gridY();
        int size = size();
        int cell = cell();
        int[] pixels = pixels();
        for (int i = 0; i < size * size; i++) {
            int px = x + (i % size) * cell;
            int py = y + (i / size) * cell;
            // Checkerboard backing: a cell is light when column plus row is even.
            graphics.m_280509_(px, py, px + cell, py + cell, (i % size + i / size) % 2 == 0 ? 0xFF555555 : 0xFF444444);
            // Pixels are drawn only if their alpha byte is above zero.
            if ((pixels[i] >>> 24) > 0) {
                graphics.m_280509_(px, py, px + cell, py + cell, pixels[i]);
            }
            // Cell outlines are drawn only when cells are at least 6 pixels wide.
            if (cell >= 6) {
                graphics.m_280637_(px, py, cell, cell, 0x30000000);
            }
        }
        graphics.m_280637_(x - 1, y - 1, cell * size + 2, cell * size + 2, 0xFFAAAAAA);

        int sx = colourX();
        int py = paletteY();
        for (int i = 0; i < PALETTE.length; i++) {
            int cx = sx + (i % 8) * 15;
            int cy = py + (i / 8) * 15;
            graphics.m_280509_(cx, cy, cx + 13, cy + 13, PALETTE[i]);
        }
        graphics.m_280509_(sx, py + 32, sx + 40, py + 48, colour);
        graphics.m_280637_(sx, py + 32, 40, 16, 0xFFFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("anim.bowbash.particles.hint"), sx + 46, py + 36, 0x888888);

        // The live preview: the particle cycling through its frames, or the icon.
        int frames = frames();
        // The preview steps one frame every 150 ms; with 3 frames at 450 ms, 450/150 = 3 and 3 % 3
        // = 0 shows frame 0. The frames <= 0 check avoids a modulo by zero.
        int shown = icon || frames <= 0 ? 0 : (int) ((System.currentTimeMillis() / 150L) % frames);
        int[] art = icon ? anim.icon : anim.particlePixels[shown];
        // Preview pixel scale targets about 64 screen pixels: size 16 gives 4 and size 32 gives 2,
        // but never less than 1.
        int scale = Math.max(1, 64 / size);
        int vx = previewX();
        int vy = gridY() + 26;
        graphics.m_280430_(this.f_96547_, Component.m_237115_("anim.bowbash.particles.preview"), vx, vy, 0xAAAAAA);
        graphics.m_280509_(vx, vy + 10, vx + size * scale, vy + 10 + size * scale, 0x40000000);
        for (int i = 0; i < size * size && frames > 0; i++) {
            int c = art[i];
            if ((c >>> 24) > 0) {
                int qx = vx + (i % size) * scale;
                int qy = vy + 10 + (i / size) * scale;
                graphics.m_280509_(qx, qy, qx + scale, qy + scale, c);
            }
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private int cellAt(double mouseX, double mouseY) {
        int size = size();
        int cell = cell();
        int cx = (int) Math.floor((mouseX - gridX()) / cell);
        // floor keeps points left of or above the grid negative, so they fail the bounds test.
        // With cell 8, size 16 and an offset of (20, 9), the result is cx 2, cy 1 and index 18.
        int cy = (int) Math.floor((mouseY - gridY()) / cell);
        return cx < 0 || cy < 0 || cx >= size || cy >= size ? -1 : cy * size + cx;
    }

    private void paint(double mouseX, double mouseY) {
        int cell = cellAt(mouseX, mouseY);
        // Writes only while a stroke is active: colour when painting, 0 when erasing.
        if (cell >= 0 && painting != 0) {
            pixels()[cell] = painting == 1 ? colour : 0;
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (cellAt(mouseX, mouseY) >= 0) {
            // remember runs once on press, so a whole drag stroke is a single undo step. Button 1
            // starts an erase stroke; any other button paints.
            remember();
            painting = button == 1 ? 2 : 1;
            paint(mouseX, mouseY);
            this.m_232761_();
            return true;
        }
        int sx = colourX();
        int py = paletteY();
        for (int i = 0; i < PALETTE.length; i++) {
            int cx = sx + (i % 8) * 15;
            int cy = py + (i / 8) * 15;
            // Palette hit boxes use the same i % 8 and i / 8 layout as the drawing in m_88315_.
            if (mouseX >= cx && mouseX < cx + 13 && mouseY >= cy && mouseY < cy + 13) {
                colour = PALETTE[i];
                this.m_232761_();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags extend the stroke only if a press on the grid started one.
        if (painting != 0) {
            paint(mouseX, mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Releasing any button ends the stroke.
        painting = 0;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Ctrl+Z undoes, Ctrl+Y (or Ctrl+Shift+Z) redoes.
        if (Screen.m_96637_()) {
            if (key == GLFW.GLFW_KEY_Z) {
                // Ctrl+Shift+Z redoes; Ctrl+Z alone undoes.
                if (Screen.m_96638_()) {
                    redo();
                } else {
                    undo();
                }
                return true;
            }
            if (key == GLFW.GLFW_KEY_Y) {
                redo();
                return true;
            }
        }
        return super.m_7933_(key, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        // Returns to the AnimEditorScreen this editor was opened from.
        f_96541_.m_91152_(editor);
    }

    /** Resizes the icon to any size in 8..32. */
    private class SizeSlider extends AbstractSliderButton {

        /** Snapshot of the icon at the beginning of the drag (one undo step). */
        private int[] base;
        private int baseSize;

        SizeSlider(int x, int y, int width) {
            // The starting value maps iconSize onto 0..1 over a span of 24, the inverse of sizeAt.
            super(x, y, width, 20, Component.m_237119_(), (anim.iconSize - CustomAnim.ICON_MIN) / 24.0);
            this.m_5695_();
        }

        private int sizeAt(double value) {
            // A value of 0.5 gives ICON_MIN + 12.
            return CustomAnim.ICON_MIN + (int) Math.round(value * 24.0);
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            // On press, one undo step is recorded and the current pixels are kept in base. Every
            // resize during the drag then starts from these pixels rather than from an already
            // resized icon.
            remember();
            base = anim.icon.clone();
            baseSize = anim.iconSize;
            super.m_5716_(mouseX, mouseY);
        }

        @Override
        public void m_7691_(double mouseX, double mouseY) {
            super.m_7691_(mouseX, mouseY);
            // Clearing base sends later value changes not made by a drag into the one-off branch
            // of m_5697_.
            base = null;
            ParticleEditorScreen.this.m_232761_();
        }

        @Override
        protected void m_5695_() {
            int size = sizeAt(this.f_93577_);
            this.m_93666_(Component.m_237110_("anim.bowbash.icon.size", size, size));
        }

        @Override
        protected void m_5697_() {
            int size = sizeAt(this.f_93577_);
            // Does nothing when the rounded size has not changed.
            if (size != anim.iconSize) {
                // Outside a drag, the change records its own undo step and resizes once from a
                // fresh copy.
                if (base == null) {
                    remember();
                    base = anim.icon.clone();
                    baseSize = anim.iconSize;
                    anim.resizeIcon(base, baseSize, size);
                    base = null;
                } else {
                    anim.resizeIcon(base, baseSize, size);
                }
            }
        }
    }

    /** One 0-255 channel slider of the colour picker. */
    private class Channel extends AbstractSliderButton {

        private final String key;
        private final int shift;

        Channel(int x, int y, String key, int shift) {
            // The starting value is this channel's byte of the current colour, scaled to 0..1.
            super(x, y, 120, 20, Component.m_237119_(), (colour >>> shift & 0xFF) / 255.0);
            this.key = key;
            this.shift = shift;
            this.m_5695_();
        }

        @Override
        protected void m_5695_() {
            this.m_93666_(Component.m_237115_(key).m_130946_(": " + Math.round(this.f_93577_ * 255)));
        }

        @Override
        protected void m_5697_() {
            int v = Mth.m_14045_((int) Math.round(this.f_93577_ * 255), 0, 255);
            // Clears this channel's byte and ORs in the new one. With shift 8, v = 0x80 and colour
            // 0xFFFFFFFF, the result is 0xFFFF80FF.
            colour = colour & ~(0xFF << shift) | (v << shift);
        }
    }
}
