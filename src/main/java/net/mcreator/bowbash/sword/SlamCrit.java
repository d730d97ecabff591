package net.mcreator.bowbash.sword;

import java.util.HashMap;
import java.util.Map;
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
	/// Players whose next attack is a critical hit, with the game tick of the mark: an attack that never came (a
	/// cancelled AttackEntityEvent) leaves no crit for a later one.
	private static final Map<UUID, Long> MARKED = new HashMap<>();

	private SlamCrit() {}

	/// The player's next attack is a critical hit.
	public static void mark(ServerPlayer player) {
		MARKED.put(player.m_20148_(), player.m_9236_().m_46467_());
	}

	/// HIGH: the crit is forced before the listeners that read it (the CRIT stat bonus, Finishers.onCrit at LOWEST).
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onCrit(CriticalHitEvent event) {
		Long tick = MARKED.remove(event.getEntity().m_20148_());
		if (tick == null || tick != event.getEntity().m_9236_().m_46467_()) return;
		event.setResult(Event.Result.ALLOW);
		// A forced crit deals 1.5×, as a vanilla one does; the listeners after it multiply on top.
		event.setDamageModifier(Math.max(event.getDamageModifier(), 1.5F));
	}
}
