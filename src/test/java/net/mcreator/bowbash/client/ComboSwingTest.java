package net.mcreator.bowbash.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.Features.Feature;
import net.mcreator.bowbash.stamina.Stamina;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.standin.Host;

/** A sword attack becomes a combo swing whose hit lands at the hit frame; the clicks it leaves alone. */
class ComboSwingTest {
    @AfterEach
    void restore() {
        Features.setShown(Feature.SWORD_SWINGS, true);
    }

    @Test
    void comboSwing() throws Exception {
        Host host = SwingKit.holding("minecraft:diamond_sword");
        Zombie zombie = CombatKit.zombie(host, 0, 2);
        host.tick();
        KeyMapping attack = host.client.f_91066_.f_92096_;
        List<Packet<?>> sent = host.client.m_91403_().sent();

        SwingKit.click(host, attack);
        // The vanilla attack is cancelled: the swing is taken over and the hit waits for the blade.
        assertEquals(20F, zombie.m_21223_());
        boolean forehand = SwordSwingClient.forehanding(InteractionHand.MAIN_HAND);
        assertTrue(forehand || SwordSwingClient.backhanding(InteractionHand.MAIN_HAND));
        assertTrue(sent.isEmpty());
        // At the hit frame the swing message reaches the server and the vanilla swing packet goes out.
        assertTrue(SwingKit.until(host, () -> zombie.m_21223_() < 20F));
        assertEquals(1, sent.size());
        // The next click plays the other side of the combo (replayed once the swing unlocks).
        SwingKit.click(host, attack);
        assertTrue(SwingKit.until(host, () -> SwordSwingClient.forehanding(InteractionHand.MAIN_HAND) != forehand));
    }

    @Test
    void clicksAtABlockOrWithSwingsOffAreLeftToVanilla() throws Exception {
        Host host = SwingKit.holding("minecraft:diamond_sword");
        Zombie zombie = CombatKit.zombie(host, 0, 2);
        host.player.m_146926_(90F); // looking at the ground
        host.tick();
        assertInstanceOf(BlockHitResult.class, host.client.f_91077_);
        long started = SwordSwingClient.swingStartOf(InteractionHand.MAIN_HAND);
        SwingKit.click(host, host.client.f_91066_.f_92096_);
        assertEquals(started, SwordSwingClient.swingStartOf(InteractionHand.MAIN_HAND), "no combo swing");
        assertTrue(host.client.f_91074_.f_20911_, "the vanilla arm swing");

        // Sword swings switched off: the vanilla attack lands at once.
        Features.setShown(Feature.SWORD_SWINGS, false);
        host.player.m_146926_(0F);
        host.tick();
        SwingKit.click(host, host.client.f_91066_.f_92096_);
        assertTrue(zombie.m_21223_() < 20F);
        assertEquals(started, SwordSwingClient.swingStartOf(InteractionHand.MAIN_HAND));
    }

    @Test
    void outOfStaminaAZweihanderClickIsSwallowed() throws Exception {
        Host host = SwingKit.holding("bowbash:iron_zweihander");
        Zombie zombie = CombatKit.zombie(host, 0, 2);
        Stamina.consume(host.player, 100F);
        host.tick();
        long started = SwordSwingClient.swingStartOf(InteractionHand.MAIN_HAND);
        SwingKit.click(host, host.client.f_91066_.f_92096_);
        assertEquals(started, SwordSwingClient.swingStartOf(InteractionHand.MAIN_HAND), "no swing");
        assertEquals(20F, zombie.m_21223_(), "and no vanilla attack");
    }
}
