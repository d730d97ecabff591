package net.mcreator.bowbash.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

/** Shields and bucklers are repaired with their tier's metal. */
class ShieldTiersTest {

    private static boolean repairs(String id, Item repair) {
        ItemStack shield = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("bowbash", id)));
        return shield.m_41720_().m_6832_(shield, new ItemStack(repair));
    }

    @Test
    void repairedWithTheirMetal() {
        Host.start();
        assertEquals(true, repairs("copper_buckler", Items.f_151052_));
        assertEquals(false, repairs("copper_buckler", Items.f_42416_));
        assertEquals(true, repairs("iron_shield", Items.f_42416_));
        assertEquals(false, repairs("iron_shield", Items.f_151052_));
    }
}
