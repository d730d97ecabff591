/*
 * Reads an item's tooltip as plain strings and compares them with the expected translation keys,
 * which the test client renders as key(args). Key 340 is pressed and released through
 * InputConstants to model Shift. It is always released in a finally block, so a failing assertion
 * cannot leave it held for later tests.
 */
package net.mcreator.bowbash.anim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.standin.Host;

/** Augment lines right after the item's name; several fold into one line unless Shift is held. */
class AugmentTooltipTest {
    private static List<String> tooltip(Host host, ItemStack stack) {
        // Builds the tooltip for the client's player with a fixed flag, then flattens each
        // Component to its string.
        return stack.m_41651_(host.client.f_91074_, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void severalAugmentsFoldUnlessShiftIsHeld() {
        Host host = Host.start();
        ItemStack sword = new ItemStack(Items.f_42388_);
        // Templates are numbered in the order they were added: this one is 1 in the Shift view and
        // the next one is 2.
        AnimSlots.addTemplate(sword, "undead_bane", "restless");
        AnimSlots.addTemplate(sword, "stout", "hungry");
        // Without Shift the two augments fold into one count line and a hint, and the hotbar line
        // is not shown.
        assertEquals(List.of("item.minecraft.diamond_sword", "augment.bowbash.title_count(2)", "tooltip.bowbash.hold_shift"),
                tooltip(host, sword));

        InputConstants.setKeyDown(340, true);
        try {
            assertEquals(List.of("item.minecraft.diamond_sword",
                    "augment.bowbash.title_n(augment.bowbash.rarity.common, 1)",
                    " + augment.bowbash.bonus.undead_bane", " - augment.bowbash.drawback.restless",
                    "augment.bowbash.title_n(augment.bowbash.rarity.rare, 2)",
                    " + augment.bowbash.bonus.stout", " - augment.bowbash.drawback.hungry",
                    "augment.bowbash.hotbar"), tooltip(host, sword));
        } finally {
            InputConstants.setKeyDown(340, false);
        }
    }

    @Test
    void aSingleAugmentShowsInFull() {
        Host host = Host.start();
        ItemStack chestplate = new ItemStack(Items.f_42469_);
        AnimSlots.addTemplate(chestplate, "well_fed", "cold_blooded");
        // subList(1, 5) skips the item name and keeps the four augment lines. With a single
        // augment the title has no number and there is no hold-shift hint.
        assertEquals(List.of("augment.bowbash.title(augment.bowbash.rarity.common)", " + augment.bowbash.bonus.well_fed",
                " - augment.bowbash.drawback.cold_blooded", "augment.bowbash.worn"), tooltip(host, chestplate).subList(1, 5));
    }

    @Test
    void aBonusOnlyAndADrawbackOnlyTemplateShowAsTwoAugments() {
        Host host = Host.start();
        ItemStack sword = new ItemStack(Items.f_42388_);
        // An empty id leaves that side out, and each such template still counts as its own
        // augment, numbered 1 and 2.
        AnimSlots.addTemplate(sword, "stout", "");
        AnimSlots.addTemplate(sword, "", "hungry");
        InputConstants.setKeyDown(340, true);
        try {
            assertEquals(List.of("augment.bowbash.title_n(augment.bowbash.rarity.rare, 1)", " + augment.bowbash.bonus.stout",
                    "augment.bowbash.title_n(augment.bowbash.rarity.common, 2)", " - augment.bowbash.drawback.hungry"),
                    tooltip(host, sword).subList(1, 5));
        } finally {
            InputConstants.setKeyDown(340, false);
        }
    }
}
