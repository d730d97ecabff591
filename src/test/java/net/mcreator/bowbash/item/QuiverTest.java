package net.mcreator.bowbash.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.client.QuiverClient;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

/** A bow's quiver is read from its tag; the client's active bow is the main-hand bow, else the off-hand one. */
class QuiverTest {

    @Test
    void contentsAndActiveBow() {
        Host host = Host.start();
        ItemStack longbow = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("bowbash:longbow")));
        assertTrue(Quiver.contents(ItemStack.f_41583_).isEmpty());
        assertTrue(Quiver.contents(longbow).isEmpty());
        ListTag arrows = new ListTag();
        arrows.add(new ItemStack(Items.f_42412_, 5).m_41739_(new CompoundTag()));
        longbow.m_41784_().m_128365_("BowbashQuiver", arrows);
        assertEquals(5, Quiver.contents(longbow).get(0).m_41613_());

        LocalPlayer local = host.client.f_91074_;
        assertSame(ItemStack.f_41583_, QuiverClient.activeBow(local));
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42412_));
        host.player.m_21008_(InteractionHand.OFF_HAND, longbow);
        host.tick();
        assertSame(longbow.m_41720_(), QuiverClient.activeBow(local).m_41720_());
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        host.tick();
        assertSame(Items.f_42411_, QuiverClient.activeBow(local).m_41720_());
    }
}
