/*
 * Tests gauntlet items on one started Host: held-item attribute modifiers, wear from a hit, repair
 * ingredients and which enchantments the table may apply. Base attribute values are read once
 * before any gauntlet is held, so every later check is a delta. The steps share one player and one
 * set of items, so their order matters: the main-hand gauntlet added for the stacking check is the
 * one whose damage is read after the hit.
 */
package net.mcreator.bowbash.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

/** Gauntlets as held armour, their wear, repair and enchanting-table limit. */
class GauntletItemsTest {

    private static Enchantment enchantment(String id) {
        // Looks an enchantment up by its id in the Forge registry.
        return ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(id));
    }

    @Test
    void gauntletItems() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        Item netherite = ForgeRegistries.ITEMS.getValue(new ResourceLocation("bowbash:netherite_gauntlet"));
        // Read before any gauntlet is held, so the assertions below compare against these bases.
        double armor = player.m_21133_(Attributes.f_22284_), toughness = player.m_21133_(Attributes.f_22285_),
                knockback = player.m_21133_(Attributes.f_22278_);

        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(netherite));
        // The tick applies the held item's modifiers, raising the three values by 3, 2 and 0.05.
        host.tick();
        assertEquals(armor + 3, player.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(toughness + 2, player.m_21133_(Attributes.f_22285_), 1e-6);
        assertEquals(knockback + 0.05, player.m_21133_(Attributes.f_22278_), 1e-6);
        // Each hand has its own modifier ids, so two gauntlets add up.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(netherite));
        host.tick();
        // Two gauntlets give 3 + 3 = 6.
        assertEquals(armor + 6, player.m_21133_(Attributes.f_22284_), 1e-6);

        Mob zombie = EntityType.f_20501_.m_20615_(player.m_9236_());
        zombie.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(zombie);
        // The player hits a zombie one block along x while holding the main-hand gauntlet, which
        // then shows 1 point of damage.
        player.m_5706_(zombie);
        assertEquals(1, player.m_21205_().m_41773_(), "one durability a hit");

        ItemStack iron = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("bowbash:iron_gauntlet")));
        // Only the first of these two ingredients is accepted for repair.
        assertTrue(iron.m_41720_().m_6832_(iron, new ItemStack(Items.f_42416_)));
        assertFalse(iron.m_41720_().m_6832_(iron, new ItemStack(Items.f_42415_)));

        // The table offers only ids of the gauntlet tree; gated ones only once stamped on the item.
        assertFalse(iron.m_41720_().canApplyAtEnchantingTable(iron, enchantment("minecraft:protection")));
        Enchantment sharpness = enchantment("minecraft:sharpness");
        assertFalse(iron.m_41720_().canApplyAtEnchantingTable(iron, sharpness), "sharpness is skill-gated");
        // The stamp is a list of strings in the form id@level, stored under BowbashEnchantUnlocks
        // in the item's tag.
        ListTag stamp = new ListTag();
        stamp.add(StringTag.m_129297_("minecraft:sharpness@1"));
        iron.m_41784_().m_128365_("BowbashEnchantUnlocks", stamp);
        // With sharpness@1 stamped on the item, the same check that failed above now passes.
        assertTrue(iron.m_41720_().canApplyAtEnchantingTable(iron, sharpness));
    }
}
