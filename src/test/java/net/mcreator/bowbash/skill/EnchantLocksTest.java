/*
 * Checks that with ENCHANT_LOCKS on, tempo theft cannot reach a dagger whose tree node is locked.
 * The anvil route is blocked by cancelling the AnvilUpdateEvent. The table route is blocked by
 * stripping the result in slot 0 on the next server tick. Each test repeats its step after
 * locksOff sends the feature toggle, showing that the block lifts.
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
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.standin.Host;

/** With ENCHANT_LOCKS on, a dagger takes tempo_theft only once its tree node is unlocked. */
class EnchantLocksTest {
    @Test
    void anAnvilAddingALockedEnchantmentIsCancelled() {
        Host host = Host.start();
        // The donor dagger carries tempo theft, and the target dagger is fresh with no nodes.
        ItemStack donor = CombatKit.stack("bowbash:iron_dagger");
        EnchantmentHelper.m_44865_(Map.of(SkillEnchants.TEMPO_THEFT, 1), donor);
        // Forge's post returns true when a listener cancelled the event, so here the anvil
        // combination is blocked.
        assertTrue(MinecraftForge.EVENT_BUS.post(
                new AnvilUpdateEvent(CombatKit.stack("bowbash:iron_dagger"), donor, "", 0, host.player)));
        locksOff();
        assertFalse(MinecraftForge.EVENT_BUS.post(
                new AnvilUpdateEvent(CombatKit.stack("bowbash:iron_dagger"), donor, "", 0, host.player)));
    }

    @Test
    void tableResultsAreCut() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // The dagger is placed in slot 0 of a table built on the player's inventory, and the
        // player holds that menu.
        EnchantmentMenu table = new EnchantmentMenu(1, player.m_150109_());
        player.f_36096_ = table;
        ItemStack dagger = CombatKit.stack("bowbash:iron_dagger");
        table.m_38853_(0).m_5852_(dagger);
        // Server ticks only: the table is the server's side of the story.
        host.server.tick();
        // What the table put on the dagger seen in it unenchanted.
        EnchantmentHelper.m_44865_(Map.of(SkillEnchants.TEMPO_THEFT, 2), table.m_38853_(0).m_7993_());
        host.server.tick();
        assertEquals(0, EnchantmentHelper.m_44843_(SkillEnchants.TEMPO_THEFT, table.m_38853_(0).m_7993_()));
        locksOff();
        EnchantmentHelper.m_44865_(Map.of(SkillEnchants.TEMPO_THEFT, 2), table.m_38853_(0).m_7993_());
        host.server.tick();
        // With locks off, the same level 2 survives the server tick.
        assertEquals(2, EnchantmentHelper.m_44843_(SkillEnchants.TEMPO_THEFT, table.m_38853_(0).m_7993_()));
    }

    private static void locksOff() {
        // Sends the ENCHANT_LOCKS ordinal with false through the packet handler.
        BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(Features.Feature.ENCHANT_LOCKS.ordinal(), false));
    }
}
