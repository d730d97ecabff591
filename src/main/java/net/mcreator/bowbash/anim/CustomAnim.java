package net.mcreator.bowbash.anim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * An editable attack animation that saves to NBT. Loading clamps every value into range, so any
 * stored tag yields a usable object.
 */
public final class CustomAnim {

    // === Shared limits ==================================================================

    public static final int MIN_SPEED = 1;
    public static final int MAX_SPEED = 5;

    /** Real time of one pass, in milliseconds, per speed. */
    private static final int[] DURATION_MS = { 1600, 1300, 1000, 750, 500 };
    private static final int[] MAX_FRAMES = { 10, 8, 6, 5, 4 };

    /** Frame limits per speed for unsmoothed anims. */
    private static final int[] MAX_FRAMES_UNSMOOTHED = { 64, 54, 44, 34, 24 };

    /** Trail styles. The last one uses {@link #trailColour}. */
    public static final String[] TRAIL_PRESETS = {
            "weapon", "wooden", "stone", "copper", "iron", "gold", "diamond", "netherite", "custom" };
    /** Tint of each preset; -1 where the preset has no fixed colour. */
    public static final int[] PRESET_COLOURS = {
            -1, 10254918, 9079434, 14713178, 14211288, 16109372, 4910553, 5984085,
            -1 };

    /** Longest name kept; loading cuts longer ones. */
    public static final int MAX_NAME = 24;

    public String name = "Custom Attack";
    /** Playback speed, {@link #MIN_SPEED} (slowest) to {@link #MAX_SPEED} (fastest). */
    public int speed = 3;

    // === Poses ==========================================================================

    /** Whether frames are blended; unsmoothed anims may hold more frames. */
    public boolean smooth = true;

    /** The poses of the attack, in order. */
    public final List<Frame> frames = new ArrayList<>();
    /** Index into {@link #TRAIL_PRESETS} of the trail's look. */
    public int trailPreset;
    /**
     * Index into frames of the frame that hits. Load clamps it into the loaded frames, and
     * problems() reports values at or past the frame count.
     */
    public int hitFrame = 1;

    /** RGB used by the {@code custom} trail preset. */
    public int trailColour = 0xFFFFFF;

    /** Continuous attack; ignores {@link #loops} and cannot be a right-click or finisher attack. */
    public boolean constant;

    /** How many passes to run; only used at the top speed when not {@link #constant}. */
    public int loops = 1;
    public float jump;
    public boolean slamAfter;
    public float momentumForward;
    public float momentumSide;

    public float swingAngle;
    /** Needs at least one frame with the both-hands slot set. */
    public boolean twoHanded;
    public boolean rightClick;
    public boolean countsAsSlam;

    public float knockbackYaw;
    public float knockbackPitch = 10.0f;
    public float knockbackPower = 1.0f;

    public boolean enchantEffects = true;
    public boolean effectsEveryHit;

    /** One of the {@code FINISHER_} constants. */
    public int finisher;
    public static final int FINISHER_NONE = 0, FINISHER_CRIT = 1, FINISHER_BOSS = 2;

    public boolean flash;
    public int flashColour = 0xFFFFFF;
    public boolean invert;
    public float shake;

    /** Up to three particle frames of {@link #PIXELS} x {@link #PIXELS} pixels. */
    public static final int PIXELS = 8;
    public int particleFrames;
    /**
     * Each particle frame holds PIXELS*PIXELS = 64 pixels. Only the first particleFrames are
     * saved.
     */
    public final int[][] particlePixels = new int[3][64];
    public int particleCount = 8;

    /** Default icon size; pixels with zero alpha are transparent. */
    public static final int ICON = 16;
    /** Allowed icon sizes. */
    public static final int ICON_MIN = 8, ICON_MAX = 32;
    public int iconSize = ICON;
    /**
     * Always ICON_MAX*ICON_MAX = 1024 entries. Rows are packed at a stride of iconSize, not
     * ICON_MAX.
     */
    public final int[] icon = new int[ICON_MAX * ICON_MAX];

