package net.mcreator.bowbash.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.HumanoidArm;

/** Where the HUD stamina wheel sits: beside the hotbar, on the main-hand side, level with it. */
public final class StaminaWheelOverlay {
    /** The wheel's radius in GUI pixels. */
    private static final int RADIUS = 9;
    /** Half the hotbar's width plus a gap. */
    private static final int BESIDE_HOTBAR = 91 + 6;

    private StaminaWheelOverlay() {
    }

    /** The wheel's centre x: right of the hotbar, left of it for a left-handed player. */
    public static int centerX(Minecraft minecraft, int screenWidth) {
        boolean leftHanded = minecraft.f_91074_ != null && minecraft.f_91074_.m_5737_() == HumanoidArm.LEFT;
        return screenWidth / 2 + (leftHanded ? -1 : 1) * (BESIDE_HOTBAR + RADIUS);
    }

    /** The wheel's top y: level with the hotbar's 22-pixel strip. */
    public static int top(int screenHeight) {
        return screenHeight - 11 - RADIUS;
    }
}
