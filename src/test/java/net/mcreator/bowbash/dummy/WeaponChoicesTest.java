package net.mcreator.bowbash.dummy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.mastery.WeaponExp;
import net.mcreator.bowbash.mastery.WeaponExp.WeaponType;
import net.mcreator.bowbash.world.inventory.DummyGuiMenu;
import net.mcreator.bowbash.world.inventory.MenuKit;
import net.minecraft.client.gui.components.Button;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Weapon choices picked on the menu screen, paid in weapon EXP once. */
class WeaponChoicesTest {
    private static final String SLAM_2 = "choice.bowbash.special_every(choice.bowbash.slam, 2nd)";

    private static CompoundTag choices(ServerPlayer player) {
        return player.m_21205_().m_41698_("BowbashChoices");
    }

    @Test
    void aPickIsPaidOnceThenStored() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        ServerPlayer player = kit.player;
        kit.kill(4);
        kit.open();
        // Slam every 2nd hit costs 10 weapon EXP, shown on its button.
        Button slam2 = kit.tipped(SLAM_2);
        assertEquals("2 10", slam2.m_6035_().getString());
        kit.click(slam2);
        assertEquals(2, choices(player).m_128451_("SlamEvery"));
        assertArrayEquals(new int[]{22}, choices(player).m_128465_("Unlocked"));
        assertEquals(10, WeaponExp.balance(player, WeaponType.SWORD));
        // The rows are rebuilt from the stored pick: active, paid.
        assertEquals("[2]", kit.tipped(SLAM_2).m_6035_().getString());

        // Thrust every 4th clashes with the slam: shown disabled, and refused without charge.
        Button thrust4 = kit.tipped("choice.bowbash.special_every(choice.bowbash.thrust, 4th)");
        assertFalse(thrust4.f_93623_);
        BowbashMod.PACKET_HANDLER.sendToServer(new DummyGuiMenu.PickMessage(34));
        assertFalse(choices(player).m_128441_("ThrustEvery"));
        assertEquals(10, WeaponExp.balance(player, WeaponType.SWORD));

        // Off and back: the second time the pick is free.
        kit.click(kit.tipped("choice.bowbash.special_off(choice.bowbash.slam)"));
        assertEquals(0, choices(player).m_128451_("SlamEvery"));
        kit.click(kit.tipped(SLAM_2));
        assertEquals(2, choices(player).m_128451_("SlamEvery"));
        assertEquals(10, WeaponExp.balance(player, WeaponType.SWORD));
    }
}