    /** Body slot that is no longer used; loading always zeroes it. */
    public static final int RETIRED_CURVE = 16;

    public float particleSize = 0.35f;

    public String soundHash = "";

    public String soundId = "";
    public String soundName = "";

    public float soundVolume = 1.0f;
    public float soundPitch = 1.0f;

    // === Frames =========================================================================

    /** Names of the extra pose values stored in {@link Frame#body}, by slot. */
    public static final String[] BODY = {
            "body_turn", "body_lean", "body_tilt", "head_turn", "head_tilt",
            "weapon_leg", "other_leg", "arm_raise", "arm_out", "grip", "both_hands",
            "trail_lift", "trail_stretch", "weapon_tilt", "weapon_turn", "arm_roll",
            "weapon_curve", "head_roll", "weapon_leg_out", "weapon_leg_twist", "other_leg_out",
            "other_leg_twist", "arm_twist", "main_arm_twist", "weapon_roll" };
    /** Loading clamps each slot to these bounds. */
    public static final float[] BODY_MIN = {
            -90, -45, -45, -80, -60, -90, -90, -90, -90, 0, 0, -1, 0,
            -180, -180, -90, -180, -45, -30, -60, -30, -60, -90, -90, -180 };
    public static final float[] BODY_MAX = {
            90, 60, 45, 80, 60, 90, 90, 180, 90, 1, 1, 1, 1, 180, 180, 90, 180, 45, 60, 60, 60, 60, 90, 90, 180 };

    public static final int BODY_INDEX = 5;

    /** Body slot that marks a frame as two-handed. */
    public static final int BOTH_HANDS = 10;

    private static final int FRAME_HEAD = 6;

    /** One pose of the attack. */
    public static final class Frame {
        public float angle;
        public float height;
        public float reach = 1.0f;
        public float pitch;

        public boolean sharp;

        public float elevation;

        /** Values for each {@link CustomAnim#BODY} slot. */
        public final float[] body = new float[BODY.length];

        public Frame() {}
        public Frame(float angle, float height, float reach, float pitch) {
            this.angle = angle;
            this.height = height;
            this.reach = reach;
            this.pitch = pitch;
        }

        /**
         * The body array is copied, so edits to the copy do not reach this frame.
         */
        public Frame copy() {
            Frame f = new Frame(angle, height, reach, pitch);
            f.elevation = elevation;
            f.sharp = sharp;
            System.arraycopy(body, 0, f.body, 0, body.length);
            return f;
        }

        /** Reads the two-handed slot out of {@link #body}; see {@link CustomAnim#BOTH_HANDS}. */
        public boolean bothHands() {
            // The slot is clamped to 0..1 on load, so 0.5 splits it in the middle.
            return body[BOTH_HANDS] > 0.5f;
        }
    }

    /** A simple three-frame attack to start from. */
    public static CustomAnim starter() {
        CustomAnim a = new CustomAnim();
        a.frames.add(new Frame(80, 0, 1f, 30f));
        a.frames.add(new Frame(-70, -0.4f, 1f, -20f));
        a.frames.add(new Frame(-40, -1.1f, 0.7f, -40f));
        a.hitFrame = 1;
        return a;
    }

    // === Derived values =================================================================

    public long durationMs() { return DURATION_MS[speed - 1]; }

    /** Frames the current speed and smoothing can hold. */
    public int maxFrames() {
        return maxFrames(speed, smooth);
    }

    public static int maxFrames(int speed, boolean smooth) {
        return (smooth ? MAX_FRAMES : MAX_FRAMES_UNSMOOTHED)[Mth.m_14045_(speed, MIN_SPEED, MAX_SPEED) - 1];
    }

    /** The trail colour: the custom colour for the last preset, else the preset's own tint. */
    public int trailRgb() {
        // trailPreset must be within 0..TRAIL_PRESETS.length-1. The weapon preset returns -1
        // because it has no fixed tint.
        return trailPreset == TRAIL_PRESETS.length - 1 ? trailColour : PRESET_COLOURS[trailPreset];
    }

