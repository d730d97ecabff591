package net.mcreator.bowbash.crater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.client.SwingKit;
import net.mcreator.bowbash.sound.BowbashSounds;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.Host;

/** A slam cracks the ground where the client traced it. */
class GroundCrackTest {
    private static ServerPlayer slammer(Host host) {
        CombatKit.hold(host.player, InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        host.tick(20);
        return host.player;
    }

    @Test
    void craterSoundAndDust() throws Exception {
        Thread.sleep(1800); // past the combo gap of any earlier swing: the first click is step 1
        Host host = SwingKit.holding("minecraft:diamond_sword");
        host.player.m_21205_().m_41698_("BowbashChoices").m_128405_("SlamEvery", 2);
        ServerPlayer player = host.player;
        ServerLevel level = (ServerLevel) player.m_9236_();
        int before = level.particles().size();
        // Step 1 swings, step 2 slams: at its hit frame the client traces the ground 1.8 ahead and cracks it there.
        KeyMapping attack = host.client.f_91066_.f_92096_;
        SwingKit.click(host, attack);
        SwingKit.click(host, attack);
        assertTrue(SwingKit.until(host, () -> slams(level) > 0), "the slam lands");
        assertTrue(level.sounds().stream().anyMatch(s -> s.sound() == BowbashSounds.SLAM && s.x() == player.m_20185_()
                && Math.abs(s.z() - player.m_20189_() - 1.8) < 1e-6));
        assertTrue(level.particles().size() > before);
    }

    @Test
    void tooFarAwayOrTooSoonIsRejected() {
        Host host = Host.start();
        ServerPlayer player = slammer(host);
        ServerLevel level = (ServerLevel) player.m_9236_();
        BowbashMod.PACKET_HANDLER.sendToServer(new SlamImpactMessage(player.m_20185_() + 6, player.m_20186_(), player.m_20189_()));
        assertEquals(0, slams(level));
        // Within 10 ticks of the last crater a second one is refused; from the 10th tick on it lands.
        for (int wait : new int[] {0, 9, 1}) {
            host.tick(wait);
            BowbashMod.PACKET_HANDLER.sendToServer(new SlamImpactMessage(player.m_20185_() + 2, player.m_20186_(), player.m_20189_()));
        }
        assertEquals(2, slams(level));
    }

    private static long slams(ServerLevel level) {
        return level.sounds().stream().filter(s -> s.sound() == BowbashSounds.SLAM).count();
    }
}
