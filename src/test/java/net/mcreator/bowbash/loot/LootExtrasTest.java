/*
 * Pushes single stacks through every loaded global loot modifier as if rolled from a chest table,
 * thousands of times with fixed seeds, and tallies what comes out: swaps to bowbash weapons,
 * shields, crossbows or same-material armour, added bowbash enchantments, and loot augments.
 * Further tests switch features off and check that swaps, enchantments or all extras stop, and
 * that bread, bowbash items and a non-chest table stay as they are.
 */
package net.mcreator.bowbash.loot;

import static net.mcreator.bowbash.loot.Loot.bowbashEnchantments;
import static net.mcreator.bowbash.loot.Loot.id;
import static net.mcreator.bowbash.loot.Loot.item;
import static net.mcreator.bowbash.loot.Loot.modify;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.Features.Feature;
import net.mcreator.bowbash.anim.AnimSlots;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.Host;

/** Chest-loot swaps, bowbash enchantments and loot augments. */
class LootExtrasTest {
    private static final String CHEST = "minecraft:chests/simple_dungeon";
    private static final int TRIALS = 4000;

    /** What {@code TRIALS} rolls of {@code stack} in {@code table} turned into: result id → times. */
    private static Map<String, Integer> swaps(Host host, String table, ItemStack stack) {
        // Each call reseeds with 35, so repeated calls see the same draws; the TreeMap keeps
        // result ids sorted in failure messages.
        RandomSource random = RandomSource.m_216335_(35);
        Map<String, Integer> out = new TreeMap<>();
        for (int i = 0; i < TRIALS; i++)
            out.merge(id(modify(host, table, stack, random).get(0)), 1, Integer::sum);
        return out;
    }

    private static void assertNear(double expected, int actual, String what) {
        // Four standard deviations plus 1 of slack: at 0.25, 1000 expected with sd √750 ≈ 27.4, so
        // 1000 ± about 110.
        assertEquals(expected * TRIALS, actual, 4 * Math.sqrt(TRIALS * expected * (1 - expected)) + 1, what);
    }

    @Test
    void lootExtras() {
        Host host = Host.start();
        // Count 2, half the max damage and an Owner tag give a swap three properties it must carry
        // over to the new item.
        ItemStack sword = new ItemStack(item("minecraft:iron_sword"), 2);
        sword.m_41721_(sword.m_41776_() / 2);
        sword.m_41784_().m_128359_("Owner", "Alex");
        RandomSource random = RandomSource.m_216335_(35);
        int swapped = 0, enchanted = 0, pairs = 0, halves = 0;
        for (int i = 0; i < TRIALS; i++) {
            ItemStack out = modify(host, CHEST, sword, random).get(0);
            if (!out.m_150930_(sword.m_41720_())) {
                swapped++;
                assertTrue(Set.of("bowbash:iron_longsword", "bowbash:iron_dagger", "bowbash:iron_zweihander",
                        "bowbash:iron_gauntlet").contains(id(out)), id(out));
                assertEquals(2, out.m_41613_());
                assertEquals("Alex", out.m_41783_().m_128461_("Owner"));
                // Wear carries over as a fraction of the new item's max damage: with a max of 500
                // the swap should show about 250, within 1 for rounding.
                assertEquals(Math.round(out.m_41776_() / 2f), out.m_41773_(), 1, "half worn, like the sword");
            }
            if (bowbashEnchantments(out) > 0) enchanted++;
            // Each augment is a pair of names; one empty side counts as a half augment, both
            // filled as a plain one.
            for (String[] pair : AnimSlots.augments(out))
                if (pair[0].isEmpty() || pair[1].isEmpty()) halves++;
                else pairs++;
        }
        assertNear(0.25, swapped, "swaps");
        // Enchanted stacks must exceed 6% (240) and stay within 12% plus four sd of that, 480 +
        // 4√480 ≈ 568.
        assertTrue(enchanted > TRIALS * 0.06 && enchanted <= TRIALS * 0.12 + 4 * Math.sqrt(TRIALS * 0.12), "enchanted " + enchanted);
        assertNear(0.05, pairs, "plain augments");
        assertNear(0.015, halves, "rarer half augments");

        // Not on a table outside chests/.
        for (int i = 0; i < TRIALS; i++)
            assertTrue(ItemStack.m_41728_(sword, modify(host, "minecraft:entities/zombie", sword, random).get(0)), "zombie drop unchanged");
    }

    @Test
    void lootExtrasOffLeavesLootAlone() {
        Host host = Host.start();
        Loot.off(host, Feature.LOOT_EXTRAS);
        ItemStack sword = new ItemStack(item("minecraft:iron_sword"));
        RandomSource random = RandomSource.m_216335_(1);
        // With LOOT_EXTRAS off, 500 rolls must all return the sword unchanged.
        for (int i = 0; i < 500; i++) {
            assertTrue(ItemStack.m_41728_(sword, modify(host, CHEST, sword, random).get(0)), "unchanged");
        }
    }

