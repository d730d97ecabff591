package net.mcreator.bowbash.sword;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/// Dual wielding: a sword-like blade in each hand.
public final class DualWield {
	private DualWield() {}

	/// Both hands hold blades that swing like swords. Read from the held stacks only, so it answers alike on both
	/// sides and for other players' avatars.
	public static boolean isDualWielding(Player player) {
		return SwingHits.swingsLikeSword(player.m_21205_()) && SwingHits.swingsLikeSword(player.m_21206_());
	}

	/// Exchanges the main- and off-hand stacks in place; a second call puts them back.
	public static void swapHands(ServerPlayer player) {
		ItemStack main = player.m_21205_();
		player.m_21008_(InteractionHand.MAIN_HAND, player.m_21206_());
		player.m_21008_(InteractionHand.OFF_HAND, main);
	}

	/// The off-hand blade's follow-up of an x-cut or dual slam: a critical hit with the off-hand weapon on a target
	/// that survived the main hit.
	public static void offhandCrit(ServerPlayer player, Entity target) {
		swapHands(player);
		try {
			// The main hit just started the target's hurt cooldown; the second blade is a hit of its own.
			target.f_19802_ = 0;
			SlamCrit.mark(player);
			player.m_5706_(target);
		} finally {
			swapHands(player);
		}
	}
}
