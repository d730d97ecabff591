// Stand-in for Minecraft's LootItemCondition (1.20.1): only what the mod calls.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

/** A condition a loot context must meet. The stand-in knows no condition types. */
public interface LootItemCondition extends Predicate<LootContext> {
}
