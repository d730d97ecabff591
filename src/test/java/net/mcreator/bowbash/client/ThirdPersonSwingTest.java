package net.mcreator.bowbash.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.sync.AnimSync;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.standin.Host;

/** Another player mid-swing is drawn with its arm and body posed and its blade aimed. */
class ThirdPersonSwingTest {
    /** The peer's right arm and right leg angles (the body is posed through the legs) and right-hand item pose in a fresh frame. */
    private static List<Object> pose(Host host, ServerPlayer peer) {
        PlayerModel<?> model = MirrorPlayersTest.drawn(host, peer);
        Matrix4f item = host.client.m_91291_().rendered().stream()
                .filter(r -> r.context() == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .map(ItemRenderer.Rendered::pose).findFirst().orElseThrow();
        ModelPart arm = model.f_102811_, leg = model.f_102813_;
        return List.of(List.of(arm.f_104203_, arm.f_104204_, arm.f_104205_), List.of(leg.f_104203_, leg.f_104204_, leg.f_104205_), item);
    }

    @Test
    void peerMidSwingIsPosedAndAimed() throws Exception {
        Host host = SwingKit.holding("minecraft:diamond_sword");
        ServerPlayer peer = host.addPlayer("Peer");
        peer.m_6034_(2.5, 64, 3.5);
        CombatKit.hold(peer, InteractionHand.MAIN_HAND, CombatKit.stack("minecraft:diamond_sword"));
        host.tick();
        List<Object> rest = pose(host, peer);

        SwingKit.click(host, host.client.f_91066_.f_92096_);
        List<AnimSync.RelayMessage> relays = MirrorPlayersTest.relays(host, peer);
        SimpleChannel.deliverToClient(new AnimSync.RelayMessage(peer.m_19879_(), relays.get(relays.size() - 1).data()));
        // Mid-swing every part leaves its rest pose.
        assertTrue(SwingKit.until(host, () -> {
            List<Object> swinging = pose(host, peer);
            for (int i = 0; i < rest.size(); i++) if (rest.get(i).equals(swinging.get(i))) return false;
            return true;
        }));
    }
}
