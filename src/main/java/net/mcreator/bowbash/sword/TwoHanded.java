package net.mcreator.bowbash.sword;

import net.mcreator.bowbash.item.ZweihanderItem;
import net.minecraft.world.entity.player.Player;

/// Two-handed grips.
public final class TwoHanded {
	private TwoHanded() {}

	/// The main-hand weapon is gripped with both hands: a zweihander with the off hand empty. Held stacks only, so
	/// it answers for any player drawn.
	public static boolean bothHandsBusy(Player player) {
		return player.m_21205_().m_41720_() instanceof ZweihanderItem && player.m_21206_().m_41619_();
	}
}
