package net.mcreator.bowbash.sword;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/// Forced critical hits: slams and special swings make the next attack a crit.
@Mod.EventBusSubscriber(modid = "bowbash")
public final class SlamCrit {
	/// Players whose next attack is a critical hit.
	private static final Set<UUID> MARKED = new HashSet<>();

	private SlamCrit() {}

	/// The player's next attack is a critical hit.
	public static void mark(ServerPlayer player) {
		MARKED.add(player.m_20148_());
	}

	/// HIGH: the crit is forced before the listeners that read it (the CRIT stat bonus, Finishers.onCrit at LOWEST).
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onCrit(CriticalHitEvent event) {
		if (MARKED.remove(event.getEntity().m_20148_())) event.setResult(Event.Result.ALLOW);
	}
}
