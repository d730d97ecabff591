/*
 * Renders frames with a Host and inspects the item renderer and buffer output to check how swings
 * are drawn in first person. With a sword, the main-hand pose must leave its rest pose on click,
 * keep moving, and draw a trail mid-swing. A trident thrust must draw items only in the NONE
 * context and still leave a trail. The last test compiles a starter custom move and checks that
 * its swing angle adds a spin to the weapon-roll slot alone.
 */
package net.mcreator.bowbash.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.anim.CustomAnim;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.standin.Host;

/** The first-person weapon follows the swing arc and leaves a trail. */
class FirstPersonSwingTest {
    /** Renders a frame; the first-person main-hand weapon's pose in it. */
    private static Matrix4f frame(Host host) {
        // orElseThrow fails the test when no first-person right-hand item was drawn in the frame.
        host.client.renderFrame(0F);
        return host.client.m_91291_().rendered().stream()
                .filter(r -> r.context() == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .map(ItemRenderer.Rendered::pose).findFirst().orElseThrow();
    }

    private static boolean trail(Host host) {
        // The trail counts as drawn when the buffer for that render type received any geometry in
        // the last frame.
        return !host.client.m_91269_().m_110104_().drawn(RenderType.m_269166_()).isEmpty();
    }

    @Test
    void weaponAlongTheArcWithItsTrail() throws Exception {
        Host host = SwingKit.holding("minecraft:diamond_sword");
        Matrix4f rest = frame(host);
        assertFalse(trail(host));
        SwingKit.click(host, host.client.f_91066_.f_92096_);
        Matrix4f early = frame(host);
        assertNotEquals(rest, early, "the swing pose replaces the vanilla hand");
        // The trail exists only in a rendered frame, so each check renders before looking.
        assertTrue(SwingKit.until(host, () -> {
            frame(host);
            return trail(host);
        }), "mid-swing the trail is drawn");
        assertNotEquals(early, frame(host), "the blade has moved along the arc");
    }

    @Test
    void aTridentThrustIsDrawnByItsOwnRenderer() throws Exception {
        Host host = SwingKit.holding("minecraft:trident");
        SwingKit.click(host, host.client.f_91066_.f_92096_);
        host.client.renderFrame(0F);
        assertTrue(host.client.m_91291_().rendered().stream().allMatch(r -> r.context() == ItemDisplayContext.NONE));
        // Guards the allMatch above, which would also pass if nothing had been drawn.
        assertFalse(host.client.m_91291_().rendered().isEmpty());
        assertTrue(SwingKit.until(host, () -> {
            host.client.renderFrame(0F);
            return trail(host);
        }));
    }

    @Test
    void aMovesSwingAngleTurnsTheBladeOnItsWeaponRoll() {
        Host.start();
        CustomAnim anim = CustomAnim.starter();
        anim.swingAngle = 90F;
        CustomAnim.Frame frame = anim.frames.get(0);
        // Element 5 of the posed frame carries the spin that a 90° swing angle adds; it must not
        // be zero.
        float spin = SwordSwingClient.customFrame(frame, 90F)[5];
        assertNotEquals(0F, spin);
        float[] key = SwordSwingClient.compileCustom(anim, 0).frames()[1];
        // Pose index 29 is body slot 24, the weapon roll read while the blade is drawn.
        assertEquals(frame.body[24] + spin, key[29], 1e-4);
        // Slot 14 sits at pose index 19, the same offset of 5, but gets no spin, so only the
        // weapon roll is turned.
        assertEquals(frame.body[14], key[19], 1e-4);
    }
}
