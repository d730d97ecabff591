package net.mcreator.bowbash.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.sound.BowbashSounds;
import net.mcreator.bowbash.sync.AnimSync;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.standin.Host;

/** The local swing state goes to the players tracking us; a peer's state poses its avatar at render. */
class MirrorPlayersTest {
    /** The relays of our own state that reached the other player, oldest first. */
    static List<AnimSync.RelayMessage> relays(Host host, ServerPlayer peer) {
        return Host.outbox(peer).stream().filter(m -> m instanceof AnimSync.RelayMessage r && r.entityId() == host.player.m_19879_())
                .map(m -> (AnimSync.RelayMessage) m).toList();
    }

    /** The other player as this client draws it, after a frame. */
    static PlayerModel<?> drawn(Host host, ServerPlayer peer) {
        host.client.renderFrame(0F);
        Entity avatar = host.client.f_91073_.m_6815_(peer.m_19879_());
        return ((PlayerRenderer) (Object) host.client.m_91290_().m_114382_(avatar)).m_7200_();
    }

    @Test
    void mirrorOtherPlayers() throws Exception {
        Host host = SwingKit.holding("minecraft:diamond_sword");
        ServerPlayer peer = host.addPlayer("Peer");
        peer.m_6034_(2.5, 64, 3.5);
        // An unchanged state goes again every 40 ticks.
        host.tick(40);
        int idle = relays(host, peer).size();
        assertTrue(idle > 0);
        host.tick(80);
        assertEquals(idle + 2, relays(host, peer).size());

        // A swing goes out at once, and its sound is relayed to the others (not played back to us).
        SwingKit.click(host, host.client.f_91066_.f_92096_);
        assertEquals(idle + 3, relays(host, peer).size());
        assertTrue(SwingKit.until(host, () -> host.server.m_129783_().sounds().stream()
                .anyMatch(s -> s.except() == host.player && s.sound().m_11660_().m_135827_().equals("bowbash"))));

        // The peer's state arrives: drawn with it swapped in, its arm takes the swing pose.
        HumanoidModel.ArmPose plain = drawn(host, peer).f_102816_;
        AnimSync.RelayMessage swing = relays(host, peer).get(idle + 2);
        SimpleChannel.deliverToClient(new AnimSync.RelayMessage(peer.m_19879_(), swing.data()));
        HumanoidModel.ArmPose posed = drawn(host, peer).f_102816_;
        assertNotSame(plain, posed);
        assertEquals("BOWBASH_SWING", posed.name());
        assertSame(host.client.f_91074_, Puppets.current(), "our own state is back after the frame");
    }

    @Test
    void aGarbledStateIsIgnored() throws Exception {
        Host host = SwingKit.holding("minecraft:diamond_sword");
        ServerPlayer peer = host.addPlayer("Peer");
        peer.m_6034_(2.5, 64, 3.5);
        host.tick();
        HumanoidModel.ArmPose plain = drawn(host, peer).f_102816_;
        SimpleChannel.deliverToClient(new AnimSync.RelayMessage(peer.m_19879_(), new byte[] {99, 1, 2}));
        assertSame(plain, drawn(host, peer).f_102816_);
        assertSame(host.client.f_91074_, Puppets.current());
    }

    @Test
    void relayedSoundsAreOnlyOursClampedAndAtMostEightAWindow() {
        Host host = Host.start();
        ServerLevel level = host.server.m_129783_();
        Puppets.relaySound(SoundEvents.f_12471_, 1F, 1F);
        for (int i = 0; i < 10; i++) Puppets.relaySound(BowbashSounds.SLAM, 5F, 9F);
        List<Level.PlayedSound> relayed = level.sounds().stream().filter(s -> s.except() == host.player).toList();
        assertEquals(8, relayed.size());
        assertTrue(relayed.stream().allMatch(s -> s.sound().m_11660_().equals(BowbashSounds.SLAM.m_11660_())
                && s.volume() == 1F && s.pitch() == 2F));
        // The next window has a fresh budget.
        host.tick(20);
        Puppets.relaySound(BowbashSounds.SLAM, 0.5F, 1F);
        assertEquals(9, level.sounds().stream().filter(s -> s.except() == host.player).count());
    }
}
