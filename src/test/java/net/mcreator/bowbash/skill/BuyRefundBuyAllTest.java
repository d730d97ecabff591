/*
 * Exercises the SWORD skill-tree screen through MenuKit. A node button showing its cost is clicked
 * first without levels and then with them. The node is refunded through the refund button, and
 * then everything is bought at once. Bought nodes are read from the held item with
 * Skills.localNodes, and the levels paid are checked against SkillTree's cost rule. A second test
 * shows that a node bought in creative costs no levels.
 */
package net.mcreator.bowbash.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.client.gui.SkillTreeScreen;
import net.mcreator.bowbash.sound.BowbashSounds;
import net.mcreator.bowbash.world.inventory.MenuKit;
import net.minecraft.client.gui.components.Button;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Skill nodes bought, refunded and bought all through the skill-tree screen over the open menu. */
class BuyRefundBuyAllTest {
    /**
     * This SWORD node list is indexed by the ints Skills stores on the item, and it is used to
     * price the bought nodes.
     */
    private static final List<SkillTree.Node> NODES = SkillTree.Kind.SWORD.nodes();

    @Test
    void buyRefundAndBuyAllFromTheSkillTreeScreen() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        ServerPlayer player = kit.player;
        kit.open();
        kit.click(kit.button("gui.bowbash.dummy_gui.skills"));
        assertInstanceOf(SkillTreeScreen.class, kit.screen());
        // An available node reads its cost; without levels its click is refused.
        Button node = kit.buttons(m -> m.matches("\\d+")).get(0);
        kit.click(node);
        assertEquals(0, Skills.localNodes(player.m_21205_()).length);

        // Grants 100 levels, which the reads of f_36078_ below compare against, so the same click
        // now succeeds.
        player.m_6749_(100);
        kit.click(node);
        int[] bought = Skills.localNodes(player.m_21205_());
        assertEquals(1, bought.length);
        // The cost is 1 + 2 × depth, capped at 15: a depth-3 node costs 7, and depth 7 or more
        // costs 15.
        int cost = Math.min(15, 1 + 2 * NODES.get(bought[0]).depth());
        assertEquals(100 - cost, player.f_36078_);
        assertTrue(player.m_9236_().sounds().stream().anyMatch(s -> s.sound() == BowbashSounds.SKILL_SELECT));
        kit.screen();
        // After a fresh draw, the bought node's label starts with "+".
        assertTrue(node.m_6035_().getString().startsWith("+"));

        // The refund button names the exact cost, and clicking it returns all of it, bringing the
        // levels back to 100.
        kit.click(kit.button("skill.bowbash.refund(" + cost + ")"));
        assertEquals(0, Skills.localNodes(player.m_21205_()).length);
        assertEquals(100, player.f_36078_);

        // 10000 levels make buy-all stop when nothing is left to buy, not when the levels run out.
        player.m_6749_(10000);
        int before = player.f_36078_;
        kit.click(kit.buttons(m -> m.startsWith("skill.bowbash.buy_all(")).get(0));
        // Sums SkillTree.cost over every node now stored, and the sum must equal the levels spent.
        int paid = 0;
        for (int index : Skills.localNodes(player.m_21205_()))
            paid += SkillTree.cost(NODES.get(index));
        assertTrue(Skills.localNodes(player.m_21205_()).length > 1);
        // The checks after this confirm that no non-global node past index 0 is still available.
        assertEquals(before - paid, player.f_36078_);
        // Bought until nothing is left to buy.
        for (int i = 1; i < NODES.size(); i++)
            assertFalse(!NODES.get(i).global() && Skills.available(player, player.m_21205_(), i), "node " + i);
    }

    @Test
    void aNodeIsFreeInCreative() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        // With this ability flag set, the click buys one node while the levels stay at 0.
        kit.player.m_150110_().f_35937_ = true;
        kit.open();
        kit.click(kit.button("gui.bowbash.dummy_gui.skills"));
        kit.click(kit.buttons(m -> m.matches("\\d+")).get(0));
        assertEquals(1, Skills.localNodes(kit.player.m_21205_()).length);
        assertEquals(0, kit.player.f_36078_);
    }
}
