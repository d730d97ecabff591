package net.mcreator.bowbash.item;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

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
    void useInTheMainHandHalfSwords() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        ItemStack zweihander = stack("bowbash:iron_zweihander");
        player.m_21008_(InteractionHand.MAIN_HAND, zweihander);
        zweihander.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        System.out.println("DBG after use " + player.m_6117_() + " " + player.m_7655_() + " " + player.m_21205_());
        for (int i = 0; i < 3; i++) { host.tick(); System.out.println("DBG tick " + player.m_6117_() + " " + player.m_21205_() + " " + (player.m_21205_() == zweihander)); }
        assertTrue(ZweihanderItem.isHalfSwording(player));
        assertTrue(ZweihanderItem.isHalfSwording(host.client.f_91074_), "the client sees it too");

        player.m_21253_();
        host.tick();
        assertFalse(ZweihanderItem.isHalfSwording(player), "letting go ends it");
        assertFalse(ZweihanderItem.isHalfSwording(host.client.f_91074_));
    }

    @Test
    void offHandOrOtherSwordsDoNot() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        ItemStack offhand = stack("bowbash:iron_zweihander");
        player.m_21008_(InteractionHand.OFF_HAND, offhand);
        offhand.m_41682_(player.m_9236_(), player, InteractionHand.OFF_HAND);
        assertFalse(player.m_6117_());
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);

        ItemStack longsword = stack("bowbash:iron_longsword");
        player.m_21008_(InteractionHand.MAIN_HAND, longsword);
        longsword.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertFalse(ZweihanderItem.isHalfSwording(player));
    }
}
