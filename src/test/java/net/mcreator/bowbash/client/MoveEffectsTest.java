/*
 * Builds a sword whose first animation slot holds an applied right-click move with particles,
 * flash, invert and shake. It then lands that move on a zombie while a second player is present.
 * The helpers set up the move and report whether an effect message naming the attacker reached the
 * peer. The first test also renders a frame and looks for particle textures, a full-width white
 * fill and the invert shader. The second shows that a hit from a move without every-hit effects
 * sends no message.
 */
package net.mcreator.bowbash.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.anim.CustomAnim;
import net.mcreator.bowbash.anim.Finishers;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.Host;

/** A move's hit sends its effects: particles for everyone tracking, flash/invert/shake for the attacker. */
class MoveEffectsTest {
    /** A session whose sword has an applied right-click move with particles, flash, invert and shake in slot 0. */
    private static Host withMove(boolean effectsEveryHit) throws Exception {
        Host host = SwingKit.holding("minecraft:diamond_sword");
        // Turns the MASTERY feature off on the server; the message carries the feature by ordinal,
        // so its order in Feature must match on both sides.
        BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(Features.Feature.MASTERY.ordinal(), false));
        ItemStack sword = host.player.m_21205_();
        CustomAnim anim = SwordSwingClient.starterFor(sword);
        anim.rightClick = true;
        anim.effectsEveryHit = effectsEveryHit;
        // One particle frame, so only the first pixel array is filled, every pixel with the same
        // colour.
        anim.particleFrames = 1;
        Arrays.fill(anim.particlePixels[0], 0xFFFF0000);
        anim.flash = true;
        anim.invert = true;
        anim.shake = 0.5F;
        CompoundTag slot = new CompoundTag();
        slot.m_128365_("Anim", anim.save());
        // Saved as Slot0 with Applied set, the slot the right-click move is read from.
        slot.m_128379_("Applied", true);
        sword.m_41698_("BowbashAnims").m_128365_("Slot0", slot);
        return host;
    }

    /** The right-click move hits a zombie; whether the other player got its effects. */
    private static boolean hitAndSent(Host host) throws Exception {
        // The peer joins before the hit so it is among those the server sends effects to.
        ServerPlayer peer = host.addPlayer("Peer");
        Zombie zombie = CombatKit.zombie(host, 0, 2);
        host.tick();
        // The use key, not attack, triggers the move because it is marked rightClick.
        SwingKit.click(host, host.client.f_91066_.f_92095_);
        assertTrue(SwingKit.until(host, () -> zombie.m_21223_() < 20F));
        return Host.outbox(peer).stream().anyMatch(m -> m instanceof Finishers.EffectMessage e && e.attackerId() == host.player.m_19879_());
    }

    @Test
    void moveEffects() throws Exception {
        Host host = withMove(true);
        // The move's hit lands on the server, which sends its effects to everyone tracking the attacker.
        assertTrue(hitAndSent(host));
        host.client.renderFrame(0F);
        // Textures can be null, so that is checked before matching the anim_particle/ path.
        assertTrue(host.client.m_91269_().m_110104_().drawn().stream().anyMatch(b -> b.type().texture() != null
                && b.type().texture().m_135815_().startsWith("anim_particle/")), "particles");
        // A fill from the origin across the whole window width whose colour, alpha masked off, is
        // white.
        assertTrue(host.client.lastGui().drawn(GuiGraphics.Kind.FILL).stream().anyMatch(d -> d.x() == 0 && d.y() == 0
                && d.x2() == host.client.m_91268_().m_85445_() && (d.color() & 0xFFFFFF) == 0xFFFFFF), "the flash");
        assertNotNull(host.client.f_91063_.m_109149_(), "the invert shader");
    }

    @Test
    void anOrdinaryHitOfAMoveWithoutEveryHitEffectsSendsNothing() throws Exception {
        // With effectsEveryHit false, the same hit must leave the peer's outbox without an effect
        // message.
        assertFalse(hitAndSent(withMove(false)));
    }
}
