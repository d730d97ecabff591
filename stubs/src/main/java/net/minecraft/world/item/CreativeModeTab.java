// Stand-in for Minecraft's CreativeModeTab (1.20.1) with Forge's content building through BuildCreativeModeTabContentsEvent.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import it.unimi.dsi.fastutil.Hash;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class CreativeModeTab {
    /** Stacks are the same tab entry when item and tag match. */
    public static final Hash.Strategy<ItemStack> TYPE_AND_TAG = new Hash.Strategy<>() {
        public int hashCode(ItemStack s) { return s == null ? 0 : 31 * s.m_41720_().hashCode() + Objects.hashCode(s.m_41783_()); }
        public boolean equals(ItemStack a, ItemStack b) { return a == b || a != null && b != null && ItemStack.m_150942_(a, b); }
    };

    private final ResourceKey<CreativeModeTab> key;
    private final Type type;
    private final DisplayItemsGenerator generator;
    private List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(ResourceKey<CreativeModeTab> key, Component displayName, Type type, DisplayItemsGenerator generator) {
        this.key = key;
        this.type = type;
        this.generator = generator;
    }

    /** getType */
    public Type m_257962_() { return type; }

    /** getDisplayItems: the contents of the last build */
    public Collection<ItemStack> m_261235_() { return displayItems; }

    /**
     * buildContents: the vanilla entries, then Forge's BuildCreativeModeTabContentsEvent on the MOD bus to edit
     * them in place; the tab shows every entry not meant for the search tab only.
     */
    public void m_269498_(ItemDisplayParameters params) {
        MutableHashedLinkedMap<ItemStack, TabVisibility> entries = new MutableHashedLinkedMap<>(TYPE_AND_TAG);
        generator.m_257865_(params, (stack, visibility) -> entries.put(stack, visibility));
        FMLJavaModLoadingContext.get().getModEventBus().post(new BuildCreativeModeTabContentsEvent(this, key, params, entries));
        List<ItemStack> out = new ArrayList<>();
        // Only the parent-tab list is kept here; the game also builds a separate search-tab list
        // from the entries not marked parent-tab only.
        for (Map.Entry<ItemStack, TabVisibility> e : entries)
            if (e.getValue() != TabVisibility.SEARCH_TAB_ONLY) out.add(e.getKey());
        displayItems = out;
    }

    public enum Type { CATEGORY, INVENTORY, HOTBAR, SEARCH }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept */
        void m_257865_(ItemDisplayParameters params, Output output);
    }

    @FunctionalInterface
    public interface Output {
        /** accept(ItemStack, TabVisibility) */
        void m_246267_(ItemStack stack, TabVisibility visibility);

        /** accept(ItemLike, TabVisibility) */
        default void m_245282_(ItemLike item, TabVisibility visibility) { m_246267_(new ItemStack(item), visibility); }

        /** accept(ItemLike) */
        default void m_246326_(ItemLike item) { m_245282_(item, TabVisibility.PARENT_AND_SEARCH_TABS); }
    }
}