    public int repeats() {
        // For example, loops 4 gives 4 passes at speed 5 but 1 pass at speed 4 or when constant.
        return speed == MAX_SPEED && !constant ? loops : 1;
    }

    public boolean usesBothHands() {
        return twoHanded;
    }

    private boolean anyBothHands() {
        for (Frame f : frames) if (f.bothHands()) return true;
        return false;
    }

    // === Icon ===========================================================================

    /** Nearest-neighbour resize of a square icon of {@code fromSize} into this one. */
    public void resizeIcon(int[] from, int fromSize, int size) {
        // Out-of-range sizes become 8 or 32.
        size = Mth.m_14045_(size, ICON_MIN, ICON_MAX);
        int[] to = new int[ICON_MAX * ICON_MAX];
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) {
            // Source index scales both axes by fromSize/size with integer division, so rows are
            // read at stride fromSize and written at stride size. For example, growing 16 to 32,
            // target pixel x=5, y=3 reads from[(3*16/32)*16 + 5*16/32] = from[18]. Only size is
            // clamped; from must hold fromSize*fromSize pixels.
            to[y * size + x] = from[y * fromSize / size * fromSize + x * fromSize / size];
        }
        // The whole ICON_MAX*ICON_MAX buffer is copied, so pixels beyond size*size are zeroed.
        System.arraycopy(to, 0, icon, 0, to.length);
        iconSize = size;
    }

    /** The icon at its own size, {@code iconSize^2} pixels. */
    public int[] iconPixels() {
        // For example, an 8-pixel icon gives the first 64 entries.
        return Arrays.copyOf(icon, iconSize * iconSize);
    }

    /** @return true if any pixel is not fully transparent. */
    public boolean hasIcon() {
        // The alpha is in the top byte; the unsigned shift keeps colours with the high bit set
        // from reading as negative.
        for (int pixel : iconPixels()) if (pixel >>> 24 != 0) return true;
        return false;
    }

    public boolean isFinisher() {
        return finisher != FINISHER_NONE;
    }

    /** Whether any screen, particle or sound effect is set. */
    public boolean hasEffects() {
        return flash || invert || shake > 0 || particleFrames > 0
                || !soundHash.isEmpty() || !soundId.isEmpty();
    }

    /** @return whether this counts as a slam, by flag or by steep downward knockback. */
    public boolean slam() {
        // For example, a knockbackPitch of -45 counts as a slam even when countsAsSlam is false.
        return countsAsSlam || knockbackPitch < -30;
    }

    // === Validation =====================================================================

    /** Translation keys of all problems; empty if the attack is valid. */
    public List<String> problems() {
        List<String> out = new ArrayList<>();
        if (frames.isEmpty()) out.add("anim.bowbash.error.no_frames");
        if (frames.size() > maxFrames())
            out.add("anim.bowbash.error.too_many_frames");
        // A negative hitFrame is not reported here.
        if (hitFrame >= frames.size())
            out.add("anim.bowbash.error.hit_frame");
        if (name.isBlank()) out.add("anim.bowbash.error.no_name");

        if (constant && rightClick)
            out.add("anim.bowbash.error.constant_right_click");
        // Set twoHanded only together with at least one frame whose both-hands slot exceeds 0.5.
        if (twoHanded && !anyBothHands())
            out.add("anim.bowbash.error.two_hands_no_frame");
        if (isFinisher() && constant)
            out.add("anim.bowbash.error.constant_finisher");
        // Neighbouring frames may not be more than 270 degrees apart.
        for (int i = 1; i < frames.size(); i++) {
            // For example, going from 80 to -200 is a 280-degree step and is reported. The error
            // is added once, however many pairs exceed the limit.
            if (Math.abs(frames.get(i).angle - frames.get(i - 1).angle) > 270) {
                out.add("anim.bowbash.error.too_far");
                break;
            }
        }
        return out;
    }

    public boolean valid() { return problems().isEmpty(); }

    // === NBT ============================================================================

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128359_("Name", name);
        t.m_128405_("Speed", speed);
        // Written only when false; load treats an absent key as smooth.
        if (!smooth) t.m_128379_("Unsmoothed", true);
        t.m_128405_("HitFrame", hitFrame);
        t.m_128405_("TrailPreset", trailPreset);
        t.m_128405_("TrailColour", trailColour);

        t.m_128379_("Constant", constant);
        t.m_128405_("Loops", loops);
        t.m_128350_("Jump", jump);
        t.m_128379_("SlamAfter", slamAfter);
        t.m_128350_("MomentumForward", momentumForward);
        t.m_128350_("MomentumSide", momentumSide);
        t.m_128350_("SwingAngle", swingAngle);
        t.m_128379_("TwoHanded", twoHanded);
        t.m_128379_("RightClick", rightClick);
        t.m_128379_("CountsAsSlam", countsAsSlam);
        t.m_128350_("KnockbackYaw", knockbackYaw);
        t.m_128350_("KnockbackPitch", knockbackPitch);
        t.m_128350_("KnockbackPower", knockbackPower);
        t.m_128379_("EnchantEffects", enchantEffects);
        // Written only when set; an absent key loads as false.
        if (effectsEveryHit) t.m_128379_("EffectsEveryHit", true);
        t.m_128405_("Finisher", finisher);
        t.m_128379_("Flash", flash);
        t.m_128405_("FlashColour", flashColour);
        t.m_128379_("Invert", invert);
        t.m_128350_("Shake", shake);
        t.m_128405_("ParticleFrames", particleFrames);
        // Only the first particleFrames arrays are saved, as Particle0, Particle1 and Particle2.
        for (int i = 0; i < particleFrames; i++) t.m_128385_("Particle" + i, particlePixels[i]);
        t.m_128405_("ParticleCount", particleCount);
        // A fully transparent icon is not saved and loads back as all zero.
        if (hasIcon()) {
            t.m_128385_("Icon", iconPixels());
            // Omitted at the default size, which is what load assumes when IconSize is absent.
            if (iconSize != ICON) t.m_128405_("IconSize", iconSize);
        }
        t.m_128350_("ParticleSize", particleSize);
        if (!soundId.isEmpty()) t.m_128359_("SoundId", soundId);
        // The sound fields are written only when a sound is set; otherwise load falls back to
        // volume 1 and pitch 1.
        if (!soundHash.isEmpty() || !soundId.isEmpty()) {
            t.m_128359_("SoundHash", soundHash);
            t.m_128359_("SoundName", soundName);
            t.m_128350_("SoundVolume", soundVolume);
            t.m_128350_("SoundPitch", soundPitch);
        }

        // Frames are packed into one int array of float bits, FrameStride values per frame.
        int stride = FRAME_HEAD + BODY.length;
        int[] data = new int[frames.size() * stride];
        for (int i = 0; i < frames.size(); i++) {
            Frame f = frames.get(i);
            float[] values = { f.angle, f.height, f.reach, f.pitch, f.sharp ? 1 : 0, f.elevation };
            for (int j = 0; j < stride; j++) {
                // The first 6 values are the head fields and the rest are body slots. With 25
                // slots the stride is 31, so frame 2's first body slot sits at index 2*31+6 = 68.
                data[i * stride + j] = Float.floatToIntBits(j < FRAME_HEAD ? values[j] : f.body[j - FRAME_HEAD]);
            }
        }
        t.m_128405_("FrameStride", stride);
        t.m_128385_("FrameData", data);
        return t;
    }

    /** Reads an int array, or a list of numbers (possibly wrapped in single-entry
     *  compounds); anything else gives an empty array. */
    private static int[] ints(CompoundTag t, String key) {
        Tag raw = t.m_128423_(key);
        if (raw instanceof IntArrayTag a) return a.m_128648_();
        if (raw instanceof ListTag l) {
            int[] out = new int[l.size()];
            for (int i = 0; i < l.size(); i++) {
                Tag tag = l.get(i);
                if (tag instanceof CompoundTag wrapped) tag = wrapped.m_128423_("");
                out[i] = tag instanceof NumericTag number ? (int) number.m_7046_() : 0;
            }
            return out;
        }
        return new int[0];
    }

    /** Turns FrameData back into the per-frame compounds the loader reads. */
    private static ListTag unpack(CompoundTag t) {
        ListTag out = new ListTag();
        int stride = t.m_128451_("FrameStride");
        int[] data = ints(t, "FrameData");
        // A missing or too-small stride yields no frames. hitFrame then clamps to 0 and problems()
        // reports no_frames.
        if (stride < FRAME_HEAD) return out;
        String[] head = { "Angle", "Height", "Reach", "Pitch", "Sharp", "Elevation" };
        // Stops at whichever comes first: the last whole frame in data or 64 frames. A trailing
        // partial frame is dropped.
        for (int i = 0; (i + 1) * stride <= data.length && i < MAX_FRAMES_UNSMOOTHED[0]; i++) {
            CompoundTag f = new CompoundTag();
            // A stride wider than 6 + BODY.length has its extra values skipped. A narrower one
            // leaves later body slots absent, and load then reads them as 0 before clamping.
            for (int j = 0; j < stride && j < FRAME_HEAD + BODY.length; j++) {
                float value = Float.intBitsToFloat(data[i * stride + j]);
                // Non-finite values become 0.
                if (!Float.isFinite(value)) value = 0;
                if (j == 4) {
                    // Save writes sharp as 1 or 0; any nonzero value reads back as sharp.
                    f.m_128379_("Sharp", value != 0);
                } else {
                    f.m_128350_(j < FRAME_HEAD ? head[j] : BODY[j - FRAME_HEAD], value);
                }
            }
            out.add(f);
        }
        return out;
    }

    /** Clamps {@code value} into range; non-finite values become {@code min}. */
    private static float finite(float value, float min, float max) {
        return Float.isFinite(value) ? Mth.m_14036_(value, min, max) : min;
    }

    public static CustomAnim load(CompoundTag t) {
        CustomAnim a = new CustomAnim();
        String name = t.m_128461_("Name");
        // A missing name loads as empty, which problems() reports as no_name.
        a.name = name.length() > MAX_NAME ? name.substring(0, MAX_NAME) : name;
        // An absent Speed gives 3; out-of-range values are clamped to 1..5.
        a.speed = Mth.m_14045_(t.m_128441_("Speed") ? t.m_128451_("Speed") : 3, MIN_SPEED, MAX_SPEED);
        a.trailPreset = Mth.m_14045_(t.m_128451_("TrailPreset"), 0, TRAIL_PRESETS.length - 1);
        // Only the RGB bits are kept.
        a.trailColour = t.m_128451_("TrailColour") & 0xFFFFFF;

        a.constant = t.m_128471_("Constant");
        // Missing or zero Loops becomes 1, and the maximum is 8.
        a.loops = Mth.m_14045_(t.m_128451_("Loops"), 1, 8);
        a.jump = finite(t.m_128457_("Jump"), 0, 2);
        a.slamAfter = t.m_128471_("SlamAfter");
        a.momentumForward = finite(t.m_128457_("MomentumForward"), -1, 1);
        a.momentumSide = finite(t.m_128457_("MomentumSide"), -1, 1);
        a.swingAngle = finite(t.m_128457_("SwingAngle"), -180, 180);
        a.twoHanded = t.m_128471_("TwoHanded");
        a.rightClick = t.m_128471_("RightClick");
        a.countsAsSlam = t.m_128471_("CountsAsSlam");
        a.knockbackYaw = finite(t.m_128457_("KnockbackYaw"), -180, 180);
        a.knockbackPitch = finite(t.m_128441_("KnockbackPitch") ? t.m_128457_("KnockbackPitch") : 10, -90, 90);
        a.knockbackPower = finite(t.m_128441_("KnockbackPower") ? t.m_128457_("KnockbackPower") : 1, 0, 3);
        // An absent key means enabled, which matches the field default.
        a.enchantEffects = !t.m_128441_("EnchantEffects") || t.m_128471_("EnchantEffects");
        a.effectsEveryHit = t.m_128471_("EffectsEveryHit");
        a.finisher = Mth.m_14045_(t.m_128451_("Finisher"), FINISHER_NONE, FINISHER_BOSS);
        a.flash = t.m_128471_("Flash");
        // An absent key gives white.
        a.flashColour = t.m_128441_("FlashColour") ? t.m_128451_("FlashColour") & 0xFFFFFF : 0xFFFFFF;
        a.invert = t.m_128471_("Invert");
        a.shake = finite(t.m_128457_("Shake"), 0, 1);
        a.particleFrames = Mth.m_14045_(t.m_128451_("ParticleFrames"), 0, 3);
        for (int i = 0; i < a.particleFrames; i++) {
            int[] in = ints(t, "Particle" + i);
            // Extra values beyond 64 are ignored; missing ones stay zero.
            System.arraycopy(in, 0, a.particlePixels[i], 0, Math.min(in.length, 64));
        }
        int[] icon = ints(t, "Icon");
        a.iconSize = Mth.m_14045_(t.m_128441_("IconSize") ? t.m_128451_("IconSize") : ICON, ICON_MIN, ICON_MAX);
        // Pixels past iconSize*iconSize, or past the end of a short array, stay zero.
        System.arraycopy(icon, 0, a.icon, 0, Math.min(icon.length, a.iconSize * a.iconSize));
        a.particleCount = Mth.m_14045_(t.m_128441_("ParticleCount") ? t.m_128451_("ParticleCount") : 8, 1, 24);
        a.particleSize = finite(t.m_128441_("ParticleSize") ? t.m_128457_("ParticleSize") : 0.35f, 0.1f, 1f);
        // Taken as a hash only if it looks like one.
        a.soundHash = t.m_128461_("SoundHash").matches("[0-9a-f]{40}") ? t.m_128461_("SoundHash") : "";
        // A sound id is only kept when there is no valid hash.
        ResourceLocation soundId = a.soundHash.isEmpty() ? ResourceLocation.m_135820_(t.m_128461_("SoundId")) : null;
        // The id is kept only when it parses and the stored text is not empty. It is stored in its
        // parsed form.
        a.soundId = soundId != null && !t.m_128461_("SoundId").isEmpty() ? soundId.toString() : "";
        String soundName = t.m_128461_("SoundName");
        // Sound names are cut to 48 characters.
        a.soundName = soundName.length() > 48 ? soundName.substring(0, 48) : soundName;
        a.soundVolume = finite(t.m_128441_("SoundVolume") ? t.m_128457_("SoundVolume") : 1, 0, 1);
        a.soundPitch = finite(t.m_128441_("SoundPitch") ? t.m_128457_("SoundPitch") : 1, 0.5f, 2);

        // 10 is the compound tag type.
        ListTag list = t.m_128441_("FrameData") ? unpack(t) : t.m_128437_("Frames", 10);
        a.smooth = !t.m_128471_("Unsmoothed");
        // Capped at 64, the largest limit of any speed. Smooth or slower anims may load more
        // frames than maxFrames(), and problems() then reports too_many_frames.
        for (int i = 0; i < list.size() && i < MAX_FRAMES_UNSMOOTHED[0]; i++) {
            CompoundTag f = list.m_128728_(i);
            Frame frame = new Frame(
                    finite(f.m_128457_("Angle"), -360, 360), finite(f.m_128457_("Height"), -1.5f, 0.8f),
                    finite(f.m_128441_("Reach") ? f.m_128457_("Reach") : 1f, 0.3f, 1.6f),
                    finite(f.m_128457_("Pitch"), -120, 200));
            frame.sharp = f.m_128471_("Sharp");
            frame.elevation = finite(f.m_128457_("Elevation"), -90, 90);
            for (int j = 0; j < BODY.length; j++) {
                // The retired slot is always zeroed.
                frame.body[j] = j == RETIRED_CURVE ? 0
                        : finite(f.m_128457_(BODY[j]), BODY_MIN[j], BODY_MAX[j]);
            }
            a.frames.add(frame);
        }
        // Clamped into the loaded frames.
        a.hitFrame = Mth.m_14045_(t.m_128451_("HitFrame"), 0, Math.max(0, a.frames.size() - 1));
        return a;
    }
}
