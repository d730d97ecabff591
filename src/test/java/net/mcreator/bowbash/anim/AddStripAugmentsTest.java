/*
 * Tests the augment template flow through posted Forge events and a simulated block use, reading
 * results back through AnimSlots. The anvil helper posts an AnvilUpdateEvent with one template as
 * the right input and returns the event, which now holds the cost, material cost and output.
 * Posting an AnvilRepairEvent with that output models taking the result. Each test starts its own
 * Host, so the player's seed, held item and blocks do not carry over between tests.
 */
package net.mcreator.bowbash.anim;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.standin.Host;

/** A template on the anvil rolls a seeded bonus/drawback pair; sneak-using on a soul block strips the last. */
class AddStripAugmentsTest {
    /** The anvil's result for this item and one template (what the anvil menu asks Forge). */
    private static AnvilUpdateEvent anvil(ServerPlayer player, ItemStack item) {
        // The empty rename text and base cost of 0 are the starting values; the augment listeners
        // fill in cost, material cost and output during the post, which is why the event itself is
        // returned.
        AnvilUpdateEvent event = new AnvilUpdateEvent(item, new ItemStack(AugmentTemplate.ITEM), "", 0, player);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /**
     * True only when index 0 is a Bonus id and index 1 is a Drawback id, so a pair with its sides
     * swapped fails. Both indexes are read without a length check, so the pair must hold at least
     * two entries.
     */
    private static boolean known(String[] pair) {
        return Arrays.stream(Augments.Bonus.values()).anyMatch(b -> b.id().equals(pair[0]))
                && Arrays.stream(Augments.Drawback.values()).anyMatch(d -> d.id().equals(pair[1]));
    }

    @Test
    void addAugmentsAtTheAnvilAndStripOnASoulBlock() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        ItemStack sword = new ItemStack(Items.f_42388_);
        AnvilUpdateEvent first = anvil(player, sword);
        // Adding one template costs 5 levels and uses up exactly one template item.
        assertEquals(5, first.getCost());
        assertEquals(1, first.getMaterialCost());
        // The input sword is left untouched: it keeps 0 templates while only the output carries 1.
        assertEquals(0, AnimSlots.templates(sword));
        assertEquals(1, AnimSlots.templates(first.getOutput()));
        assertTrue(known(AnimSlots.augments(first.getOutput()).get(0)));
        // Seeded: the anvil shows the same roll until the result is taken, which rolls a new seed.
        assertArrayEquals(AnimSlots.augments(first.getOutput()).get(0), AnimSlots.augments(anvil(player, sword).getOutput()).get(0));
        // The seed is read before the repair event so that the next assertion can show that taking
        // the result changed it.
        int seed = player.m_36322_();
        MinecraftForge.EVENT_BUS.post(new AnvilRepairEvent(player, sword, first.getRight(), first.getOutput()));
        assertNotEquals(seed, player.m_36322_());

        // At most three; a fourth template leaves the anvil to its usual behaviour.
        ItemStack item = first.getOutput();
        // Each call feeds the previous output back in, so after these two calls the item has 1 + 2
        // = 3 templates.
        item = anvil(player, item).getOutput();
        item = anvil(player, item).getOutput();
        assertEquals(3, AnimSlots.templates(item));
        // Three is the limit, so this fourth call gets an empty output.
        assertTrue(anvil(player, item).getOutput().m_41619_());

        // Sneak-use on soul sand strips the last one.
        String[] kept = AnimSlots.augments(item).get(1);
        // The item must be in the main hand because useItemOn below uses that hand.
        CombatKit.hold(player, InteractionHand.MAIN_HAND, item);
        // The block one below the player's position is the one that is replaced and then clicked
        // on its top face.
        BlockPos pos = BlockPos.m_274561_(player.m_20185_(), player.m_20186_() - 1, player.m_20189_());
        player.m_9236_().m_46597_(pos, Blocks.f_50135_.m_49966_());
        // Sneaking is switched on, since the second test shows that a use while standing strips
        // nothing.
        player.m_20260_(true);
        assertEquals(InteractionResult.SUCCESS, player.useItemOn(InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        // Only the last template is removed, so the entry read into kept before the use is still
        // at index 1 and unchanged.
        assertEquals(2, AnimSlots.templates(item));
        assertArrayEquals(kept, AnimSlots.augments(item).get(1));
    }

    @Test
    void aPlainBlockOrStandingUpStripsNothing() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // A single anvil pass gives exactly one template, so any strip would show as 0 in the
        // final check.
        ItemStack item = CombatKit.hold(player, InteractionHand.MAIN_HAND, anvil(player, new ItemStack(Items.f_42388_)).getOutput());
        BlockPos pos = BlockPos.m_274561_(player.m_20185_(), player.m_20186_() - 1, player.m_20189_());
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        player.m_20260_(true);
        // First case: sneaking, but on the block as it is before the soul block is placed, so the
        // use passes.
        assertEquals(InteractionResult.PASS, player.useItemOn(InteractionHand.MAIN_HAND, hit));
        player.m_9236_().m_46597_(pos, Blocks.f_50135_.m_49966_());
        // Second case: the soul block is in place but the player stands up, and the use passes
        // again.
        player.m_20260_(false);
        assertEquals(InteractionResult.PASS, player.useItemOn(InteractionHand.MAIN_HAND, hit));
        assertEquals(1, AnimSlots.templates(item));
    }
}
