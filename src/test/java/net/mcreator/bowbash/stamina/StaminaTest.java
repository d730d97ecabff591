package net.mcreator.bowbash.stamina;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.anim.AnimSlots;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.Host;

/** The stamina pool the swing batches pay from, and its copy on the owner's client. */
class StaminaTest {
    @Test
    void refillsAfterThePauseAndTheClientFollows() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        host.tick();
        Stamina.consume(player, 50F);
        host.tick();
        assertTrue(ClientStamina.canAfford(50F));
        assertFalse(ClientStamina.canAfford(51F));
        host.tick(20);
        assertFalse(Stamina.canAfford(player, 51F));
        // The 30-tick pause, then 50 points at 1 a tick.
        host.tick(70);
        assertTrue(Stamina.canAfford(player, Stamina.MAX));
        assertTrue(ClientStamina.canAfford(Stamina.MAX));
    }

    @Test
    void aPredictedSpendHoldsUntilTheNextSync() {
        Host host = Host.start();
        host.tick();
        ClientStamina.predictConsume(40F);
        assertFalse(ClientStamina.canAfford(61F));
        Stamina.consume(host.player, 10F);
        host.tick();
        assertTrue(ClientStamina.canAfford(90F));
        assertFalse(ClientStamina.canAfford(91F));
    }

    @Test
    void augmentsScaleThePrice() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // EXHAUSTING: prices ×1.2.
        ItemStack sword = new ItemStack(Items.f_42383_);
        AnimSlots.addTemplate(sword, "", "exhausting");
        CombatKit.hold(player, InteractionHand.MAIN_HAND, sword);
        host.tick();
        Stamina.consume(player, 10F);
        // 88 left: a price of 73 scales to 87.6, one of 74 to 88.8.
        assertTrue(Stamina.canAfford(player, 73F));
        assertFalse(Stamina.canAfford(player, 74F));
        // The client's gate scales alike once its copy is synced.
        host.tick();
        assertTrue(ClientStamina.canAfford(73F));
        assertFalse(ClientStamina.canAfford(74F));
    }
}
