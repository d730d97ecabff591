/*
 * Covers how weapon EXP is credited per weapon type from kills, how its rank is capped, how it is
 * spent on a mastery buy, how creative buying is handled and how it is kept across respawn. Each
 * test builds a MenuKit around a held item and its player and kills through kit.kill. It then
 * reads WeaponExp.balance or masteryRank on the server player and, where syncing matters, on the
 * client player.
 */
package net.mcreator.bowbash.mastery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.mastery.WeaponExp.WeaponType;
import net.mcreator.bowbash.skill.SkillTree;
import net.mcreator.bowbash.skill.Skills;
import net.mcreator.bowbash.world.inventory.MenuKit;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Weapon EXP earned by kills, kept and spent. */
class WeaponExpTest {
    @Test
    void aKillEarnsTheWeaponsTypeTheExperienceItDrops() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        // Two kills at 5 EXP each give 10, all credited to SWORD and none to AXE.
        kit.kill(2);
        assertEquals(10, WeaponExp.balance(kit.player, WeaponType.SWORD));
        assertEquals(10, WeaponExp.balance(kit.host.client.f_91074_, WeaponType.SWORD));
        assertEquals(0, WeaponExp.balance(kit.player, WeaponType.AXE));
        // Counted after the other listeners: SCHOLAR drops a quarter more (5 → 6).
        ItemStack axe = new ItemStack(Items.f_42386_);
        // The scholar template makes each kill drop more experience, and weapon EXP counts the
        // raised amount.
        AnimSlots.addTemplate(axe, "scholar", "");
        CombatKit.hold(kit.player, InteractionHand.MAIN_HAND, axe);
        // One tick lets the host take in the new main-hand item before the kill is credited.
        kit.host.tick();
        kit.kill(1);
        // The axe kill lands in AXE only, and the SWORD balance from the earlier kills stays at
        // 10.
        assertEquals(6, WeaponExp.balance(kit.player, WeaponType.AXE));
        assertEquals(10, WeaponExp.balance(kit.player, WeaponType.SWORD));
    }

    @Test
    void aKillWithAnItemOfNoTypeEarnsNothing() {
        // The held item has no weapon type, so a kill leaves every type's balance at 0.
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42398_));
        kit.kill(1);
        for (WeaponType type : WeaponType.values())
            assertEquals(0, WeaponExp.balance(kit.player, type));
    }

    @Test
    void theRankStopsAtFive() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        // 120 kills give 600 EXP, yet the rank stays capped at 5.
        kit.kill(120);
        assertEquals(5, WeaponExp.masteryRank(kit.player, WeaponType.SWORD));
    }

    @Test
    void spendingLowersTheBalanceNotTheRank() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        kit.kill(20);
        kit.open();
        kit.click(kit.button("gui.bowbash.dummy_gui.mastery"));
        // 20 kills give 100 EXP. Buying level 0 costs 2, leaving 98, while the rank still counts
        // EXP earned and reads 1.
        kit.click(kit.buttons(m -> m.startsWith("mastery.bowbash.buy(")).get(0));
        assertEquals(98, WeaponExp.balance(kit.player, WeaponType.SWORD));
        assertEquals(1, WeaponExp.masteryRank(kit.player, WeaponType.SWORD));
    }

    @Test
    void aCreativePlayerBuysForFree() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        // With this ability flag set, the buy succeeds with no EXP at all, and the balance stays
        // at 0 rather than going below it.
        kit.player.m_150110_().f_35937_ = true;
        kit.open();
        kit.click(kit.button("gui.bowbash.dummy_gui.mastery"));
        kit.click(kit.buttons(m -> m.startsWith("mastery.bowbash.buy(")).get(0));
        int index = Skills.masteryUnlocks(SkillTree.Kind.SWORD).get(0);
        assertEquals(1, Skills.level(kit.player, kit.player.m_21205_(), index));
        assertEquals(0, WeaponExp.balance(kit.player, WeaponType.SWORD));
    }

    @Test
    void weaponExpSurvivesRespawn() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        kit.kill(1);
        // respawn returns a new ServerPlayer. The 5 EXP must carry onto it and, after a tick, onto
        // the client player.
        ServerPlayer fresh = kit.host.server.respawn(kit.player, true);
        kit.host.tick();
        assertEquals(5, WeaponExp.balance(fresh, WeaponType.SWORD));
        assertEquals(5, WeaponExp.balance(kit.host.client.f_91074_, WeaponType.SWORD));
    }
}
