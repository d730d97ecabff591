// Stand-in for Minecraft's LootTable (1.20.1): no table data, only a plain roll that the global loot modifiers then change.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
    /**
     * The stand-in's own: rolls table {@code tableId} and passes the result through every global
     * loot modifier, as a chest does when it is first opened. The stand-in has no table data, so
     * every table rolls the same plain base: each of an iron sword, an iron chestplate, 1-4 bread and
     * an enchanted book with chance 1/2, the sword and chestplate worn by up to half their durability.
     */
    public static ObjectArrayList<ItemStack> generate(ResourceLocation tableId, ServerLevel level, RandomSource random) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        roll(loot, random, "iron_sword", 1);
        roll(loot, random, "iron_chestplate", 1);
        roll(loot, random, "bread", 1 + random.m_188503_(4));
        roll(loot, random, "enchanted_book", 1);
        return LootModifierManager.modifyLoot(loot, new LootContext(tableId, level, random));
    }

    private static void roll(ObjectArrayList<ItemStack> loot, RandomSource random, String id, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", id));
        if (item == null || !random.m_188499_()) return;
        ItemStack stack = new ItemStack(item, count);
        if (stack.m_41763_()) stack.m_41721_(random.m_188503_(stack.m_41776_() / 2 + 1));
        loot.add(stack);
    }
}
