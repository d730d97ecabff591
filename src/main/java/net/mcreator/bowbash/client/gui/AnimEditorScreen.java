/*
 * Lets the player edit a private copy of one custom animation slot, with frame and effect controls
 * on the left, a posable 3D preview in the middle and a stats and problems column on the right.
 * Every rebuild of the screen runs m_7856_, which throws away all widgets and builds them again
 * from the draft `anim`. Each control's callback writes straight into the draft, and m_86600_
 * calls checkpoint every tick, which compares a saved tag of the draft with `lastSeen` to record
 * undo steps. The render pass positions the scrolled panel widgets, then draws the preview through
 * Puppets and SwordSwingClient, then the stats. Save sends the draft to the server, Export and
 * Import move it through JSON files in the shared folder, and the nested SoundScreen and
 * ImportScreen always return to this same editor instance.
 */
package net.mcreator.bowbash.client.gui;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.DoubleSupplier;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.anim.CustomAnim;
import net.mcreator.bowbash.client.AnimEffectsClient;
import net.mcreator.bowbash.client.CustomSounds;
import net.mcreator.bowbash.client.Puppets;
import net.mcreator.bowbash.client.SwordSwingClient;
import net.mcreator.bowbash.item.DaggerItem;
import net.mcreator.bowbash.item.LongswordItem;
import net.mcreator.bowbash.item.ZweihanderItem;
import net.mcreator.bowbash.world.inventory.DummyGuiMenu;
import net.minecraft.ChatFormatting;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * Editor for one custom animation slot: frame and effect controls in a scrollable panel on the
 * left, a draggable 3D preview, and a stats column beside it.  Changes only reach the server on
 * <b>Save</b>; Test plays the draft locally.
 */
public class AnimEditorScreen extends Screen {

    /**
     * Screen shown again when the editor is closed; the sound and import sub-screens return to
     * this editor, not to it.
     */
    private final Screen parent;
    /**
     * Slot index sent with the draft on Save; the editor never reads it otherwise.
     */
    private final int slot;
    /**
     * The working draft. It is replaced as a whole by restore and load, so widget lambdas built
     * earlier still point at the old object until the widgets are built again.
     */
    private CustomAnim anim;

    /** Undo/redo: whole-draft snapshots. */
    private final Deque<CompoundTag> undo = new ArrayDeque<>();
    /**
     * Snapshots that were undone and can be re-applied; checkpoint clears it as soon as any new
     * change is recorded.
     */
    private final Deque<CompoundTag> redo = new ArrayDeque<>();

    /**
     * Cap on the undo stack; checkpoint drops the oldest snapshots from the tail once it grows
     * past this.
     */
    private static final int MAX_UNDO = 100;
    /**
     * Saved tag of the draft as last recorded; checkpoint compares against it, and it is what gets
     * pushed onto the undo or redo stack.
     */
    private CompoundTag lastSeen;
    /**
     * Time of the last recorded change, used to merge rapid typing into one step; restore sets it
     * to 0 so the next edit always starts a fresh step.
     */
    private long lastStepMs;
    /**
     * Kept so checkpoint can enable Undo and disable Redo without building the screen again.
     */
    private Button undoButton, redoButton;
    /**
     * Selects whether buildEffects or buildFrames fills the scrolling panel.
     */
    private boolean effectsTab;
    /**
     * Index into anim.frames of the frame being edited; m_7856_ and restore clamp it, because undo
     * or import can leave fewer frames.
     */
    private int selected;
    /**
     * Editor-only view settings; they are not in the draft, so they are neither saved nor undone.
     */
    private boolean onionSkin = true;
    private boolean continueFromPrevious = true;
    /**
     * Pixels the left panel is scrolled by; the render pass clamps it to the panel's content
     * height.
     */
    private float scroll;
    /** Layout of the scrolling control panel on the left. */
    private static final int PANEL_X = 8;

    /**
     * ROW is the vertical pitch between panel rows and also the distance one mouse-wheel notch
     * scrolls the panel.
     */
    private static final int PANEL_W = 160;
    private static final int ROW = 22;

    /**
     * Parallel lists: panel.get(i) is drawn at panelY.get(i) minus the scroll, so both must always
     * grow together.
     */
    private final List<AbstractWidget> panel = new ArrayList<>();
    private final List<Integer> panelY = new ArrayList<>();
    /**
     * Message shown in the footer until noticeUntilMs.
     */
    private Component notice;
    private long noticeUntilMs;
    /**
     * Nonzero while a Test swing plays; it holds the time at which the test ends and the camera is
     * restored.
     */
    private long testUntilMs;
    /**
     * Camera mode from before Test switched to third person, put back when the test ends or the
     * screen closes.
     */
    private CameraType cameraBefore;
    /**
     * True plays the whole animation in the preview; false holds the selected frame.
     */
    private boolean playing = true;
    /**
     * Preview view angles in degrees, changed by dragging; pitch stays within ±60.
     */
    private float previewYaw = 30, previewPitch = -10;
    /**
     * Set when a press starts over the viewport and cleared on release, so a drag that leaves the
     * viewport still turns it.
     */
    private boolean dragging;
    private boolean showStreak = true, showKnockback = true;
    /**
     * Back-calculated start of the main model's playback, so the streak helper loops in step with
     * the model.
     */
    private long previewStartMs = System.currentTimeMillis();
    /**
     * statsHeight is measured each frame by drawProblems and bounds statsScroll.
     */
    private float statsScroll;
    private int statsHeight;

    /**
     * Zoom divides the model scale and widens the ground grid: with a 290-pixel viewport the scale
     * is 100 at zoom 1 and 25 at zoom 4.
     */
    private float zoom = 1f;
    private static final float MAX_ZOOM = 4f;

    /**
     * Round-tripping through save and load gives the editor its own copy, so edits never touch the
     * caller's CustomAnim until Save; lastSeen starts equal to it, so the first tick records no
     * step.
     */
    public AnimEditorScreen(Screen parent, int slot, CustomAnim anim) {
        super(Component.m_237115_("anim.bowbash.editor.title"));
        this.parent = parent;
        this.slot = slot;
        this.anim = CustomAnim.load(anim.save());
        this.lastSeen = this.anim.save();
    }

    /** The shared folder for custom sounds and exported animations. */
    public static Path folder() {
        return CustomSounds.root();
    }

    /**
     * First panel row sits below the tab buttons at y 30, which are 20 pixels tall.
     */
    private int panelTop() {
        return 56;
    }

    /**
     * Leaves 34 pixels for the footer buttons at height minus 26.
     */
    private int panelBottom() {
        return this.f_96544_ - 34;
    }

    private int previewX() {
        return 180;
    }

    /**
     * Square viewport side, limited by height and by the room left for the stats column: at 480 by
     * 300 it is min(212, 150) = 150, then clamped to 80..400.
     */
    private int previewSize() {
        return Mth.m_14045_(Math.min(this.f_96544_ - 88, this.f_96543_ - previewX() - 150), 80, 400);
    }

    /**
     * Stats column starts 10 pixels right of the viewport.
     */
    private int statsX() {
        return previewX() + previewSize() + 10;
    }

