package net.mcreator.bowbash.skill;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * The trident twirl on the server: each twirl batch and the living targets it strikes. The
 * TRIDENT tree upgrades (KEEN_PRONGS … DEEP_DIVER) that would act on them have no rules in this
 * mod's code, so only the twirl's own count is kept.
 */
public final class TridentEffects {
	/** Living targets struck by each player's latest twirl. */
	private static final Map<UUID, Integer> TWIRL_HITS = new HashMap<>();

	private TridentEffects() {}

	/** A twirl batch starts, with or without targets. */
	public static void twirl(ServerPlayer player) {
		TWIRL_HITS.put(player.m_20148_(), 0);
	}

	/** A living target was struck by the twirl, with the player's attack damage. */
	public static void onTwirlHit(ServerPlayer player, LivingEntity target, float attackDamage) {
		TWIRL_HITS.merge(player.m_20148_(), 1, Integer::sum);
	}
}
