/*
 * Drives the animations screen through MenuKit: kills raise sword mastery until slot buttons
 * appear, a starter animation is saved into slot 0 and applied for weapon EXP, its every-nth
 * choice is picked back on the menu screen, and clearing removes both. A second test shows every
 * slot open once mastery is switched off.
 */
package net.mcreator.bowbash.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.client.SwordSwingClient;
import net.mcreator.bowbash.mastery.WeaponExp;
import net.mcreator.bowbash.mastery.WeaponExp.WeaponType;
import net.mcreator.bowbash.world.inventory.DummyGuiMenu;
import net.mcreator.bowbash.world.inventory.MenuKit;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The animation slots, opened from the menu screen, applied and cleared. */
class SlotScreenTest {
    /**
     * An open slot shows either a create or an edit button, so counting those two messages counts
     * the open slots.
     */
    private static int openSlots(MenuKit kit) {
        return kit.buttons(m -> m.equals("anim.bowbash.slots.create") || m.equals("anim.bowbash.slots.edit")).size();
    }

    @Test
    void applyAndClearASlotFromTheAnimationsScreen() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        ServerPlayer player = kit.player;
        kit.open();
        kit.click(kit.button("gui.bowbash.dummy_gui.animations"));
        assertInstanceOf(AnimationsScreen.class, kit.screen());
        // Slots open at mastery ranks 3, 4 and 5 (100 weapon EXP a rank, 5 a kill).
        assertEquals(0, openSlots(kit));
        // 60 kills at 5 EXP is 300, rank 3 and the first slot; each further 20 kills adds 100 EXP
        // and one slot, up to 3 at 500.
        kit.kill(60);
        assertEquals(1, openSlots(kit));
        kit.kill(20);
        assertEquals(2, openSlots(kit));
        kit.kill(20);
        assertEquals(3, openSlots(kit));

        String name = SwordSwingClient.starterFor(player.m_21205_()).name;
        // The save goes straight over the channel into slot 0, so the apply button has something
        // to apply; the name kept above finds that slot's choice row later.
        BowbashMod.PACKET_HANDLER.sendToServer(new AnimSlots.SaveMessage(0, SwordSwingClient.starterFor(player.m_21205_()).save()));
        kit.click(kit.button("anim.bowbash.slots.apply(5)"));
        assertTrue(AnimSlots.applied(player.m_21205_(), 0));
        // Applying costs the 5 shown on the button: 500 − 5 = 495.
        assertEquals(495, WeaponExp.balance(player, WeaponType.SWORD));

        // Back on the menu screen (the menu stayed open): the slot's row, whose ids pass a byte.
        kit.click(kit.button("gui.back"));
        assertInstanceOf(DummyGuiScreen.class, kit.screen());
        assertInstanceOf(DummyGuiMenu.class, player.f_36096_);
        kit.click(kit.tipped("choice.bowbash.special_every(" + name + ", 2nd)"));
        assertEquals(2, player.m_21205_().m_41737_("BowbashChoices").m_128451_("Custom0"));

        kit.click(kit.button("gui.bowbash.dummy_gui.animations"));
        kit.click(kit.button("anim.bowbash.slots.clear"));
        // Clearing empties slot 0 and also drops its Custom0 key from the held stack's choices.
        assertNull(AnimSlots.anim(player.m_21205_(), 0));
        assertFalse(player.m_21205_().m_41737_("BowbashChoices").m_128441_("Custom0"));
    }

    @Test
    void everySlotIsOpenWithMasteryOff() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        // The switch is sent before the menu opens and with no kills, so three open slots can only
        // come from mastery being off.
        BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(Features.Feature.MASTERY.ordinal(), false));
        kit.open();
        kit.click(kit.button("gui.bowbash.dummy_gui.animations"));
        assertEquals(3, openSlots(kit));
    }
}
