package net.mcreator.bowbash.client;

import javax.annotation.Nullable;

import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.armor.GauntletCombat;
import net.mcreator.bowbash.dummy.WeaponChoices;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * The gauntlet combo on this client, as far as the arm, the HUD and Puppets read it: each hand's
 * punch, the combo's hit count and how long it lasts. Puppets swaps every static field here per
 * player; MAIN and OFF are copied field by field.
 */
public final class GauntletComboClient {
    /** How far a punch throws the hand forward at its peak, in first-person units. */
    private static final float PUNCH_REACH = 0.3f;
    /** The gauge's plain colour. */
    private static final int PLAIN = 0xFFFFFF;

    /** One hand's punch. */
    static final class Punch {
        /** Wall-clock start; 0 = none yet. */
        long startMs;
        long durationMs;

        /** 0 → 1 over the punch; -1 when none runs. */
        float progress(long now) {
            long age = now - startMs;
            return durationMs > 0 && age >= 0 && age < durationMs ? age / (float) durationMs : -1f;
        }
    }

    public static final Punch MAIN = new Punch();
    public static final Punch OFF = new Punch();
    /** Wall-clock end of the running combo; its hits count until then. */
    public static long comboUntilMs;
    public static boolean grabbing;
    public static boolean followUp;
    /** Hits landed in the running combo. */
    public static int hits;

    private GauntletComboClient() {
    }

    /**
     * The hand's first-person pose in GauntletHandClient's layout: [0-2] hand offset, [3-5] arm
     * direction, [6] bend weight, [7-9] blade direction, [10] roll weight. A punch only throws the
     * hand forward (both weights 0); at rest it is all zeros, the vanilla arm.
     */
    public static float[] firstPersonPose(InteractionHand hand) {
        float[] pose = new float[11];
        float progress = (hand == InteractionHand.MAIN_HAND ? MAIN : OFF).progress(System.currentTimeMillis());
        if (progress >= 0f) pose[2] = -PUNCH_REACH * Mth.m_14031_(progress * (float) Math.PI);
        return pose;
    }

    /**
     * The HUD gauge of the gauntlet combo: position in the uppercut loop, the uppercut's colour when
     * it comes next, the running punch as cooldown. Null without a gauntlet in the main hand or with
     * gauntlets switched off.
     */
    @Nullable
    public static SwordSwingClient.ComboPreview preview(LocalPlayer player) {
        ItemStack weapon = player.m_21205_();
        if (!GauntletCombat.isGauntlet(weapon) || !Features.on(Features.Feature.GAUNTLETS)) return null;
        long now = System.currentTimeMillis();
        int every = WeaponChoices.UPPERCUT_EVERY;
        int position = now < comboUntilMs ? hits % every : 0;
        int color = position < every - 1 ? PLAIN
                : WeaponChoices.heavyUppercut(weapon) ? WeaponChoices.HEAVY_UPPERCUT_COLOR : WeaponChoices.UPPERCUT_COLOR;
        float progress = MAIN.progress(now);
        return new SwordSwingClient.ComboPreview("punch", color, position, every, progress >= 0f ? 1f - progress : 0f);
    }
}
