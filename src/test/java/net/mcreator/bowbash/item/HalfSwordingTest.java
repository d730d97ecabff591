/*
 * Holds the client's use key across two setups, an off-hand zweihander and then a main-hand
 * longsword, and checks that neither leads the server player into use or half-swording.
 */
package net.mcreator.bowbash.item;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

/** Half-swording: holding use on a zweihander in the main hand, seen alike by the server and the client. */
class HalfSwordingTest {

    private static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    @Test
    void notInTheOffHandNorWithOtherSwords() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // The key stays down through both phases and is released only at the end, so the second
        // check runs with use still held on the new item.
        KeyMapping use = host.client.f_91066_.f_92095_;
        player.m_21008_(InteractionHand.OFF_HAND, stack("bowbash:iron_zweihander"));
        use.setDown(true);
        host.tick(2);
        assertFalse(player.m_6117_(), "an off-hand zweihander has no use");

        // Emptying the off hand first leaves the longsword as the only item the held use could act
        // on.
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        player.m_21008_(InteractionHand.MAIN_HAND, stack("bowbash:iron_longsword"));
        host.tick(2);
        assertFalse(ZweihanderItem.isHalfSwording(player));
        use.setDown(false);
    }
}
