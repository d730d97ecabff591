// Stand-in for Minecraft's Ingredient (1.20.1): a set of accepted items (repair materials).
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    private final Item[] items;

    private Ingredient(Item[] items) {
        this.items = items;
    }

    /** of */
    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemLike::m_5456_).toArray(Item[]::new));
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        // With no items this accepts nothing, while Minecraft's empty ingredient accepts empty
        // stacks.
        if (stack == null) return false;
        for (Item item : items) if (stack.m_150930_(item)) return true;
        return false;
    }
}
