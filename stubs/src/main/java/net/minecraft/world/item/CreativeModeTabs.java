// Stand-in for Minecraft's CreativeModeTabs (1.20.1): the tabs the mod fills, with their vanilla contents.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * Only the combat and ingredients tabs exist here, each with a short fixed list, while the game
 * registers every vanilla tab in its registry.
 */
public class CreativeModeTabs {
    private static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();

    /** COMBAT */
    public static final ResourceKey<CreativeModeTab> f_256797_ = tab("combat",
            Items.f_42420_, Items.f_42425_, Items.f_42383_, Items.f_42430_, Items.f_42388_, Items.f_42393_,
            Items.f_42423_, Items.f_42428_, Items.f_42386_, Items.f_42433_, Items.f_42391_, Items.f_42396_, Items.f_42713_,
            Items.f_42740_, Items.f_42407_, Items.f_42408_, Items.f_42462_, Items.f_42463_, Items.f_42464_, Items.f_42465_,
            Items.f_42466_, Items.f_42467_, Items.f_42468_, Items.f_42469_, Items.f_42470_, Items.f_42471_, Items.f_42476_,
            Items.f_42477_, Items.f_42478_, Items.f_42479_, Items.f_42472_, Items.f_42473_, Items.f_42474_, Items.f_42475_,
            Items.f_42480_, Items.f_42481_, Items.f_42482_, Items.f_42483_, Items.f_42411_, Items.f_42717_, Items.f_42412_,
            Items.f_42737_);
    /** INGREDIENTS */
    public static final ResourceKey<CreativeModeTab> f_256968_ = tab("ingredients",
            Items.f_42398_, Items.f_151052_, Items.f_42587_, Items.f_42416_, Items.f_42417_, Items.f_42418_, Items.f_42616_,
            Items.f_42415_, Items.f_42454_, Items.f_42517_);

    private static ResourceKey<CreativeModeTab> tab(String id, ItemLike... items) {
        ResourceKey<CreativeModeTab> key = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(id));
        TABS.put(key, new CreativeModeTab(key, Component.m_237115_("itemGroup." + id), CreativeModeTab.Type.CATEGORY,
                (params, output) -> {
                    // The parameters go unused here; some of the game's generators read them, for
                    // example to add enchanted books and potions.
                    for (ItemLike item : items) output.m_246326_(item);
                }));
        return key;
    }

    /** allTabs */
    public static List<CreativeModeTab> m_257478_() {
        return Collections.unmodifiableList(new ArrayList<>(TABS.values()));
    }

    /** The stand-in's own: the tab of a key (the game looks it up in its registry). */
    public static CreativeModeTab tab(ResourceKey<CreativeModeTab> key) {
        return TABS.get(key);
    }
}
