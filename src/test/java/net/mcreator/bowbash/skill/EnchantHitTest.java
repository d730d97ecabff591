/*
 * Tests the mod's weapon enchantments on landed melee hits and at the enchanting table. holding
 * equips an item by registry id, enchants it and ticks 20 times. enchantments toggles the
 * ENCHANTMENTS feature by sending a SetMessage through the packet handler. Tempo theft is checked
 * with the feature off and then on. Momentum is checked through the client's attack speed factor
 * before and after draining, and the table offer through canApplyAtEnchantingTable.
 */
package net.mcreator.bowbash.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.Features;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.standin.Host;

/** Weapon enchantments act on every landed melee hit. */
class EnchantHitTest {
    private static void enchantments(boolean on) {
        // The feature is chosen by its enum ordinal and reaches the server as a SetMessage.
        BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(Features.Feature.ENCHANTMENTS.ordinal(), on));
    }

    private static ServerPlayer holding(Host host, String id, Enchantment enchantment, int level) {
        ItemStack weapon = CombatKit.hold(host.player, InteractionHand.MAIN_HAND, CombatKit.stack(id));
        // The enchantment is written onto the stack already held, so the player's weapon carries
        // it.
        EnchantmentHelper.m_44865_(Map.of(enchantment, level), weapon);
        host.tick(20);
        return host.player;
    }

    @Test
    void tempoTheftSlowsTheTargetAndSpeedsThePlayer() {
        Host host = Host.start();
        ServerPlayer player = holding(host, "bowbash:iron_dagger", SkillEnchants.TEMPO_THEFT, 1);
        enchantments(false);
        Zombie spared = CombatKit.zombie(host, 1.5, 0);
        // With the feature off, the hit still deals damage, but neither effect appears on either
        // side.
        player.m_5706_(spared);
        assertTrue(spared.m_21223_() < spared.m_21233_());
        assertFalse(spared.m_21023_(MobEffects.f_19597_));
        assertFalse(player.m_21023_(MobEffects.f_19596_));
        enchantments(true);
        // A fresh zombie on the other side takes the hit, so nothing from the first zombie is
        // checked again.
        Zombie slowed = CombatKit.zombie(host, -1.5, 0);
        player.m_5706_(slowed);
        assertTrue(slowed.m_21023_(MobEffects.f_19597_));
        // A level-1 hit gives the player its effect for 40 ticks.
        assertEquals(40, player.m_21124_(MobEffects.f_19596_).m_19557_());
    }

    @Test
    void momentumQuickensSwingsUntilItDrains() {
        Host host = Host.start();
        ServerPlayer player = holding(host, "bowbash:iron_zweihander", SkillEnchants.MOMENTUM, 3);
        // One hit at MOMENTUM 3 builds momentum, and a tick carries it to the owner's client.
        player.m_5706_(CombatKit.zombie(host, 1.5, 0));
        host.tick();
        // The owner's client swings faster: 3 points (less one drained at most) at 2% each.
        float factor = SkillEffects.attackSpeedFactor(host.client.f_91074_, ItemStack.f_41583_);
        assertTrue(factor >= 1.04F && factor <= 1.06F + 1e-4F);
        // After 80 more ticks, momentum has fully drained and the factor is exactly 1.
        host.tick(80);
        assertEquals(1F, SkillEffects.attackSpeedFactor(host.client.f_91074_, ItemStack.f_41583_));
    }

    @Test
    void notOfferedWhileEnchantmentsAreOff() {
        Host host = Host.start();
        ItemStack dagger = CombatKit.stack("bowbash:iron_dagger");
        // Tempo theft is offered for a dagger by default. After the toggle, it is refused at the
        // table and m_6592_ also reads false.
        assertTrue(SkillEnchants.TEMPO_THEFT.canApplyAtEnchantingTable(dagger));
        enchantments(false);
        assertFalse(SkillEnchants.TEMPO_THEFT.canApplyAtEnchantingTable(dagger));
        assertFalse(SkillEnchants.TEMPO_THEFT.m_6592_());
    }
}
