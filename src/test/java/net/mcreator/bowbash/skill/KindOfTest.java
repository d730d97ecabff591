/*
 * Checks SkillTree.kindOf against one registered item for each tree kind. These cover the mod's
 * weapons, shields, bows and armour and the vanilla sword, axe, bow and helmet, plus an arrow that
 * maps to no tree. Each id is looked up in the Forge item registry after the host starts, and its
 * kind is compared with kindOf's result for a fresh stack.
 */
package net.mcreator.bowbash.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

/** SkillTree.kindOf reaches each tree through the registered items, one item per branch. */
class KindOfTest {

    @Test
    void eachTreeThroughItsItems() {
        // The host is started first so that the registry lookups find the mod's items.
        Host.start();
        // LinkedHashMap keeps insertion order, so the ids are checked in the order listed.
        Map<String, SkillTree.Kind> expected = new LinkedHashMap<>();
        expected.put("bowbash:iron_waraxe", SkillTree.Kind.WARAXE);
        expected.put("bowbash:wooden_zweihander", SkillTree.Kind.ZWEIHANDER);
        expected.put("bowbash:gold_longsword", SkillTree.Kind.LONGSWORD);
        expected.put("bowbash:netherite_dagger", SkillTree.Kind.DAGGER);
        expected.put("minecraft:iron_sword", SkillTree.Kind.SWORD);
        expected.put("bowbash:copper_gauntlet", SkillTree.Kind.GAUNTLET);
        expected.put("bowbash:wooden_buckler", SkillTree.Kind.BUCKLER);
        expected.put("bowbash:iron_shield", SkillTree.Kind.SHIELD);
        expected.put("bowbash:stone_throwing_axe", SkillTree.Kind.THROWING_AXE);
        expected.put("minecraft:iron_axe", SkillTree.Kind.AXE);
        expected.put("bowbash:shortbow", SkillTree.Kind.SHORTBOW);
        expected.put("bowbash:longbow", SkillTree.Kind.LONGBOW);
        expected.put("minecraft:bow", SkillTree.Kind.BOW);
        expected.put("bowbash:arbalest", SkillTree.Kind.CROSSBOW);
        expected.put("bowbash:gold_heavy_helmet", SkillTree.Kind.HEAVY_ARMOR);
        expected.put("bowbash:iron_studded_boots", SkillTree.Kind.STUDDED);
        expected.put("bowbash:diamond_chainmail_leggings", SkillTree.Kind.CHAINMAIL);
        expected.put("minecraft:iron_helmet", SkillTree.Kind.ARMOR);
        // An arrow belongs to no tree, so kindOf must return null for it.
        expected.put("minecraft:arrow", null);
        expected.forEach((id, kind) -> {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            // A null item means the id is not registered; the id doubles as the failure message.
            assertNotNull(item, id);
            assertEquals(kind, SkillTree.kindOf(new ItemStack(item)), id);
        });
    }
}
