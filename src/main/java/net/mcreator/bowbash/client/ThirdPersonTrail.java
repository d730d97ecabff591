package net.mcreator.bowbash.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The third-person blade segments a swing trail is drawn from: for each player drawn and hand, the
 * blade's base and tip of the latest frame, with the swing's trail strength at that moment.
 */
public final class ThirdPersonTrail {
    /**
     * One frame's blade: base and tip relative to the camera position with the camera's rotation
     * taken out, the trail strength, and when it was recorded.
     */
    public record Segment(Vector3f base, Vector3f tip, float strength, long atMs) {
    }

    /** Latest segment by player entity id and hand (id × 2 + hand ordinal). */
    private static final Map<Integer, Segment> SEGMENTS = new HashMap<>();

    private ThirdPersonTrail() {
    }

    /** Keeps this frame's blade of the player being drawn ({@link Puppets#current()}). */
    static void record(HumanoidArm arm, InteractionHand hand, ItemStack stack, Matrix4f itemPose, Matrix3f worldToView) {
        Player player = Puppets.current();
        if (player == null) return;
        // The item model is centred on the origin, the blade line is given in its 0..1 box.
        Matrix3f viewToWorld = new Matrix3f(worldToView).transpose();
        Vector3f base = viewToWorld.transform(itemPose.transformPosition(SwordSwingClient.bladeBase(stack).sub(0.5f, 0.5f, 0.5f)));
        Vector3f tip = viewToWorld.transform(itemPose.transformPosition(SwordSwingClient.bladeTip(stack).sub(0.5f, 0.5f, 0.5f)));
        SEGMENTS.put(player.m_19879_() * 2 + hand.ordinal(),
                new Segment(base, tip, SwordSwingClient.trailStrength(hand), System.currentTimeMillis()));
    }
}
