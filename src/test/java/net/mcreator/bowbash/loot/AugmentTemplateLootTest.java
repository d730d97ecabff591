/*
 * Rolls vanilla chest tables thousands of times with a fixed seed, counting augment template items
 * and stacks that carry templates, and compares the counts with each table's chance. Unlisted
 * tables, a listed path in another namespace, and the custom-animations feature switched off must
 * all yield none.
 */
package net.mcreator.bowbash.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.anim.AugmentTemplate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.standin.Host;

/** The augment template in vanilla chest loot, at each table's chance. */
class AugmentTemplateLootTest {
    private static final int ROLLS = 4000;

    /** Templates found in {@code ROLLS} chests of {@code table}; also counts augmented stacks into {@code augmented[0]}. */
    private static int templates(Host host, String table, int[] augmented) {
        // Seed 19 makes every run draw the same loot, so the counts under the tolerance are
        // repeatable.
        RandomSource random = RandomSource.m_216335_(19);
        int found = 0;
        for (int i = 0; i < ROLLS; i++) {
            int inChest = 0;
            for (ItemStack stack : LootTable.generate(new ResourceLocation(table), host.server.m_129783_(), random)) {
                if (stack.m_150930_(AugmentTemplate.ITEM)) inChest++;
                // augmented is a one-element array so the helper can hand back a second count
                // alongside its return value.
                if (AnimSlots.templates(stack) > 0) augmented[0]++;
            }
            // A chest with two templates fails at once instead of being averaged away in the
            // total.
            assertTrue(inChest <= 1, "at most one template a chest");
            found += inChest;
        }
        return found;
    }

    @Test
    void templatesInChestLoot() {
        Host host = Host.start();
        Map<String, Double> chances = Map.of("minecraft:chests/bastion_treasure", 0.06, "minecraft:chests/bastion_other", 0.02,
                "minecraft:chests/ruined_portal", 0.025, "minecraft:chests/end_city_treasure", 0.03);
        // The tolerance is four binomial standard deviations: for bastion_treasure, 4000 × 0.06 =
        // 240 expected, sd √(240 × 0.94) ≈ 15, so 180 to 300 passes.
        chances.forEach((table, chance) -> assertEquals(ROLLS * chance, templates(host, table, new int[1]),
                4 * Math.sqrt(ROLLS * chance * (1 - chance)), table));
    }

    @Test
    void onlyListedVanillaChests() {
        Host host = Host.start();
        // A chest the list doesn't name, and a listed path in another namespace.
        assertEquals(0, templates(host, "minecraft:chests/simple_dungeon", new int[1]));
        assertEquals(0, templates(host, "bowbash:chests/bastion_treasure", new int[1]));
    }

    @Test
    void customAnimationsOffStopsTemplatesAndAugments() {
        Host host = Host.start();
        // The feature is switched off through the channel before any roll, so every later roll of
        // the table must give no template and no augmented stack.
        Loot.off(host, Features.Feature.CUSTOM_ANIMATIONS);
        int[] augmented = new int[1];
        assertEquals(0, templates(host, "minecraft:chests/bastion_treasure", augmented));
        assertEquals(0, augmented[0], "no loot augments either");
    }
}
