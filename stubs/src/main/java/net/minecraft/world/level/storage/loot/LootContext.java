// Stand-in for Minecraft's LootContext (1.20.1, with Forge's additions): only what the mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/** The table being rolled, its level and its random. */
public class LootContext {
    private final ResourceLocation tableId;
    private final RandomSource random;

    /** The stand-in's own constructor. */
    public LootContext(ResourceLocation tableId, ServerLevel level, RandomSource random) {
        this.tableId = tableId;
        this.random = random;
    }

    /** Forge: the id of the loot table being rolled. */
    public ResourceLocation getQueriedLootTableId() {
        return tableId;
    }

    /** getRandom */
    public RandomSource m_230907_() {
        return random;
    }
}
