package net.mcreator.bowbash.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.Host;

/** J5: a sword attack becomes a combo swing whose hit lands at the hit frame. */
class ComboSwingTest {
    @Test
    void j5ComboSwing() throws Exception {
        Host host = Host.start();
        CombatKit.hold(host.player, InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        Zombie zombie = CombatKit.zombie(host, 0, 2);
        host.tick(20);
        float health = zombie.m_21223_();
        host.client.f_91066_.f_92096_.setDown(true);
        host.client.f_91066_.f_92096_.setDown(false);
        host.tick();
        System.out.println("hit " + host.client.f_91077_ + " health " + zombie.m_21223_());
        for (int i = 0; i < 30; i++) { Thread.sleep(50); host.tick(); }
        System.out.println("health " + zombie.m_21223_() + " sent " + host.client.m_91403_().sent());
        assertTrue(zombie.m_21223_() < health);
    }
}
