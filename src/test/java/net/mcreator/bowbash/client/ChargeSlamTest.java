/*
 * Drives a Host session through held and pressed keys to check the charged slam and zweihander
 * half-swording on both client and server. The slam test writes per-item choices into the sword's
 * tag, lands combo step 1, then holds attack across a real sleep so the charge shows in the
 * server's set and in a narrowed view. On release it checks that the set is cleared, the pierce
 * value arrives and stamina has dropped. The half-swording test holds use on a zweihander, expects
 * a thrust on click and full walking input, and expects release to end it.
 */
package net.mcreator.bowbash.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.item.ZweihanderItem;
import net.mcreator.bowbash.skill.SkillEffects;
import net.mcreator.bowbash.stamina.Stamina;
import net.minecraft.client.KeyMapping;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.Host;

/** The charged slam (held attack) and half-swording (attack while using a zweihander). */
class ChargeSlamTest {
    /**
     * Reads the private static SLAM_CHARGING set by reflection, so the test sees the charge state
     * without an accessor; the unchecked cast relies on the field holding UUIDs.
     */
    @SuppressWarnings("unchecked")
    private static boolean charging(Host host) throws Exception {
        var field = SkillEffects.class.getDeclaredField("SLAM_CHARGING");
        field.setAccessible(true);
        return ((Set<UUID>) field.get(null)).contains(host.player.m_20148_());
    }

    @Test
    void chargeSlam() throws Exception {
        Thread.sleep(1800); // past the combo gap of any earlier swing: the first click is step 1
        Host host = SwingKit.holding("minecraft:diamond_sword");
        CompoundTag choices = host.player.m_21205_().m_41698_("BowbashChoices");
        // With the slam on every second step and ChargeSlam on, the click after step 1 is the one
        // that can be held to charge.
        choices.m_128405_("SlamEvery", 2);
        choices.m_128379_("ChargeSlam", true);
        Zombie zombie = CombatKit.zombie(host, 0, 2);
        KeyMapping attack = host.client.f_91066_.f_92096_;
        SwingKit.click(host, attack);
        assertTrue(SwingKit.until(host, () -> zombie.m_21223_() < 20F), "step 1 swings");
        zombie.m_20256_(Vec3.f_82478_); // knocked back: put it in reach again
        zombie.m_6034_(0.5, 64, 2.5);

        // Step 2, held: the blade rises, the server hears the charge start and the view narrows.
        attack.setDown(true);
        assertTrue(SwingKit.until(host, () -> SwordSwingClient.slamming(InteractionHand.MAIN_HAND)));
        assertTrue(charging(host));
        // Real time passes while the key stays down, so the next rendered frame must already show
        // the view narrowed below 70.
        Thread.sleep(600);
        host.client.renderFrame(0F);
        assertTrue(host.client.f_91063_.fov() < 70.0);
        // Released: the charge stops and the slam lands as kind 4 (pierce swings, a charge-scaled price).
        attack.setDown(false);
        // One tick lets the release reach the charge handling before the set is checked.
        host.tick();
        assertFalse(charging(host));
        assertTrue(SwingKit.until(host, () -> host.player.getPersistentData().m_128451_("bowbash_pierce") == 5));
        // 100 - 5 - 25 × 0.2 = 90, so the player must now be unable to afford 90, meaning more
        // than 10 stamina has gone in total.
        assertFalse(Stamina.canAfford(host.player, 100F - 5F - 25F * 0.2F));
    }

    @Test
    void halfSwordingTurnsPressesIntoThrustsAtWalkingSpeed() throws Exception {
        Host host = SwingKit.holding("bowbash:iron_zweihander");
        Zombie zombie = CombatKit.zombie(host, 0, 2);
        KeyMapping use = host.client.f_91066_.f_92095_;
        use.setDown(true);
        host.tick(2);
        assertTrue(ZweihanderItem.isHalfSwording(host.client.f_91074_));
        assertTrue(ZweihanderItem.isHalfSwording(host.player), "the server sees it too");
        SwingKit.click(host, host.client.f_91066_.f_92096_);
        SwordSwingClient.ComboPreview thrust = SwordSwingClient.preview(host.client.f_91074_);
        // Read right after the click, before the hit lands, so the preview reflects the move just
        // started.
        assertEquals("thrust", thrust.icon());
        assertTrue(thrust.cooldown() > 0F, "a thrust plays, not the resting guard");
        assertTrue(SwingKit.until(host, () -> zombie.m_21223_() < 20F));
        // Walking keeps its speed: the item-use slowdown is undone.
        host.client.f_91066_.f_92085_.setDown(true);
        host.tick();
        assertEquals(1F, host.client.f_91074_.f_108618_.f_108567_);
        host.client.f_91066_.f_92085_.setDown(false);
        use.setDown(false);
        host.tick();
        assertFalse(ZweihanderItem.isHalfSwording(host.player), "letting go ends it");
        assertFalse(ZweihanderItem.isHalfSwording(host.client.f_91074_));
    }
}
