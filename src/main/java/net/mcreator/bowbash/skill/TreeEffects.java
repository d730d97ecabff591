package net.mcreator.bowbash.skill;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Tree effects that depend on a whole swing batch. While a batch runs, the number of targets its
 * swing reported is in force for the player (what the waraxe CLEAVE upgrade scales with); the
 * upgrade's own rule is not part of this mod's code.
 */
public final class TreeEffects {
	/** Targets the running batch's swing reported, per player; absent outside a batch. */
	private static final Map<UUID, Integer> CLEAVING = new HashMap<>();

	private TreeEffects() {}

	/** Opens the batch with the id count the client reported, before any target is rejected. */
	public static void startCleave(ServerPlayer player, int reportedTargets) {
		CLEAVING.put(player.m_20148_(), reportedTargets);
	}

	/** Ends the batch; always called, also when an attack throws. */
	public static void endCleave(ServerPlayer player) {
		CLEAVING.remove(player.m_20148_());
	}
}