    @Test
    void enchantmentsOffStillSwaps() {
        Host host = Host.start();
        Loot.off(host, Feature.ENCHANTMENTS);
        RandomSource random = RandomSource.m_216335_(2);
        int swapped = 0;
        // Sword and book get 1000 rolls each: neither may gain a bowbash enchantment, yet swaps
        // must exceed 150 in all, against about 250 expected from the sword alone at 25%.
        for (ItemStack base : new ItemStack[]{new ItemStack(item("minecraft:iron_sword")), new ItemStack(item("minecraft:enchanted_book"))})
            for (int i = 0; i < 1000; i++) {
                ItemStack out = modify(host, CHEST, base, random).get(0);
                assertEquals(0, bowbashEnchantments(out));
                if (!out.m_150930_(base.m_41720_())) swapped++;
            }
        assertTrue(swapped > 150, "swaps " + swapped);
    }

    @Test
    void booksGainEnchantmentsOnly() {
        Host host = Host.start();
        ItemStack book = new ItemStack(item("minecraft:enchanted_book"));
        RandomSource random = RandomSource.m_216335_(3);
        int enchanted = 0;
        for (int i = 0; i < TRIALS; i++) {
            ItemStack out = modify(host, CHEST, book, random).get(0);
            // A book is never swapped and never given a template; it can only gain enchantments,
            // about 15%, or 600 of 4000.
            assertTrue(out.m_150930_(book.m_41720_()) && AnimSlots.templates(out) == 0);
            if (bowbashEnchantments(out) > 0) enchanted++;
        }
        assertNear(0.15, enchanted, "books");
        // A stack that is neither damageable nor a book gets nothing.
        ItemStack bread = new ItemStack(item("minecraft:bread"), 3);
        // Bread in a stack of 3 comes back as bread in all 4000 rolls.
        assertEquals(Map.of("minecraft:bread", TRIALS), swaps(host, CHEST, bread));
    }

    @Test
    void swapsFollowTheFeatures() {
        Host host = Host.start();
        Loot.off(host, Feature.LONGSWORDS);
        Loot.off(host, Feature.DAGGERS);
        Loot.off(host, Feature.ZWEIHANDERS);
        ItemStack sword = new ItemStack(item("minecraft:iron_sword"));
        // With three weapon features off the gauntlet is the only swap left; switching gauntlets
        // off too leaves the sword alone.
        assertEquals(Set.of("minecraft:iron_sword", "bowbash:iron_gauntlet"), swaps(host, CHEST, sword).keySet());
        Loot.off(host, Feature.GAUNTLETS);
        assertEquals(Set.of("minecraft:iron_sword"), swaps(host, CHEST, sword).keySet());
    }

    @Test
    void goldenAxesBecomeGoldWeapons() {
        Host host = Host.start();
        assertEquals(Set.of("minecraft:golden_axe", "bowbash:gold_waraxe", "bowbash:gold_throwing_axe"),
                swaps(host, CHEST, new ItemStack(item("minecraft:golden_axe"))).keySet());
    }

    @Test
    void armourSwapsByMaterial() {
        Host host = Host.start();
        assertEquals(Set.of("minecraft:golden_boots", "bowbash:gold_heavy_boots", "bowbash:gold_chainmail_boots", "bowbash:gold_studded_boots"),
                swaps(host, CHEST, new ItemStack(item("minecraft:golden_boots"))).keySet());
    }

    @Test
    void shieldsAndCrossbows() {
        Host host = Host.start();
        assertEquals(Set.of("minecraft:shield", "bowbash:copper_shield", "bowbash:iron_shield", "bowbash:wooden_buckler",
                "bowbash:copper_buckler", "bowbash:iron_buckler"), swaps(host, CHEST, new ItemStack(item("minecraft:shield"))).keySet());
        Map<String, Integer> crossbows = swaps(host, CHEST, new ItemStack(item("minecraft:crossbow")));
        assertEquals(Set.of("minecraft:crossbow", "bowbash:arbalest", "bowbash:heavy_crossbow"), crossbows.keySet());
        // One swap in five offers the arbalest.
        double arbalests = (double) crossbows.get("bowbash:arbalest") / (TRIALS - crossbows.get("minecraft:crossbow"));
        assertEquals(0.2, arbalests, 0.05);
    }

    @Test
    void bowbashItemsAreNotSwapped() {
        Host host = Host.start();
        // A bowbash item comes back as itself in all 4000 rolls.
        assertEquals(Map.of("bowbash:iron_longsword", TRIALS), swaps(host, CHEST, new ItemStack(item("bowbash:iron_longsword"))));
    }
}
