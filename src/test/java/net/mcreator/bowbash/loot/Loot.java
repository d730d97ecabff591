package net.mcreator.bowbash.loot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.Features;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

/** Shared steps of the loot tests: the global loot modifiers run on one stack as a table's loot. */
final class Loot {
    private Loot() {
    }

    static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        assertNotNull(item, id);
        return item;
    }

    static String id(ItemStack stack) {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    /** A copy of {@code stack} as the loot of {@code table}, after every loaded global loot modifier. */
    static ObjectArrayList<ItemStack> modify(Host host, String table, ItemStack stack, RandomSource random) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        loot.add(stack.m_41777_());
        return LootModifierManager.modifyLoot(loot, new LootContext(new ResourceLocation(table), host.server.m_129783_(), random));
    }

    /** How many bowbash enchantments the stack (or book) carries. */
    static long bowbashEnchantments(ItemStack stack) {
        return EnchantmentHelper.m_44831_(stack).keySet().stream()
                .filter(e -> "bowbash".equals(ForgeRegistries.ENCHANTMENTS.getKey(e).m_135827_())).count();
    }

    /** Switches a server-side feature off the way the features screen does, through the channel. */
    static void off(Host host, Features.Feature feature) {
        BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(feature.ordinal(), false));
        host.tick();
        assertFalse(Features.on(feature), feature.id());
    }
}