    /**
     * Builds every widget from the current draft; it runs again after each toggle, tab switch,
     * undo or frame change, so both panel lists are emptied first to stay matched with the new
     * widgets.
     */
    @Override
    protected void m_7856_() {
        panel.clear();
        panelY.clear();
        selected = Mth.m_14045_(selected, 0, Math.max(0, anim.frames.size() - 1));

        // ---- fixed header: name + tabs ----
        EditBox name = new EditBox(f_96547_, PANEL_X, 8, PANEL_W, 18, Component.m_237115_("anim.bowbash.editor.name"));
        // Name edits write straight into the draft; checkpoint notices the change on the next
        // tick.
        name.m_94199_(CustomAnim.MAX_NAME);
        name.m_94144_(anim.name);
        name.m_94151_(v -> anim.name = v);
        m_142416_(name);
        // The button for the tab already shown is made inactive, so each tab button only works
        // while the other tab is open.
        m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.frames"), b -> setTab(false)).m_252987_(PANEL_X, 30, (PANEL_W / 2) - 2, 20).m_253136_()).f_93623_ = effectsTab;
        m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.effects"), b -> setTab(true)).m_252987_(PANEL_X + (PANEL_W / 2) + 2, 30, (PANEL_W / 2) - 2, 20).m_253136_()).f_93623_ = !effectsTab;

        // ---- scrollable control panel (the tab's controls only depend on the tab) ----
        if (effectsTab) {
            buildEffects();
        } else {
            buildFrames();
        }

        // ---- fixed footer: Save | Test | Import | Export | Back ----
        int by = this.f_96544_ - 26;
        int x = PANEL_X;
        m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.save"), b -> save()).m_252987_(x, by, 56, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.test"), b -> test()).m_252987_(x + 60, by, 56, 20).m_253136_()).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.test.desc")));
        m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.import"), b -> f_96541_.m_91152_(new ImportScreen(this))).m_252987_(x + 120, by, 56, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.export"), b -> export()).m_252987_(x + 180, by, 56, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), b -> m_7379_()).m_252987_(x + 240, by, 56, 20).m_253136_());
        // Undo/Redo at the footer's right - ctrl+Z / ctrl+Y also work
        Button undo = m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.particles.undo"), b -> undo()).m_252987_(x + 304, by, 40, 20).m_253136_());
        undo.f_93623_ = !this.undo.isEmpty();
        this.undoButton = undo;
        undo.m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.particles.undo.desc")));
        Button redo = m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.particles.redo"), b -> redo()).m_252987_(x + 346, by, 40, 20).m_253136_());
        redo.f_93623_ = !this.redo.isEmpty();
        this.redoButton = redo;
        redo.m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.particles.redo.desc")));

        // ---- preview side: Play/Hold under the viewport, display toggles atop the stats column ----
        m_142416_(Button.m_253074_(Component.m_237115_(playing ? "anim.bowbash.editor.playing" : "anim.bowbash.editor.holding"), b -> {
            playing = !playing;
            m_232761_();
        }).m_252987_(previewX(), 30 + previewSize() + 4, Math.min(104, previewSize()), 20).m_253136_()).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.play.desc")));
        // Toggle width fits the space right of the stats column, clamped to 60..150 pixels.
        int toggleW = Math.max(60, Math.min(150, this.f_96543_ - statsX() - 8));
        m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.show_streak").m_130946_(": ").m_7220_(Component.m_237115_(showStreak ? "options.on" : "options.off")), b -> {
            showStreak = !showStreak;
            m_232761_();
        }).m_252987_(statsX(), 30, toggleW, 20).m_253136_()).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.show_streak.desc")));
        m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.show_kb").m_130946_(": ").m_7220_(Component.m_237115_(showKnockback ? "options.on" : "options.off")), b -> {
            showKnockback = !showKnockback;
            m_232761_();
        }).m_252987_(statsX(), 52, toggleW, 20).m_253136_()).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.show_kb.desc")));

        Puppets.resetPreview();
    }

    /**
     * Scroll resets because the two tabs have different row layouts.
     */
    private void setTab(boolean effects) {
        effectsTab = effects;
        scroll = 0;
        m_232761_();
    }

    /** Record where the next control goes, then register it as a widget. */
    private <T extends AbstractWidget> T add(T widget) {
        panelY.add(nextRowY());
        panel.add(widget);
        return m_142416_(widget);
    }

    /**
     * The first row sits at panelTop; each later row is ROW below the y of the last entry, which
     * for a shared row is that whole row's y.
     */
    private int nextRowY() {
        return panelY.isEmpty() ? panelTop() : panelY.get(panelY.size() - 1) + ROW;
    }

    /** Put a row of buttons side by side on the next row. */
    private void addRow(AbstractWidget... row) {
        int y = nextRowY();
        for (AbstractWidget w : row) {
            panel.add(w);
            panelY.add(y);
            m_142416_(w);
        }
    }

    /**
     * Label reads "key: on/off"; the press flips the value and rebuilds so the label shows the new
     * state. The y of 0 is replaced by the render pass.
     */
    private Button toggle(String key, boolean value, Runnable flip) {
        return Button.m_253074_(Component.m_237115_(key).m_130946_(": ").m_7220_(Component.m_237115_(value ? "options.on" : "options.off")), b -> {
            flip.run();
            m_232761_();
        }).m_252987_(PANEL_X, 0, PANEL_W, 20).m_253136_();
    }

    // ---------------------------------------------------------------- frames tab

    private void buildFrames() {
        List<CustomAnim.Frame> frames = anim.frames;

        // frame strip: rows of numbered buttons, then + / -
        List<AbstractWidget> row = new ArrayList<>();
        int cell = 15, perRow = PANEL_W / (cell + 1);
        for (int i = 0; i < frames.size(); i++) {
            if (i > 0 && i % perRow == 0) {
                addRow(row.toArray(AbstractWidget[]::new));
                row.clear();
            }
            final int idx = i;
            // The hit frame's number is drawn red.
            var frame = Button.m_253074_(Component.m_237113_(Integer.toString(i + 1)).m_130940_(i == anim.hitFrame ? ChatFormatting.RED : ChatFormatting.WHITE), b -> {
                selected = idx;
                m_232761_();
            }).m_252987_(PANEL_X + (i % perRow) * (cell + 1), 0, cell, 20).m_253136_();
            // The selected frame's button is inactive, which marks it.
            frame.f_93623_ = i != selected;
            row.add(frame);
        }
        int endX = PANEL_X + row.size() * (cell + 1) + 4;
        if (endX + 2 * (cell + 1) > PANEL_X + PANEL_W) {
            addRow(row.toArray(AbstractWidget[]::new));
            row.clear();
            endX = PANEL_X;
        }
        var add = Button.m_253074_(Component.m_237113_("+"), b -> addFrame()).m_252987_(endX, 0, cell, 20).m_253136_();
        // + works only below the animation's frame limit, and - only while more than one frame
        // remains, so the draft never drops to zero frames here.
        add.f_93623_ = frames.size() < anim.maxFrames();
        add.m_257544_(Tooltip.m_257550_(Component.m_237110_("anim.bowbash.editor.add_frame", anim.maxFrames())));
        var remove = Button.m_253074_(Component.m_237113_("-"), b -> removeFrame()).m_252987_(endX + cell + 1, 0, cell, 20).m_253136_();
        remove.f_93623_ = frames.size() > 1;
        row.add(add);
        row.add(remove);
        addRow(row.toArray(AbstractWidget[]::new));

        // The frame controls below need a selected frame.
        if (frames.isEmpty()) {
            return;
        }
        // The sliders and toggles below capture this frame object, so selecting another frame must
        // rebuild them.
        CustomAnim.Frame f = frames.get(selected);

        header("anim.bowbash.editor.section.frame");
        // Marks the selected frame as the hit frame; disabled when it already is.
        var hit = Button.m_253074_(Component.m_237115_(anim.hitFrame == selected ? "anim.bowbash.editor.hit_here" : "anim.bowbash.editor.hit_set"), b -> {
            anim.hitFrame = selected;
            m_232761_();
        }).m_252987_(PANEL_X, 0, PANEL_W, 20).m_253136_();
        hit.f_93623_ = anim.hitFrame != selected;
        add(hit);
        // The sharp flag belongs to the frame and is saved; onion skin and continue are editor
        // view settings.
        add(toggle("anim.bowbash.editor.sharp", f.sharp, () -> f.sharp = !f.sharp)).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.sharp.desc")));
        add(toggle("anim.bowbash.editor.onion", onionSkin, () -> onionSkin = !onionSkin)).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.onion.desc")));
        add(toggle("anim.bowbash.editor.continue", continueFromPrevious, () -> continueFromPrevious = !continueFromPrevious)).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.continue.desc")));

        header("anim.bowbash.editor.section.hand");
        // Hand placement: angle in degrees, elevation in degrees, height and reach as plain
        // values, each snapped to its step.
        add(new Slider("anim.bowbash.editor.angle", -360, 360, 1, () -> f.angle, v -> f.angle = (float) v, v -> String.format("%.0f°", v)));
        add(new Slider("anim.bowbash.editor.elevation", -90, 90, 1, () -> f.elevation, v -> f.elevation = (float) v, v -> String.format("%.0f°", v))).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.elevation.desc")));
        add(new Slider("anim.bowbash.editor.height", -1.5, 0.8, 0.02, () -> f.height, v -> f.height = (float) v, v -> String.format("%.2f", v)));
        add(new Slider("anim.bowbash.editor.reach", 0.3, 1.6, 0.05, () -> f.reach, v -> f.reach = (float) v, v -> String.format("%.2f", v)));

        header("anim.bowbash.editor.section.weapon");
        add(new Slider("anim.bowbash.editor.pitch", -120, 200, 1, () -> f.pitch, v -> f.pitch = (float) v, v -> String.format("%.0f°", v)));
        // The remaining sections come from the shared body-control table, looked up by name.
        bodyControls(f, "weapon_tilt", "weapon_turn", "weapon_roll", "grip");
        header("anim.bowbash.editor.section.weapon_arm");
        bodyControls(f, "arm_roll", "main_arm_twist");

        header("anim.bowbash.editor.section.two_hands");
        bodyControls(f, "both_hands");

        header("anim.bowbash.editor.section.free_arm");
        bodyControls(f, "arm_raise", "arm_out", "arm_twist");

        header("anim.bowbash.editor.section.body");
        bodyControls(f, "body_turn", "body_lean", "body_tilt");

        header("anim.bowbash.editor.section.head");
        bodyControls(f, "head_turn", "head_tilt", "head_roll");

        header("anim.bowbash.editor.section.legs");
        bodyControls(f, "weapon_leg", "weapon_leg_out", "weapon_leg_twist", "other_leg", "other_leg_out", "other_leg_twist");

        header("anim.bowbash.editor.section.trail");
        bodyControls(f, "trail_lift", "trail_stretch");
    }

    /** One slider per named body control; the two-hand control is a toggle instead. */
    private void bodyControls(CustomAnim.Frame f, String... which) {
        for (String id : which) {
            int i = Arrays.asList(CustomAnim.BODY).indexOf(id);
            if (i == CustomAnim.BOTH_HANDS) {
                // the two-hand toggle is only editable for a two-handed animation
                var twoHands = add(toggle("anim.bowbash.body." + id, f.bothHands() && anim.twoHanded, () -> f.body[i] = f.bothHands() ? 0f : 1f));
                twoHands.f_93623_ = anim.twoHanded;
                twoHands.m_257544_(Tooltip.m_257550_(Component.m_237115_(anim.twoHanded
                        ? "anim.bowbash.body." + id + ".desc" : "anim.bowbash.body.both_hands.locked")));
                continue;
            }
            // controls ranging beyond 1 are angles in degrees
            boolean degrees = CustomAnim.BODY_MAX[i] > 1f;
            var slider = add(new Slider("anim.bowbash.body." + id, CustomAnim.BODY_MIN[i], CustomAnim.BODY_MAX[i],
                    degrees ? 1 : 0.05, () -> f.body[i], v -> f.body[i] = (float) v,
                    v -> degrees ? String.format("%.0f°", v) : String.format("%.2f", v)));
            slider.m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.body." + id + ".desc")));
        }
    }

    /**
     * Inserts after the selected frame, or at 0 when there are none, then selects the new frame.
     * Example: 4 frames, selected 1, hit 2. The copy goes in at 2 and selected becomes 2. The hit
     * index is at least 2 and below 4, so it moves to 3 and stays on the same pose. A hit on frame
     * 1 itself is left alone.
     */
    private void addFrame() {
        List<CustomAnim.Frame> frames = anim.frames;
        if (frames.size() >= anim.maxFrames()) {
            return;
        }
        // copy the selected frame, or start from a default pose
        CustomAnim.Frame copy = continueFromPrevious && !frames.isEmpty() ? frames.get(selected).copy() : new CustomAnim.Frame(38f, -0.52f, 1f, 0f);
        frames.add(selected + (frames.isEmpty() ? 0 : 1), copy);
        selected = frames.indexOf(copy);
        if (anim.hitFrame >= selected && anim.hitFrame < frames.size() - 1 && frames.size() > 1) {
            anim.hitFrame++;
        }
        m_232761_();
    }

    /**
     * Drops the selected frame and keeps the hit index on the same pose where it can. Example: 5
     * frames, hit 3, remove frame 1, and the hit becomes 2. Removing the hit frame itself leaves
     * the index on whichever frame slid into its place, unless that is past the end, where it
     * steps back by one.
     */
    private void removeFrame() {
        List<CustomAnim.Frame> frames = anim.frames;
        if (frames.size() <= 1) {
            return;
        }
        frames.remove(selected);
        if (anim.hitFrame > selected || anim.hitFrame >= frames.size()) {
            anim.hitFrame = Math.max(0, anim.hitFrame - 1);
        }
        // The selection stays at the same index, or moves to the new last frame.
        selected = Math.min(selected, frames.size() - 1);
        m_232761_();
    }

    /**
     * An inactive, gold-labelled button with no action serves as a section title; it is returned
     * so a tooltip can be attached.
     */
    private Button header(String key) {
        var b = Button.m_253074_(Component.m_237115_(key).m_130940_(ChatFormatting.GOLD), btn -> {
        }).m_252987_(PANEL_X, 0, PANEL_W, 20).m_253136_();
        b.f_93623_ = false;
        return add(b);
    }

    // ---------------------------------------------------------------- effects tab

    private void buildEffects() {
        CustomAnim a = anim;
        header("anim.bowbash.editor.section.swing");
        // Opens the particle editor on the draft in icon mode; returning rebuilds, so the label
        // reflects whether an icon now exists.
        add(Button.m_253074_(Component.m_237115_(a.hasIcon() ? "anim.bowbash.editor.icon_edit" : "anim.bowbash.editor.icon_make"), b -> f_96541_.m_91152_(new ParticleEditorScreen(this, anim, true))).m_252987_(PANEL_X, 0, PANEL_W, 20).m_253136_()).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.icon.desc")));

        // Any speed other than MAX_SPEED forces loops back to 1. The label shows the speed and the
        // frame budget maxFrames gives for that speed and the smooth setting.
        add(new Slider("anim.bowbash.editor.speed", CustomAnim.MIN_SPEED, CustomAnim.MAX_SPEED, 1, () -> a.speed, v -> {
            a.speed = (int) Math.round(v);
            if (a.speed != CustomAnim.MAX_SPEED) {
                a.loops = 1;
            }
        }, v -> Component.m_237110_("anim.bowbash.editor.speed.value", (int) Math.round(v), CustomAnim.maxFrames((int) Math.round(v), a.smooth)).getString()));
        add(toggle("anim.bowbash.editor.smooth", a.smooth, () -> a.smooth = !a.smooth)).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.smooth.desc")));

        // Cycles through the trail presets, wrapping back to 0 after the last.
        add(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.trail").m_130946_(": ").m_7220_(Component.m_237115_("anim.bowbash.trail." + CustomAnim.TRAIL_PRESETS[a.trailPreset])), b -> {
            a.trailPreset = (a.trailPreset + 1) % CustomAnim.TRAIL_PRESETS.length;
            m_232761_();
        }).m_252987_(PANEL_X, 0, PANEL_W, 20).m_253136_());
        if (a.trailPreset == CustomAnim.TRAIL_PRESETS.length - 1) {
            // the last preset is the custom streak colour, set by RGB sliders
            for (int[] ch : new int[][] {{16}, {8}, {0}}) {
                String key = ch[0] == 16 ? "anim.bowbash.editor.red" : ch[0] == 8 ? "anim.bowbash.editor.green" : "anim.bowbash.editor.blue";
                add(new Slider(key, 0, 255, 1, () -> (a.trailColour >> ch[0]) & 0xFF, v -> a.trailColour = (a.trailColour & ~(0xFF << ch[0])) | (((int) Math.round(v) & 0xFF) << ch[0]), v -> Integer.toString((int) Math.round(v))));
            }
        }
        add(new Slider("anim.bowbash.editor.swing_angle", -180, 180, 1, () -> a.swingAngle, v -> a.swingAngle = (float) v, v -> String.format("%.0f°", v))).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.swing_angle.desc")));
        add(toggle("anim.bowbash.editor.two_handed", a.twoHanded, () -> a.twoHanded = !a.twoHanded)).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.two_handed.desc")));

        header("anim.bowbash.editor.section.triggers");
        var trigger = add(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.trigger").m_130946_(": ").m_7220_(Component.m_237115_(a.rightClick ? "anim.bowbash.editor.right_click" : "anim.bowbash.editor.combo")), b -> {
            a.rightClick = !a.rightClick;
            m_232761_();
        }).m_252987_(PANEL_X, 0, PANEL_W, 20).m_253136_());
        // The trigger choice is locked for constant animations and for finishers.
        trigger.f_93623_ = !a.constant && !a.isFinisher();
        add(toggle("anim.bowbash.editor.constant", a.constant, () -> a.constant = !a.constant)).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.constant.desc")));
        var loops = add(new Slider("anim.bowbash.editor.loops", 1, 8, 1, () -> a.loops, v -> a.loops = (int) Math.round(v), v -> Integer.toString((int) Math.round(v))));
        // Loops can only be set at MAX_SPEED and when the animation is not constant, matching the
        // speed slider resetting loops to 1.
        loops.f_93623_ = a.speed == CustomAnim.MAX_SPEED && !a.constant;
        loops.m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.loops.desc")));
        add(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.finisher").m_130946_(": ").m_7220_(Component.m_237115_("anim.bowbash.editor.finisher." + a.finisher)), b -> {
            // The finisher setting cycles 0, 1, 2, and each value has its own label key.
            a.finisher = (a.finisher + 1) % 3;
            m_232761_();
        }).m_252987_(PANEL_X, 0, PANEL_W, 20).m_253136_()).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.finisher.desc")));

        header("anim.bowbash.editor.section.movement");
        add(new Slider("anim.bowbash.editor.jump", 0, 2, 0.1, () -> a.jump, v -> a.jump = (float) v, v -> String.format("%.1f", v)));
        add(toggle("anim.bowbash.editor.slam_after", a.slamAfter, () -> a.slamAfter = !a.slamAfter)).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.slam_after.desc")));
        add(new Slider("anim.bowbash.editor.forward", -1, 1, 0.05, () -> a.momentumForward, v -> a.momentumForward = (float) v, v -> String.format("%.2f", v)));
        add(new Slider("anim.bowbash.editor.sideways", -1, 1, 0.05, () -> a.momentumSide, v -> a.momentumSide = (float) v, v -> String.format("%.2f", v)));

        header("anim.bowbash.editor.section.hit");
        add(toggle("anim.bowbash.editor.counts_as_slam", a.countsAsSlam, () -> a.countsAsSlam = !a.countsAsSlam)).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.counts_as_slam.desc")));
        add(new Slider("anim.bowbash.editor.kb_yaw", -180, 180, 5, () -> a.knockbackYaw, v -> a.knockbackYaw = (float) v, v -> String.format("%.0f°", v)));
        add(new Slider("anim.bowbash.editor.kb_pitch", -90, 90, 5, () -> a.knockbackPitch, v -> a.knockbackPitch = (float) v, v -> String.format("%.0f°", v))).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.kb_pitch.desc")));
        add(new Slider("anim.bowbash.editor.kb_power", 0, 3, 0.1, () -> a.knockbackPower, v -> a.knockbackPower = (float) v, v -> String.format("%.1f", v)));
        add(toggle("anim.bowbash.editor.enchants", a.enchantEffects, () -> a.enchantEffects = !a.enchantEffects)).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.enchants.desc")));

        // header returns its button, so this section title also carries a tooltip.
        header("anim.bowbash.editor.effects_header").m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.effects_header.desc")));
        add(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.effects_when").m_130946_(": ").m_7220_(Component.m_237115_(a.effectsEveryHit ? "anim.bowbash.editor.effects_when.hit" : "anim.bowbash.editor.effects_when.crit")), b -> {
            a.effectsEveryHit = !a.effectsEveryHit;
            m_232761_();
        }).m_252987_(PANEL_X, 0, PANEL_W, 20).m_253136_()).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.effects_when.desc")));
        add(toggle("anim.bowbash.editor.flash", a.flash, () -> a.flash = !a.flash));
        if (a.flash) {
            // Flash colour uses the same one-byte-per-channel sliders as the custom trail colour.
            for (int[] ch : new int[][] {{16}, {8}, {0}}) {
                String key = ch[0] == 16 ? "anim.bowbash.editor.red" : ch[0] == 8 ? "anim.bowbash.editor.green" : "anim.bowbash.editor.blue";
                add(new Slider(key, 0, 255, 1, () -> (a.flashColour >> ch[0]) & 0xFF, v -> a.flashColour = (a.flashColour & ~(0xFF << ch[0])) | (((int) Math.round(v) & 0xFF) << ch[0]), v -> Integer.toString((int) Math.round(v))));
            }
        }
        add(toggle("anim.bowbash.editor.invert", a.invert, () -> a.invert = !a.invert));
        add(new Slider("anim.bowbash.editor.shake", 0, 1, 0.05, () -> a.shake, v -> a.shake = (float) v, v -> String.format("%.2f", v)));

        // Label shows the particle frame count; the count and size sliders appear only once
        // particle frames exist.
        add(Button.m_253074_(Component.m_237110_(a.particleFrames > 0 ? "anim.bowbash.editor.particles_edit" : "anim.bowbash.editor.particles_make", a.particleFrames), b -> f_96541_.m_91152_(new ParticleEditorScreen(this, anim, false))).m_252987_(PANEL_X, 0, PANEL_W, 20).m_253136_());
        if (a.particleFrames > 0) {
            add(new Slider("anim.bowbash.editor.particle_count", 1, 24, 1, () -> a.particleCount, v -> a.particleCount = (int) Math.round(v), v -> Integer.toString((int) Math.round(v))));
            add(new Slider("anim.bowbash.editor.particle_size", 0.1, 1, 0.05, () -> a.particleSize, v -> a.particleSize = (float) v, v -> String.format("%.2f", v)));
        }

        // The label prefers the custom file name, then the sound id, then "none"; volume and pitch
        // appear only when either sound field is set.
        add(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.sound").m_130946_(": ").m_7220_(!a.soundHash.isEmpty() ? Component.m_237113_(a.soundName) : !a.soundId.isEmpty() ? Component.m_237113_(a.soundId) : Component.m_237115_("anim.bowbash.editor.sound_none")), b -> f_96541_.m_91152_(new SoundScreen(this))).m_252987_(PANEL_X, 0, PANEL_W, 20).m_253136_()).m_257544_(Tooltip.m_257550_(Component.m_237115_("anim.bowbash.editor.sound.desc")));
        if (!a.soundHash.isEmpty() || !a.soundId.isEmpty()) {
            add(new Slider("anim.bowbash.editor.volume", 0, 1, 0.05, () -> a.soundVolume, v -> a.soundVolume = (float) v, v -> String.format("%.2f", v)));
            add(new Slider("anim.bowbash.editor.pitch_sound", 0.5, 2, 0.05, () -> a.soundPitch, v -> a.soundPitch = (float) v, v -> String.format("%.2f", v)));
        }
        // Plays the draft's hit effects two blocks ahead of the player's eyes, along the look
        // direction; nothing happens without a player.
        add(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.test_effects"), b -> {
            if (f_96541_.f_91074_ != null) {
                Vec3 at = f_96541_.f_91074_.m_146892_().m_82549_(f_96541_.f_91074_.m_20154_().m_82490_(2));
                AnimEffectsClient.play(anim, at, true);
            }
        }).m_252987_(PANEL_X, 0, PANEL_W, 20).m_253136_());
    }

    // ---------------------------------------------------------------- sound picker

    /**
     * The sound picker: .ogg files from the shared folder plus every registered sound event,
     * searchable and sortable.  Clicking a row previews it; Use puts it on the animation.
     */
    public static class SoundScreen extends Screen {
        private final AnimEditorScreen editor;
        private Component error;
        private SoundList list;
        private EditBox search;
        /**
         * Both are static, so the sort order and search text survive closing and reopening the
         * picker.
         */
        private static int sort; // 0 A-Z, 1 Z-A, 2 by source - remembered for the session
        private static String lastSearch = "";
        private final List<Choice> all = new ArrayList<>();

        SoundScreen(AnimEditorScreen editor) {
            super(Component.m_237115_("anim.bowbash.sound.title"));
            this.editor = editor;
        }

        /**
         * source: 0 is a file in the shared folder, 1 a bowbash namespace, 2 minecraft, 3 anything
         * else. Files carry `file`, registered sounds carry `id`.
         */
        private record Choice(String label, int source, @Nullable Path file, @Nullable ResourceLocation id) {
        }

        /**
         * A failure to read the folder is logged, and the picker still offers the registered
         * sounds.
         */
        @Override
        protected void m_7856_() {
            all.clear();
            try {
                Files.createDirectories(folder());
                try (Stream<Path> stream = Files.list(folder())) {
                    stream.filter(p -> p.toString().toLowerCase(Locale.ROOT).endsWith(".ogg"))
                            .forEach(p -> all.add(new Choice(p.getFileName().toString(), 0, p, null)));
                }
            } catch (Exception e) {
                BowbashMod.LOGGER.warn("Couldn't list sounds", e);
            }
            // Sorts each id from the sound manager by namespace into source 1, 2 or 3.
            for (ResourceLocation id : f_96541_.m_91106_().m_120354_()) {
                String ns = id.m_135827_();
                int source = ns.startsWith("bowbash") ? 1 : ns.equals("minecraft") ? 2 : 3;
                all.add(new Choice(id.toString(), source, null, id));
            }
            int top = 52, bottom = this.f_96544_ - 34;
            search = new EditBox(f_96547_, this.f_96543_ / 2 - 150, 30, 196, 18, Component.m_237115_("anim.bowbash.sound.search"));
            search.m_94144_(lastSearch);
            // Typing refilters the existing list without a rebuild, so the search box keeps focus.
            search.m_94151_(s -> {
                lastSearch = s;
                refill();
            });
            m_142416_(search);
            // Changing the sort rebuilds the screen so the button label updates; this also
            // re-reads the folder.
            m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.sound.sort." + sort), b -> {
                sort = (sort + 1) % 3;
                m_232761_();
            }).m_252987_(this.f_96543_ / 2 + 50, 29, 100, 20).m_253136_());
            list = new SoundList(f_96541_, this.f_96543_, this.f_96544_, top, bottom);
            m_7787_(list);
            // refill needs the list, so it runs only after the list is created.
            refill();
            int y = this.f_96544_ - 28;
            m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.sound.use"), b -> use()).m_252987_(this.f_96543_ / 2 - 150, y, 96, 20).m_253136_());
            // Clears every sound field on the draft and goes back to the editor.
            m_142416_(Button.m_253074_(Component.m_237115_("anim.bowbash.editor.sound_none"), b -> {
                editor.anim.soundHash = "";
                editor.anim.soundId = "";
                editor.anim.soundName = "";
                m_7379_();
            }).m_252987_(this.f_96543_ / 2 - 50, y, 96, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), b -> m_7379_()).m_252987_(this.f_96543_ / 2 + 54, y, 96, 20).m_253136_());
        }

        /**
         * Blank or whitespace-only search shows everything; matching ignores case. Sort 2 orders
         * by source number, then by label.
         */
        private void refill() {
            String q = lastSearch.toLowerCase(Locale.ROOT).trim();
            var order = Comparator.<Choice, String>comparing(c -> c.label().toLowerCase(Locale.ROOT));
            Comparator<Choice> cmp = sort == 0 ? order : sort == 1 ? order.reversed()
                    : Comparator.<Choice>comparingInt(c -> c.source()).thenComparing(order);
            list.replace(all.stream().filter(c -> q.isEmpty() || c.label().toLowerCase(Locale.ROOT).contains(q)).sorted(cmp).toList());
        }

        /** Plays a choice without committing it to the animation. */
        void preview(Choice c) {
            CustomAnim a = editor.anim;
            error = null;
            if (c.file() != null) {
                try {
                    String hash = CustomSounds.add(Files.readAllBytes(c.file()));
                    if (hash == null) {
                        error = Component.m_237110_("anim.bowbash.sound.bad", 256);
                    } else {
                        CustomSounds.play(hash, null, a.soundVolume, a.soundPitch);
                    }
                } catch (Exception e) {
                    error = Component.m_237115_("anim.bowbash.sound.unreadable");
                }
            } else if (c.id() != null) {
                f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvent.m_262824_(c.id()), a.soundPitch, a.soundVolume));
            }
        }

        /**
         * Does nothing when no row is selected. A file is stored and kept by hash, with its label
         * cut to 48 characters as the name. A registered sound keeps only its id. Any error leaves
         * the picker open with the message shown.
         */
        private void use() {
            SoundList.Entry e = list.m_93511_();
            if (e == null) {
                return;
            }
            Choice c = e.choice;
            CustomAnim a = editor.anim;
            if (c.file() != null) {
                try {
                    String hash = CustomSounds.add(Files.readAllBytes(c.file()));
                    if (hash == null) {
                        error = Component.m_237110_("anim.bowbash.sound.bad", 256);
                        return;
                    }
                    a.soundHash = hash;
                    a.soundId = "";
                    a.soundName = c.label().length() > 48 ? c.label().substring(0, 48) : c.label();
                } catch (Exception ex) {
                    error = Component.m_237115_("anim.bowbash.sound.unreadable");
                    return;
                }
            } else if (c.id() != null) {
                a.soundHash = "";
                a.soundId = c.id().toString();
                a.soundName = "";
            }
            m_7379_();
        }

        /**
         * An error replaces the folder hint line and is drawn in red.
         */
        @Override
        public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            this.m_280273_(g);
            list.m_88315_(g, mouseX, mouseY, partialTick);
            g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xFFFFFF);
            g.m_280653_(this.f_96547_, error != null ? error
                    : Component.m_237110_("anim.bowbash.sound.where", folder().getFileName().toString()), this.f_96543_ / 2, 17, error != null ? 0xFF5555 : 0x888888);
            super.m_88315_(g, mouseX, mouseY, partialTick);
        }

        /**
         * Returning false keeps the game running while the picker is open.
         */
        @Override
        public boolean m_7043_() {
            return false;
        }

        /**
         * Closing always returns to the editor, which rebuilds its widgets and so shows the new
         * sound label.
         */
        @Override
        public void m_7379_() {
            f_96541_.m_91152_(editor);
        }

        /** The scrollable list of choices. */
        class SoundList extends ObjectSelectionList<SoundList.Entry> {
            SoundList(Minecraft minecraft, int width, int height, int top, int bottom) {
                super(minecraft, width, height, top, bottom, 14);
            }

            /**
             * Replaces all rows and scrolls back to the top.
             */
            void replace(List<Choice> choices) {
                m_93516_();
                for (Choice choice : choices) {
                    m_7085_(new Entry(choice));
                }
                m_93410_(0);
            }

            /**
             * Rows are 300 pixels wide, and the scrollbar sits 160 pixels right of the centre.
             */
            @Override
            public int m_5759_() {
                return 300;
            }

            @Override
            protected int m_5756_() {
                return f_93388_ / 2 + 160;
            }

            class Entry extends ObjectSelectionList.Entry<Entry> {
                final Choice choice;

                Entry(Choice choice) {
                    this.choice = choice;
                }

                /**
                 * The source tag is drawn grey on the left, and the label 44 pixels in, coloured
                 * by source.
                 */
                @Override
                public void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
                    int colour = choice.source() == 0 ? 0x55FFFF : choice.source() == 1 ? 0xFFAA00
                            : choice.source() == 2 ? 0xFFFFFF : 0xAAAAAA;
                    g.m_280430_(SoundScreen.this.f_96547_, Component.m_237115_("anim.bowbash.sound.source." + choice.source()), left + 2, top + 2, 0x777777);
                    g.m_280488_(SoundScreen.this.f_96547_, choice.label(), left + 44, top + 2, colour);
                }

                @Override
                public boolean m_6375_(double mouseX, double mouseY, int button) {
                    SoundList.this.m_6987_(this);
                    SoundScreen.this.preview(choice);
                    return true;
                }

                @Override
                public Component m_142172_() {
                    return Component.m_237113_(choice.label());
                }
            }
        }
    }

    // ---------------------------------------------------------------- save / export / import

    private void note(Component message) {
        notice = message;
        noticeUntilMs = System.currentTimeMillis() + 4000;
    }

    /**
     * A custom sound is uploaded before the save packet, so the server can resolve its hash. The
     * draft is sent even when invalid; only the message and its colour differ.
     */
    private void save() {
        if (!anim.soundHash.isEmpty()) {
            CustomSounds.upload(anim.soundHash);
        }
        BowbashMod.PACKET_HANDLER.sendToServer(new AnimSlots.SaveMessage(slot, anim.save()));
        note(Component.m_237115_(anim.valid() ? "anim.bowbash.editor.saved" : "anim.bowbash.editor.saved_invalid").m_130940_(anim.valid() ? ChatFormatting.GREEN : ChatFormatting.YELLOW));
    }

    /**
     * Invalid drafts are refused. The test lasts the swing plus 700 ms, so a 600 ms swing keeps
     * the camera in third person for 1300 ms.
     */
    private void test() {
        if (!anim.valid()) {
            note(Component.m_237115_("anim.bowbash.editor.test_invalid").m_130940_(ChatFormatting.RED));
            return;
        }
        cameraBefore = f_96541_.f_91066_.m_92176_();
        f_96541_.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        SwordSwingClient.testCustom(anim);
        testUntilMs = System.currentTimeMillis() + anim.durationMs() + 700;
    }

    private boolean testing() {
        return testUntilMs != 0;
    }

    /**
     * The name is reduced to letters, digits, spaces, underscores and hyphens, so "Spin/Slash!"
     * becomes "SpinSlash", with "animation" used when nothing is left. A taken name gets " (2)", "
     * (3)" and so on. The sound bytes are embedded as Base64 under SoundData, and the NBT is
     * written as pretty-printed JSON.
     */
    private void export() {
        try {
            Files.createDirectories(folder());
            String base = anim.name.replaceAll("[^A-Za-z0-9 _-]", "").trim();
            if (base.isEmpty()) {
                base = "animation";
            }
            Path out = folder().resolve(base + ".json");
            for (int i = 2; Files.exists(out) && i < 1000; i++) {
                out = folder().resolve(base + " (" + i + ").json");
            }
            CompoundTag tag = anim.save();
            // the sound bytes ride along, so a shared file carries its sound
            byte[] sound = anim.soundHash.isEmpty() ? null : CustomSounds.get(anim.soundHash);
            if (sound != null) {
                tag.m_128359_("SoundData", Base64.getEncoder().encodeToString(sound));
            }
            JsonElement json = NbtOps.f_128958_.convertTo(JsonOps.INSTANCE, tag);
            try (Writer writer = Files.newBufferedWriter(out)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
            }
            note(Component.m_237110_("anim.bowbash.editor.exported", out.getFileName().toString()).m_130940_(ChatFormatting.GREEN));
        } catch (Exception e) {
            BowbashMod.LOGGER.warn("Couldn't export animation", e);
            note(Component.m_237115_("anim.bowbash.editor.export_failed").m_130940_(ChatFormatting.RED));
        }
    }

    // ---------------------------------------------------------------- undo / redo

    /**
     * Snapshot on change, whoever changed it: the draft is diffed against the last snapshot each
     * tick, which covers every mutation path with no per-widget bookkeeping.  Nothing is recorded
     * while a mouse button is held, so one slider drag lands as a single step.
     */
    private void checkpoint() {
        // No step is recorded during a test.
        if (testing() || f_96541_.f_91067_.m_91560_() || f_96541_.f_91067_.m_91584_()) {
            return;
        }
        CompoundTag now = anim.save();
        if (now.equals(lastSeen)) {
            return;
        }
        // typing in a text box collapses into one undo step
        long nowMs = System.currentTimeMillis();
        // When a text box has focus and the last change was under a second ago, nothing is pushed;
        // lastSeen still advances, so the snapshot from before the typing stays on top and one
        // undo reverts the whole burst.
        boolean typing = this.m_7222_() instanceof EditBox && nowMs - lastStepMs < 1000;
        if (!typing) {
            undo.push(lastSeen);
            while (undo.size() > MAX_UNDO) {
                undo.removeLast();
            }
        }
        // Any new change makes the redo history unreachable.
        redo.clear();
        lastSeen = now;
        lastStepMs = nowMs;
        // The buttons are null until the first m_7856_ has run.
        if (undoButton != null) {
            undoButton.f_93623_ = true;
            redoButton.f_93623_ = false;
        }
    }

    /**
     * checkpoint runs first so an edit not yet recorded becomes its own step. The current state
     * then goes onto the redo stack before the older snapshot is restored.
     */
    private void undo() {
        checkpoint(); // fold in a pending change first
        if (!undo.isEmpty()) {
            redo.push(lastSeen);
            restore(undo.pop());
        }
    }

    private void redo() {
        checkpoint();
        if (!redo.isEmpty()) {
            undo.push(lastSeen);
            restore(redo.pop());
        }
    }

    /**
     * A fresh CustomAnim is loaded from the tag. The rebuild gives the controls the new object,
     * and lastStepMs of 0 keeps the next typing from merging into the restored state.
     */
    private void restore(CompoundTag tag) {
        anim = CustomAnim.load(tag);
        lastSeen = tag;
        lastStepMs = 0L;
        selected = Mth.m_14045_(selected, 0, Math.max(0, anim.frames.size() - 1));
        m_232761_();
    }

    /**
     * Uses the Screen helpers for the Ctrl and Shift state; shortcuts are ignored during a test,
     * and other keys go to the widgets.
     */
    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // ctrl+Z undoes, ctrl+shift+Z and ctrl+Y redo
        if (!testing() && Screen.m_96637_()) {
            if (key == GLFW.GLFW_KEY_Z) {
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

    /**
     * Each tick records pending changes first, then ends a finished test and puts the camera back.
     */
    @Override
    public void m_86600_() {
        checkpoint();
        if (testing() && System.currentTimeMillis() > testUntilMs) {
            testUntilMs = 0;
            if (cameraBefore != null) {
                f_96541_.f_91066_.m_92157_(cameraBefore);
            }
        }
    }

    /**
     * During a test the editor draws only a title, so the swing in the world stays visible.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (testing()) {
            // while testing only a title is drawn, so the swing itself can be watched
            g.m_280653_(this.f_96547_, Component.m_237115_("anim.bowbash.editor.testing"), this.f_96543_ / 2, 12, 0xFFFF55);
            return;
        }
        this.m_280273_(g);
        int top = panelTop(), bottom = panelBottom();
        // The maximum scroll is the bottom of the last row minus panelBottom. Example: last row at
        // y 600 with bottom 266 allows up to 350 + ROW = 356 pixels. Widgets not wholly inside the
        // panel are hidden.
        float max = Math.max(0, (panel.isEmpty() ? 0 : panelY.get(panelY.size() - 1) + ROW) - bottom);
        scroll = Mth.m_14036_(scroll, 0, max);
        for (int i = 0; i < panel.size(); i++) {
            AbstractWidget widget = panel.get(i);
            int y = panelY.get(i) - (int) scroll;
            widget.m_253211_(y);
            widget.f_93624_ = y >= top && y + widget.m_93694_() <= bottom;
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
        drawPreview(g);
        // the stats column scrolls, so clip it to the area below its toggles
        g.m_280588_(statsX(), 76, this.f_96543_, this.f_96544_ - 30);
        drawStats(g);
        drawProblems(g);
        g.m_280618_();
        statsScroll = Mth.m_14036_(statsScroll, 0, Math.max(0f, statsHeight - (this.f_96544_ - 30 - STATS_TOP)));
        if (notice != null && System.currentTimeMillis() < noticeUntilMs) {
            // The notice is drawn at a fixed x of 400 in the footer line.
            g.m_280430_(this.f_96547_, notice, 400, this.f_96544_ - 20, 0xFFFFFF);
        }
    }

    /** Lists what makes the animation invalid, one wrapped line per problem, below the stats. */
    private void drawProblems(GuiGraphics g) {
        int x = statsX();
        int wrap = this.f_96543_ - x - 8;
        if (wrap < 60) {
            return;
        }
        int y = statsBottom + 8;
        g.m_280430_(f_96547_, Component.m_237115_("anim.bowbash.editor.problems").m_130940_(ChatFormatting.UNDERLINE), x, y, 0xFFFFFF);
        y += 12;
        List<String> problems = anim.problems();
        if (problems.isEmpty()) {
            g.m_280554_(f_96547_, Component.m_237115_("anim.bowbash.editor.no_problems").m_130940_(ChatFormatting.GREEN), x, y, wrap, 0x55FF55);
            y += 12;
        }
        for (String problem : problems) {
            Component line = Component.m_237110_(problem, anim.maxFrames()).m_130940_(ChatFormatting.RED);
            g.m_280554_(f_96547_, line, x, y, wrap, 0xFF5555);
            y += f_96547_.m_239133_(line, wrap) + 3;
        }
        statsHeight = (y + (int) statsScroll) - STATS_TOP;
    }

    /**
     * Where the stats text ended, set by drawStats and read by drawProblems in the same frame.
     */
    private int statsBottom = STATS_TOP;

    private static final int STATS_TOP = 78;

    /**
     * The numbers next to the model: damage per hit and per attack, length, arc size, stamina,
     * knockback, movement and trigger, for the weapon in the menu's first slot.
     */
    private void drawStats(GuiGraphics g) {
        int x = statsX();
        int wrap = this.f_96543_ - x - 8;
        int y = STATS_TOP - (int) statsScroll;
        statsBottom = y;
        if (wrap < 60) {
            return;
        }
        ItemStack sword = f_96541_.f_91074_ != null && f_96541_.f_91074_.f_36096_ instanceof DummyGuiMenu m
                ? m.m_38853_(0).m_7993_() : ItemStack.f_41583_;
        double base = 1;
        for (AttributeModifier modifier : sword.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) {
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                base += modifier.m_22218_();
            }
        }
        // Per attack is the per-hit damage times the repeat count.
        float cap = AnimSlots.heavy(sword) ? AnimSlots.HEAVY_CAP : AnimSlots.LIGHT_CAP;
        double perHit = Math.min(base, cap);
        int repeats = anim.repeats();
        float[] box = anim.frames.isEmpty() ? new float[] {0, 0, 1} : SwordSwingClient.customHitbox(anim);
        // A slam costs 15 and a constant animation adds 5; the label says whether that is per loop
        // or per attack.
        float stamina = (anim.slam() ? 15f : 0f) + (anim.constant ? 5f : 0f);
        // Pitch beyond ±30 wins first. Otherwise the yaw chooses: above 135 is toward, above 45 is
        // side, else away. Yaw 90 with pitch 0 reads "side".
        String kbWay = anim.knockbackPitch < -30 ? "down" : anim.knockbackPitch > 30 ? "up"
                : Math.abs(anim.knockbackYaw) > 135 ? "toward" : Math.abs(anim.knockbackYaw) > 45 ? "side" : "away";
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237110_("anim.bowbash.stats.damage", String.format("%.1f", perHit), (int) cap));
        lines.add(Component.m_237110_("anim.bowbash.stats.per_attack", String.format("%.1f", perHit * repeats), repeats));
        lines.add(Component.m_237110_("anim.bowbash.stats.length", anim.durationMs(), String.format("%.2f", 1000.0 / (anim.durationMs() + 350L))));
        lines.add(Component.m_237110_("anim.bowbash.stats.arc", Math.round(box[0] * 2), Math.round(box[1] * 2), String.format("%.1f", 3 * box[2] + 0.3f)));
        lines.add(Component.m_237110_("anim.bowbash.stats.stamina", (int) stamina, Component.m_237115_(anim.constant ? "anim.bowbash.stats.each_loop" : "anim.bowbash.stats.each_attack")));
        lines.add(Component.m_237110_("anim.bowbash.stats.knockback", String.format("%.1f", anim.knockbackPower), Component.m_237115_("anim.bowbash.stats.kb." + kbWay)));
        lines.add(Component.m_237110_("anim.bowbash.stats.movement", String.format("%.1f", anim.jump), String.format("%.1f", 2.2f * anim.momentumForward), String.format("%.1f", 2.2f * Math.abs(anim.momentumSide))));
        lines.add(Component.m_237110_("anim.bowbash.stats.trigger", Component.m_237115_(anim.rightClick ? "anim.bowbash.editor.right_click" : "anim.bowbash.editor.combo"), Component.m_237115_(anim.constant ? "anim.bowbash.stats.held" : "anim.bowbash.stats.single")));
        lines.add(Component.m_237115_(anim.usesBothHands() ? "anim.bowbash.stats.two_hands" : "anim.bowbash.stats.one_hand"));
        lines.add(Component.m_237115_(anim.enchantEffects ? "anim.bowbash.stats.enchants_on" : "anim.bowbash.stats.enchants_off"));
        if (anim.isFinisher()) {
            lines.add(Component.m_237115_("anim.bowbash.editor.finisher." + anim.finisher).m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
        if (anim.slam() || anim.slamAfter) {
            lines.add(Component.m_237115_("anim.bowbash.stats.slam").m_130940_(ChatFormatting.GOLD));
        }
        g.m_280430_(f_96547_, Component.m_237115_("anim.bowbash.stats.title").m_130940_(ChatFormatting.UNDERLINE), x, y, 0xFFFFFF);
        y += 12;
        for (Component line : lines) {
            g.m_280554_(f_96547_, line, x, y, wrap, 0xCCCCCC);
            y += f_96547_.m_239133_(line, wrap) + 2;
        }
        statsBottom = y;
    }

    /**
     * The preview viewport: a ground grid, the player model holding the equipped weapon, and the
     * streak and knockback helpers.  Draggable and zoomable.
     */
    private void drawPreview(GuiGraphics g) {
        LocalPlayer player = f_96541_.f_91074_;
        if (player == null) {
            return;
        }
        int x = previewX(), y = 30, size = previewSize();
        g.m_280509_(x, y, x + size, y + size, 0xA0101018);
        g.m_280430_(f_96547_, Component.m_237115_("anim.bowbash.editor.drag"), x + 4, y + 4, 0x777777);

        ItemStack sword = player.f_36096_ instanceof DummyGuiMenu m ? m.m_38853_(0).m_7993_() : ItemStack.f_41583_;
        // -1 plays the animation; otherwise the progress at which the selected frame is held
        float progress = (playing || anim.frames.isEmpty()) ? -1f : (selected + 1f) / (anim.frames.size() + 1f);
        float scale = (size / 2.9f) / zoom; // zoom magnifies; the model stays centred
        g.m_280588_(x, y, x + size, y + size);
        drawGround(g, x, y, size, scale);
        if (!playing && onionSkin && selected > 0) {
            // onion skin: ghost the previous frame in blue
            float prevProgress = (float) selected / (anim.frames.size() + 1f);
            RenderSystem.setShaderColor(0.35f, 0.35f, 0.5f, 1f);
            try {
                drawModel(g, player, sword, 1, prevProgress, x, y, size, scale);
            } finally {
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            }
        }
        drawModel(g, player, sword, 0, progress, x, y, size, scale);
        // the helpers are clipped to the viewport like the model
        if (!anim.frames.isEmpty()) {
            drawHelpers(g, player, sword, progress, x, y, size, scale);
        }
        g.m_280618_();
    }

    /**
     * One copy of the model.  {@code slot} 0 is the main model, 1 the onion-skin ghost; the
     * player's held item and rotations are swapped in for the render and restored after.
     */
    private void drawModel(GuiGraphics g, LocalPlayer player, ItemStack sword, int slot, float progress,
                           int x, int y, int size, float scale) {
        Puppets.renderPreview(slot, () -> {
            long elapsed = SwordSwingClient.previewFrame(anim, progress);
            if (slot == 0) {
                previewStartMs = System.currentTimeMillis() - elapsed; // helper streak follows
            }
            float faceYaw = 180f + previewYaw;
            // only a playing animation drifts with its momentum
            Vector3f moved = progress < 0 ? movement(elapsed, faceYaw, player.m_5737_() == HumanoidArm.LEFT ? -1 : 1) : new Vector3f();
            Quaternionf turn = new Quaternionf().rotateZ((float) Math.PI).rotateX(previewPitch * 0.017453292F);
            Vector3f screen = new Quaternionf(turn).transform(new Vector3f(moved));
            Inventory inventory = player.m_150109_();
            int heldSlot = inventory.f_35977_;
            ItemStack saved = inventory.f_35974_.get(heldSlot);
            float bodyRot = player.f_20883_, bodyRotO = player.f_20884_, yRot = player.m_146908_(), yRotO = player.f_19859_,
                    xRot = player.m_146909_(), xRotO = player.f_19860_, headRot = player.f_20885_, headRotO = player.f_20886_;
            try {
                // An empty weapon slot leaves the player's own held item in the hand.
                if (!sword.m_41619_()) {
                    inventory.f_35974_.set(heldSlot, sword);
                }
                player.f_20883_ = faceYaw;
                player.f_20884_ = faceYaw;
                player.m_146922_(faceYaw);
                player.f_19859_ = faceYaw;
                player.m_146926_(0);
                player.f_19860_ = 0;
                player.f_20885_ = faceYaw;
                player.f_20886_ = faceYaw;
                InventoryScreen.m_280432_(g, x + size / 2 + (int) (screen.x * scale), floorY(y, size) + (int) (screen.y * scale),
                        Math.max(1, (int) scale), turn, new Quaternionf().rotateX(previewPitch * 0.017453292F), player);
            } finally {
                inventory.f_35974_.set(heldSlot, saved); // the real held item goes back
                player.f_20883_ = bodyRot;
                player.f_20884_ = bodyRotO;
                player.m_146922_(yRot);
                player.f_19859_ = yRotO;
                player.m_146926_(xRot);
                player.f_19860_ = xRotO;
                player.f_20885_ = headRot;
                player.f_20886_ = headRotO;
            }
        });
    }

    /**
     * The streak progress at a point in playback: the swing up to the last frame, a 350 ms hold
     * there, then the rest of the swing.
     */
    private float progressAt(long elapsedMs) {
        int frames = anim.frames.size();
        float travel = (float) frames / (frames + 1f);
        float swingMs = anim.durationMs();
        float holdMs = travel * swingMs;
        return elapsedMs < holdMs ? elapsedMs / swingMs
                : elapsedMs < holdMs + 350 ? travel : travel + (elapsedMs - holdMs - 350) / swingMs;
    }

    /** Project one player-space point (held along the facing direction) to preview pixels. */
    private float[] project(Quaternionf turn, float yaw, Vector3f moved, float arm, float side,
                            float up, float ahead, int cx, int cy, float scale) {
        Vector3f world = facing(yaw, side * arm, ahead).add(0, up, 0).add(moved);
        Vector3f screen = turn.transform(world);
        return new float[] {cx + screen.x * scale, cy + screen.y * scale};
    }

    /** Draws the blade streak and the knockback arrow over the preview. */
    private void drawHelpers(GuiGraphics g, LocalPlayer player, ItemStack sword, float progress,
                             int x, int y, int size, float scale) {
        Quaternionf turn = new Quaternionf().rotateZ((float) Math.PI).rotateX(previewPitch * 0.017453292F);
        float faceYaw = 180f + previewYaw, facing = faceYaw * 0.017453292F, arm = player.m_5737_() == HumanoidArm.LEFT ? -1 : 1;
        int cx = x + size / 2, cy = floorY(y, size);
        // One helper loop lasts the swing, 350 ms, a third of the swing and 400 ms more: a 600 ms
        // swing repeats every 1550 ms.
        long elapsed = (System.currentTimeMillis() - previewStartMs) % (anim.durationMs() + 350L + anim.durationMs() / 3L + 400L);
        Vector3f moved = progress < 0 ? movement(elapsed, faceYaw, arm) : new Vector3f();
        float eye = player.m_20192_();
        // Blade length depends on the held weapon class, with 1 for anything else.
        float length = sword.m_41720_() instanceof ZweihanderItem ? 1.6f : sword.m_41720_() instanceof LongswordItem ? 1.3f
                : sword.m_41720_() instanceof DaggerItem ? 0.7f : 1f;

        if (showStreak) {
            // sample the swing 40 times and join successive blade positions with quads; the part
            // just swung is drawn brighter
            int frames = anim.frames.size();
            // Samples run from the first frame's progress to the last. Segments swung within the
            // last 0.25 of progress fade from alpha 240 down to 40, so an age of 0.125 gives 200 ×
            // 0.5 + 40 = 140. A held frame draws every segment at 40.
            float start = 1f / (frames + 1f), end = (float) frames / (frames + 1f);
            float now = progress >= 0 ? end : progressAt(elapsed); // a held frame draws the whole ribbon dim
            // A negative trail colour draws the streak white.
            int rgb = anim.trailRgb() < 0 ? 0xFFFFFF : anim.trailRgb();
            float[] prevA = null, prevB = null;

            for (int s = 0; s <= 40; s++) {
                float t = start + (end - start) * s / 40f;
                float[] pose = SwordSwingClient.customPose(anim, t);
                float[][] edges = bladeAt(pose, arm, length);
                float[] pA = project(turn, facing, moved, arm, edges[0][0], edges[0][1] + eye, edges[0][2], cx, cy, scale);
                float[] pB = project(turn, facing, moved, arm, edges[1][0], edges[1][1] + eye, edges[1][2], cx, cy, scale);
                if (prevA != null) {
                    float age = now - t;
                    int brightness = progress < 0 && age >= 0 && age < 0.25f ? (int) (200 * (1 - age / 0.25f)) + 40 : 40;
                    quad(g, prevA, prevB, pB, pA, (brightness << 24) | rgb);
                }
                prevA = pA;
                prevB = pB;
            }
        }

        // the knockback arrow: direction from the knockback angles, length from its power
        if (showKnockback && anim.knockbackPower > 0) {
            float yaw = anim.knockbackYaw * 0.017453292F, pitch = anim.knockbackPitch * 0.017453292F;
            float reach = 0.4f + anim.knockbackPower * 0.5f;
            float dx = Mth.m_14031_(yaw) * Mth.m_14089_(pitch), dz = Mth.m_14089_(yaw) * Mth.m_14089_(pitch), dy = Mth.m_14031_(pitch);
            float[] from = project(turn, facing, new Vector3f(), arm, 0, 1f, 1.8f, cx, cy, scale);
            float[] tip = project(turn, facing, new Vector3f(), arm, dx * reach * arm, 1f + dy * reach,
                    1.8f + dz * reach, cx, cy, scale);
            int colour = 0xFFFFAA33;
            line(g, (int) from[0], (int) from[1], (int) tip[0], (int) tip[1], colour);
            // an arrowhead, so the direction is never read backwards
            float ax = tip[0] - from[0], ay = tip[1] - from[1];
            float len = Mth.m_14116_(ax * ax + ay * ay);
            if (len > 2f) {
                ax /= len;
                ay /= len;
                float head = Math.min(8f, len * 0.35f);
                line(g, (int) tip[0], (int) tip[1], (int) (tip[0] - head * (ax - ay * 0.6f)), (int) (tip[1] - head * (ay + ax * 0.6f)), colour);
                line(g, (int) tip[0], (int) tip[1], (int) (tip[0] - head * (ax + ay * 0.6f)), (int) (tip[1] - head * (ay - ax * 0.6f)), colour);
            }
            g.m_280509_((int) from[0] - 2, (int) from[1] - 2, (int) from[0] + 2, (int) from[1] + 2, colour);
        }
        // Flushes the queued quads while the viewport clip set by drawPreview is still in place.
        g.m_280262_();
    }

    /** The blade's base/tip anchors for one pose sample, with the weapon tilt and turn folded in. */
    private float[][] bladeAt(float[] pose, float arm, float length) {
        float swing = pose[0] * 0.017453292F, elevation = pose[3] * 0.017453292F, reach = 0.91f * (pose.length > 4 ? pose[4] : 1);
        Vector3f hand = new Vector3f(reach * Mth.m_14031_(swing), pose[1], reach * Mth.m_14089_(swing));
        Vector3f pointing = new Vector3f(Mth.m_14031_(swing) * Mth.m_14089_(elevation), Mth.m_14031_(elevation), Mth.m_14089_(swing) * Mth.m_14089_(elevation));
        final int WEAPON_TILT = 18, WEAPON_TURN = 19;
        if (pose.length > WEAPON_TURN) {
            float spin = pose[WEAPON_TURN] * 0.017453292F;
            float x = pointing.x * Mth.m_14089_(spin) + pointing.z * Mth.m_14031_(spin), z = -pointing.x * Mth.m_14031_(spin) + pointing.z * Mth.m_14089_(spin);
            float horizontal = Mth.m_14116_(x * x + z * z),
                    tilted = (float) Math.atan2(pointing.y, horizontal) + pose[WEAPON_TILT] * 0.017453292F;
            float ratio = horizontal < 1e-5f ? 0 : Mth.m_14089_(tilted) / horizontal;
            pointing.set(x * ratio, Mth.m_14031_(tilted), z * ratio);
        }
        Vector3f base = new Vector3f(pointing).mul(0.25f).add(hand), tip = new Vector3f(pointing).mul(length).add(hand);
        return new float[][] {{base.x, base.y, base.z}, {tip.x, tip.y, tip.z}};
    }

    /** One filled quad, flat on the preview plane, wound both ways so it shows from either side. */
    private static void quad(GuiGraphics g, float[] a, float[] b, float[] c, float[] d, int colour) {
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        VertexConsumer buffer = g.m_280091_().m_6299_(RenderType.m_285907_());
        for (float[] p : new float[][] {a, b, c, d, d, c, b, a}) {
            buffer.m_252986_(pose, p[0], p[1], 0).m_193479_(colour).m_5752_();
        }
    }

    /** The model's feet sit a fifth of the viewport above its bottom edge. */
    private int floorY(int y, int size) {
        return y + size - size / 5;
    }

    /**
     * The grid covers ±(ceil(3 × zoom) + 1) blocks: 4 at zoom 1 and 13 at zoom 4. The centre lines
     * use alpha 0x70, the rest 0x30.
     */
    private void drawGround(GuiGraphics g, int x, int y, int size, float scale) {
        Quaternionf turn = new Quaternionf().rotateZ((float) Math.PI).rotateX(previewPitch * 0.017453292F);
        float facing = (180f + previewYaw) * 0.017453292F;
        int cx = x + size / 2, cy = floorY(y, size);
        // a square grid under the model that grows with the zoom
        int half = (int) Math.ceil(3 * zoom) + 1;
        for (int i = -half; i <= half; i++) {
            int colour = i == 0 ? 0x70FFFFFF : 0x30FFFFFF;
            groundLine(g, turn, facing, i, -half, i, half, cx, cy, scale, colour);
            groundLine(g, turn, facing, -half, i, half, i, cx, cy, scale, colour);
        }
        g.m_280262_();
    }


    private void groundLine(GuiGraphics g, Quaternionf turn, float facing, float x0, float z0, float x1, float z1, int cx, int cy, float scale, int colour) {
        Vector3f a = turn.transform(facing(facing, x0, z0)), b = turn.transform(facing(facing, x1, z1));
        line(g, cx + (int) (a.x * scale), cy + (int) (a.y * scale), cx + (int) (b.x * scale), cy + (int) (b.y * scale), colour);
    }

    /** Player offset ({@code sideways, ahead}; +ahead is the way they face) rotated into world XZ. */
    private Vector3f facing(float yaw, float sideways, float ahead) {
        return new Vector3f(-Mth.m_14031_(yaw) * ahead - Mth.m_14089_(yaw) * sideways, 0, Mth.m_14089_(yaw) * ahead - Mth.m_14031_(yaw) * sideways);
    }

    /** A one-pixel-wide line drawn as a quad, wound both ways. */
    private static void line(GuiGraphics g, int x0, int y0, int x1, int y1, int colour) {
        float dx = x1 - x0, dy = y1 - y0, length = Mth.m_14116_(dx * dx + dy * dy);
        if (length < 0.5f) {
            return;
        }
        float nx = -dy / length * 0.5f, ny = dx / length * 0.5f; // half-width normal
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        VertexConsumer buffer = g.m_280091_().m_6299_(RenderType.m_285907_());
        buffer.m_252986_(pose, x0 + nx, y0 + ny, 0).m_193479_(colour).m_5752_();
        buffer.m_252986_(pose, x0 - nx, y0 - ny, 0).m_193479_(colour).m_5752_();
        buffer.m_252986_(pose, x1 - nx, y1 - ny, 0).m_193479_(colour).m_5752_();
        buffer.m_252986_(pose, x1 + nx, y1 + ny, 0).m_193479_(colour).m_5752_();
        buffer.m_252986_(pose, x1 + nx, y1 + ny, 0).m_193479_(colour).m_5752_();
        buffer.m_252986_(pose, x1 - nx, y1 - ny, 0).m_193479_(colour).m_5752_();
        buffer.m_252986_(pose, x0 - nx, y0 - ny, 0).m_193479_(colour).m_5752_();
        buffer.m_252986_(pose, x0 + nx, y0 + ny, 0).m_193479_(colour).m_5752_();
    }

    /**
     * The model's displacement from its starting point, simulated tick by tick (gravity and drag
     * while airborne, a 0.546 slide on the ground, the slam after the hit frame) and interpolated
     * within the current tick.
     */
    private Vector3f movement(long elapsedMs, float faceYaw, float arm) {
        float facing = faceYaw * 0.017453292F;
        double vx = -Mth.m_14031_(facing) * anim.momentumForward - Mth.m_14089_(facing) * anim.momentumSide * arm;
        double vz = Mth.m_14089_(facing) * anim.momentumForward - Mth.m_14031_(facing) * anim.momentumSide * arm;
        double vy = anim.jump > 0 ? Math.sqrt(anim.jump * 0.2) : 0;
        int slamTick = anim.slamAfter && !anim.frames.isEmpty() ? (int) ((float) (anim.hitFrame + 1) / (anim.frames.size() + 1)
                * anim.durationMs() / 50f) : -1;
        float ticks = elapsedMs / 50f;
        double x = 0, y = 0, z = 0, px = 0, py = 0, pz = 0;
        for (int tick = 0; tick <= (int) ticks; tick++) {
            px = x;
            py = y;
            pz = z;
            x += vx;
            y += vy;
            z += vz;
            // On the ground the height is pinned to 0 and the slide keeps 0.546 of the speed; in
            // the air gravity subtracts 0.08 and both drags apply.
            if (y <= 0) {
                y = 0;
                vy = 0;
                vx *= 0.546;
                vz *= 0.546;
            } else {
                vy = (vy - 0.08) * 0.98;
                vx *= 0.91;
                vz *= 0.91;
            }
            if (tick == slamTick && y > 0) {
                vy = -1.2;
            }
        }
        float frac = ticks - (int) ticks;
        return new Vector3f((float) Mth.m_14139_(frac, px, x), (float) Mth.m_14139_(frac, py, y), (float) Mth.m_14139_(frac, pz, z));
    }

    /**
     * Same square as drawPreview: from previewX, and from y 30, for previewSize pixels.
     */
    private boolean overPreview(double mx, double my) {
        int x = previewX(), size = previewSize();
        return mx >= x && mx < x + size && my >= 30 && my < 30 + size;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging) {
            previewYaw = Mth.m_14177_(previewYaw - (float) dragX * 1.2f);
            previewPitch = Mth.m_14036_(previewPitch - (float) dragY * 0.8f, -60, 60);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        dragging = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Clicks are ignored during a test. Widgets get the click first, and only an unclaimed click
     * over the viewport starts a drag.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (testing()) {
            return false;
        }
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (overPreview(mouseX, mouseY)) {
            dragging = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (overPreview(mouseX, mouseY)) {
            zoom = Mth.m_14036_(zoom * (delta < 0 ? 1.15f : 1 / 1.15f), 1f, MAX_ZOOM);
            return true;
        }
        if (mouseX < PANEL_X + PANEL_W + 4) {
            scroll -= (float) (delta * ROW);
            return true;
        }
        if (mouseX >= statsX()) {
            statsScroll -= (float) (delta * 12);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Closing in the middle of a test still puts the camera back.
     */
    @Override
    public void m_7379_() {
        if (testing() && cameraBefore != null) {
            f_96541_.f_91066_.m_92157_(cameraBefore);
        }
        f_96541_.m_91152_(parent);
    }

    // ---------------------------------------------------------------- slider

    /** One live slider labelled {@code key}; its value snaps to {@code step} and shows via {@code format}. */
    private static class Slider extends AbstractSliderButton {
        private final String key;

        private final double min, max, step;
        private final DoubleConsumer setter;
        private final DoubleFunction<String> format;

        Slider(String key, double min, double max, double step, DoubleSupplier getter, DoubleConsumer setter, DoubleFunction<String> format) {
            super(PANEL_X, 0, PANEL_W, 20, Component.m_237119_(), (Mth.m_14008_(getter.getAsDouble(), min, max) - min) / (max - min));
            this.key = key;
            this.min = min;
            this.max = max;
            this.step = step;
            this.setter = setter;
            this.format = format;
            // Sets the label once at creation so it shows the current value before any drag.
            m_5695_();
        }

        private double value() {
            double v = min + f_93577_ * (max - min);
            return Math.round(v / step) * step;
        }

        /**
         * Label and setter both use the snapped value, so the draft only ever receives values on
         * the step grid.
         */
        @Override
        protected void m_5695_() {
            m_93666_(Component.m_237115_(key).m_130946_(": " + format.apply(value())));
        }

        @Override
        protected void m_5697_() {
            setter.accept(value());
        }
    }

    // ---------------------------------------------------------------- import

    /** The shared folder's .json files, listed: click one to load it into the editor. */
    public static class ImportScreen extends Screen {
        private final AnimEditorScreen editor;

        ImportScreen(AnimEditorScreen editor) {
            super(Component.m_237115_("anim.bowbash.import.title"));
            this.editor = editor;
        }

        @Override
        protected void m_7856_() {
            List<Path> files = new ArrayList<>();
            try {
                Files.createDirectories(folder());
                try (Stream<Path> stream = Files.list(folder())) {
                    stream.filter(p -> p.toString().endsWith(".json")).sorted().limit(12).forEach(files::add);
                }
            } catch (Exception e) {
                BowbashMod.LOGGER.warn("Couldn't list animations", e);
            }
            int y = 40;
            for (Path path : files) {
                m_142416_(Button.m_253074_(Component.m_237113_(path.getFileName().toString()), b -> pick(path)).m_252987_(this.f_96543_ / 2 - 100, y, 200, 20).m_253136_());
                y += 22;
            }
            // Back goes below the last file, or at least 30 pixels above the bottom edge.
            m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), b -> m_7379_()).m_252987_(this.f_96543_ / 2 - 100, Math.max(y + 8, this.f_96544_ - 30), 200, 20).m_253136_());
        }

        /**
         * The JSON is turned back into NBT. Embedded SoundData is decoded and stored, and its hash
         * is written as SoundHash when accepted; invalid Base64 is skipped. SoundData is always
         * removed before loading. A non-compound root or any exception reports a failure, and the
         * picker returns to the editor either way.
         */
        private void pick(Path path) {
            try (Reader reader = Files.newBufferedReader(path)) {
                Tag tag = JsonOps.INSTANCE.convertTo(NbtOps.f_128958_, JsonParser.parseReader(reader));
                if (tag instanceof CompoundTag compound) {
                    // sound bytes embedded by export go back into the sound store
                    if (compound.m_128441_("SoundData")) {
                        try {
                            byte[] bytes = Base64.getDecoder().decode(compound.m_128461_("SoundData"));
                            String hash = CustomSounds.add(bytes);
                            if (hash != null) {
                                compound.m_128359_("SoundHash", hash);
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                        compound.m_128473_("SoundData");
                    }
                    editor.load(CustomAnim.load(compound));
                } else {
                    editor.importFailed(path);
                }
            } catch (Exception e) {
                BowbashMod.LOGGER.warn("Couldn't import " + path, e);
                editor.importFailed(path);
            }
            m_7379_();
        }

        @Override
        public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            this.m_280273_(g);
            g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);
            g.m_280653_(this.f_96547_, Component.m_237110_("anim.bowbash.import.where", folder().toString()), this.f_96543_ / 2, 26, 0x888888);
            super.m_88315_(g, mouseX, mouseY, partialTick);
        }

        @Override
        public void m_7379_() {
            f_96541_.m_91152_(editor);
        }
    }

    void importFailed(Path path) {
        note(Component.m_237110_("anim.bowbash.editor.import_failed", path.getFileName().toString()).m_130940_(ChatFormatting.RED));
    }

    /**
     * Replaces the draft and selects frame 0. lastSeen still holds the state from before the
     * import, so the next tick's checkpoint records the import as a step that undo can revert.
     */
    void load(CustomAnim imported) {
        this.anim = imported;
        this.selected = 0;
        note(Component.m_237115_("anim.bowbash.editor.imported").m_130940_(ChatFormatting.GREEN));
    }
}
