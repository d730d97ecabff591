// Stand-in for Forge's LootModifierManager (1.20.1): reads the global loot modifiers from the data files on the classpath.
package net.minecraftforge.common.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

public class LootModifierManager {
    private static final Logger LOGGER = LogManager.getLogger();
    private static List<IGlobalLootModifier> modifiers;

    /**
     * The stand-in's own: the loaded modifiers in order, read on first use. An empty result is read
     * again next time (the serializers may not have been registered yet).
     */
    public static synchronized List<IGlobalLootModifier> getAllLootMods() {
        if (modifiers == null || modifiers.isEmpty()) modifiers = load();
        return modifiers;
    }

    /** The stand-in's own (Forge's ForgeHooks.modifyLoot): passes loot through every modifier in order. */
    public static ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : getAllLootMods()) loot = modifier.apply(loot, context);
        return loot;
    }

    /**
     * Every {@code data/forge/loot_modifiers/global_loot_modifiers.json} adds its entries in order
     * ({@code "replace": true} drops those listed before it); each id {@code ns:path} is read from
     * {@code data/ns/loot_modifiers/path.json} with the codec registered under its {@code "type"}.
     */
    private static List<IGlobalLootModifier> load() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = LootModifierManager.class.getClassLoader();
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        try {
            Enumeration<URL> lists = loader.getResources("data/forge/loot_modifiers/global_loot_modifiers.json");
            while (lists.hasMoreElements()) {
                JsonObject list = read(lists.nextElement()).getAsJsonObject();
                if (list.has("replace") && list.get("replace").getAsBoolean()) ids.clear();
                for (JsonElement entry : list.getAsJsonArray("entries")) ids.add(new ResourceLocation(entry.getAsString()));
            }
        } catch (Exception e) {
            LOGGER.warn("Couldn't read the global loot modifier list", e);
        }
        List<IGlobalLootModifier> out = new ArrayList<>();
        for (ResourceLocation id : ids) {
            URL file = loader.getResource("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
            if (file == null) {
                LOGGER.warn("Missing loot modifier file for {}", id);
                continue;
            }
            try {
                JsonElement json = read(file);
                ResourceLocation type = new ResourceLocation(json.getAsJsonObject().get("type").getAsString());
                Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get().getValue(type);
                if (codec == null) {
                    LOGGER.warn("No loot modifier serializer {} for {}", type, id);
                    continue;
                }
                codec.parse(JsonOps.INSTANCE, json).resultOrPartial(error -> LOGGER.warn("Bad loot modifier {}: {}", id, error))
                        .ifPresent(out::add);
            } catch (Exception e) {
                LOGGER.warn("Couldn't read loot modifier " + id, e);
            }
        }
        return Collections.unmodifiableList(out);
    }

    private static JsonElement read(URL url) throws Exception {
        try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }
}
