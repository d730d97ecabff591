/*
 * Starts the Host and checks registration. Every expected item must be found under its bowbash id,
 * with the heavy pieces typed as HeavyArmorItem. Each sound constant must be the very instance
 * registered under its id. After the creative tabs are rebuilt, heavy armour and then gauntlets
 * must sit in the combat tab in a set order, and the augment template must appear in a second tab.
 * The item helper attaches the full id to its assertion message.
 */
package net.mcreator.bowbash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.anim.AugmentTemplate;
import net.mcreator.bowbash.armor.Gauntlets;
import net.mcreator.bowbash.armor.HeavyArmor;
import net.mcreator.bowbash.client.FeaturesScreen;
import net.mcreator.bowbash.sound.BowbashSounds;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

/** Registration: the items and sounds under their ids, and the creative tabs. */
class RegistrationTest {

    private static Item item(String path) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("bowbash", path));
        assertNotNull(item, "bowbash:" + path);
        return item;
    }

    @Test
    void itemsSoundsAndTabs() {
        Host.start();
        // Six tiers by five kinds gives 30 weapon ids, each only required to resolve.
        for (String tier : new String[]{"wooden", "stone", "iron", "gold", "diamond", "netherite"})
            for (String kind : new String[]{"longsword", "dagger", "zweihander", "waraxe", "throwing_axe"})
                item(tier + "_" + kind);
        // For each piece there are four heavy tiers that must be HeavyArmorItem, plus four studded
        // and four chainmail tiers that only need to resolve. Copper has no heavy tier and
        // netherite no studded one.
        for (String piece : new String[]{"helmet", "chestplate", "leggings", "boots"}) {
            for (String tier : new String[]{"iron", "gold", "diamond", "netherite"})
                assertInstanceOf(HeavyArmor.HeavyArmorItem.class, item(tier + "_heavy_" + piece));
            for (String tier : new String[]{"copper", "iron", "gold", "diamond"}) item(tier + "_studded_" + piece);
            for (String tier : new String[]{"copper", "gold", "diamond", "netherite"}) item(tier + "_chainmail_" + piece);
        }
        for (String path : new String[]{"copper_shield", "iron_shield", "wooden_buckler", "copper_buckler",
                "iron_buckler", "shortbow", "longbow", "arbalest", "heavy_crossbow", "augment_template"})
            item(path);
        // Four tiers by four pieces gives 16, so HeavyArmor.ITEMS must hold exactly the heavy
        // pieces checked above.
        assertEquals(16, HeavyArmor.ITEMS.size());
        assertTrue(item("netherite_heavy_boots").m_41475_(), "netherite survives fire");

        for (var sound : List.of(BowbashSounds.SKILL_SELECT, BowbashSounds.DASH, BowbashSounds.SLAM,
                BowbashSounds.THRUST, BowbashSounds.SWORD_SWING, BowbashSounds.SWORD_BACKHAND,
                BowbashSounds.SPEAR_TWIRL, BowbashSounds.SPEAR_THRUST, BowbashSounds.HEAVY_SWING,
                BowbashSounds.DAGGER_SWING)) {
            // The registry must hand back the constant itself. BowbashSounds.register ensures this
            // by registering the constants from ALL.
            assertEquals("bowbash", sound.m_11660_().m_135827_());
            assertSame(sound, ForgeRegistries.SOUND_EVENTS.getValue(sound.m_11660_()));
        }

        // The tabs are rebuilt first so the contents read below reflect the current features.
        FeaturesScreen.rebuildTabs();
        List<Item> combat = new ArrayList<>();
        for (ItemStack stack : CreativeModeTabs.tab(CreativeModeTabs.f_256797_).m_261235_()) combat.add(stack.m_41720_());
        // Index 15 is the last heavy piece. It must sit 15 places after index 0, which holds when
        // the 16 pieces are listed together.
        int last = combat.indexOf(HeavyArmor.ITEMS.get(15));
        assertEquals(combat.indexOf(HeavyArmor.ITEMS.get(0)) + 15, last, "heavy armour in order");
        // subList(last + 1, last + 6) takes the five entries after the last heavy piece, so
        // Gauntlets.ITEMS must equal exactly those five, in order.
        assertEquals(Gauntlets.ITEMS, combat.subList(last + 1, last + 6), "gauntlets right after it");
        // The template only needs to appear somewhere in this second tab; its position is not
        // checked.
        assertTrue(CreativeModeTabs.tab(CreativeModeTabs.f_256968_).m_261235_().stream()
                .anyMatch(s -> s.m_41720_() == AugmentTemplate.ITEM));
    }
}
