/*
 * Drives one mastery purchase from start to end through MenuKit. The menu is opened, and the
 * mastery button swaps it to MasteryScreen. A buy button is then clicked twice, first with no
 * weapon EXP and again after a kill. The test checks the server's result: the skill level, the
 * SWORD balance and the persisted global-skill array. It then checks the same values on the client
 * player and in the text the redrawn screen draws.
 */
package net.mcreator.bowbash.mastery;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.client.gui.MasteryScreen;
import net.mcreator.bowbash.mastery.WeaponExp.WeaponType;
import net.mcreator.bowbash.skill.SkillTree;
import net.mcreator.bowbash.skill.Skills;
import net.mcreator.bowbash.world.inventory.MenuKit;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** A mastery level bought with weapon EXP on the mastery screen, and the client kept in step. */
class MasteryAndSyncTest {
    @Test
    void buyAMasteryLevelWithWeaponExp() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        ServerPlayer player = kit.player;
        kit.open();
        kit.click(kit.button("gui.bowbash.dummy_gui.mastery"));
        assertInstanceOf(MasteryScreen.class, kit.screen());
        // index is the first node the SWORD tree unlocks through mastery; Skills.level reads its
        // level through the main-hand item.
        int index = Skills.masteryUnlocks(SkillTree.Kind.SWORD).get(0);
        // Level 0 costs 2 weapon EXP; with none the buy is refused.
        Button buy = kit.buttons(m -> m.startsWith("mastery.bowbash.buy(")).get(0);
        // The buy button's label carries the price, so the asserted text pins level 0 at 2 EXP.
        assertEquals("mastery.bowbash.buy(2)", buy.m_6035_().getString());
        kit.click(buy);
        assertEquals(0, Skills.level(player, player.m_21205_(), index));

        // One kill credits 5 SWORD EXP, as the client balance shows; buying then leaves 5 − 2 = 3.
        kit.kill(1);
        LocalPlayer client = kit.host.client.f_91074_;
        assertEquals(5, WeaponExp.balance(client, WeaponType.SWORD));
        kit.click(buy);
        assertEquals(1, Skills.level(player, player.m_21205_(), index));
        assertEquals(3, WeaponExp.balance(player, WeaponType.SWORD));
        // The bought index is stored in the player's persisted tag, under bowbash_global_skills
        // and the key "sword".
        assertArrayEquals(new int[]{index}, player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG)
                .m_128469_("bowbash_global_skills").m_128465_("sword"));
        // Synced: the client's balance, rank and nodes, and what the screen shows.
        assertEquals(3, WeaponExp.balance(client, WeaponType.SWORD));
        // Five EXP earned is still below the first rank, so the rank reads 0.
        assertEquals(0, WeaponExp.masteryRank(client, WeaponType.SWORD));
        assertArrayEquals(new int[]{index}, Skills.globalNodes(client, SkillTree.Kind.SWORD));
        // Calling screen() again draws the current screen, so lastGui's text carries the synced
        // balance 3 and rank 0.
        kit.screen();
        assertTrue(kit.host.client.lastGui().drawnText().contains("mastery.bowbash.exp(3, 0)"));
    }
}
