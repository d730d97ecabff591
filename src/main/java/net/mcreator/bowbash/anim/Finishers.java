package net.mcreator.bowbash.anim;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.client.AnimEffectsClient;
import net.mcreator.bowbash.client.FinisherClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server side of finishers: a critical hit (or a boss's killing blow) with a weapon that has a finisher animation
 * holds the target in place, facing the player, while the animation plays.
 *
 * <p>During a finisher the player can't be hurt, and the held target can only be hit by that player. A boss brought
 * down this way is kept at 1 health until the move is over, then killed.
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class Finishers {
	private static final int COOLDOWN_TICKS = 200; // 10s before the next takedown

	private Finishers() {
	}

	// Running finishers, keyed by player. Each carries the live target entity.
	private static final Map<UUID, Active> ACTIVE = new HashMap<>();

	// Game tick from which each player may start the next finisher.
	private static final Map<UUID, Long> COOLDOWN = new HashMap<>();

	private static final class Active {
		final ServerPlayer player;
		final LivingEntity target;
		final int slot;
		final long endTick;
		final boolean boss; // the held target is a boss
		boolean doomed; // killed when the finisher ends
		final Vec3 holdAt;
		final boolean hadNoAi;

		Active(ServerPlayer player, LivingEntity target, int slot, long endTick, boolean doomed) {
			this.player = player;
			this.target = target;
			this.slot = slot;
			this.endTick = endTick;
			this.doomed = doomed;
			// Whichever finisher holds it, a boss is kept alive by onDamage until the move ends.
			this.boss = isBoss(target);
			this.holdAt = target.position();
			this.hadNoAi = target instanceof Mob mob && mob.isNoAi();
		}
	}

	// Last critical hit per player: the target and the game tick it landed on, read by afterCustomHit.
	private static final Map<UUID, Object[]> CRITS = new HashMap<>();

	/** Whether this player is mid-finisher. */
	public static boolean inFinisher(Entity player) {
		return ACTIVE.containsKey(player.getUUID());
	}

	/** The finisher holding this mob down, or null. */
	@Nullable
	private static Active lockOn(Entity target) {
		for (Active active : ACTIVE.values())
			if (active.target == target)
				return active;
		return null;
	}

	/** The slot with a live finisher of {@code kind} (1 = critical hit, 2 = finishing blow), or -1. */
	private static int finisherSlot(ServerPlayer player, ItemStack weapon, int kind) {
		// Slots 0 to 2 are checked in order, and the lowest matching slot wins.
		for (int slot = 0; slot < 3; slot++) {
			CustomAnim anim = AnimSlots.active(player, weapon, slot);
			if (anim != null && anim.finisher == kind && anim.valid())
				return slot;
		}
		return -1;
	}

	/** Tagged bosses, plus the Warden and the Elder Guardian. */
	public static boolean isBoss(Entity entity) {
		return entity.getType().is(Tags.EntityTypes.BOSSES)
				|| entity instanceof Warden
				|| entity instanceof ElderGuardian;
	}

	private static void start(ServerPlayer player, LivingEntity target, int slot, CustomAnim anim, boolean doomed) {
		int repeats = anim.repeats();
		// Ticks are 50 ms each. Every repeat adds 350 ms and the whole move adds 700 ms. For a
		// 1000 ms anim played twice: (2000 + 700 + 700) / 50 = 68 ticks, with integer division
		// rounding down.
		long animTicks = (anim.durationMs() * repeats + 350L * repeats + 700L) / 50L;
		ACTIVE.put(player.getUUID(), new Active(player,
				target,
				slot,
				player.level().getGameTime() + animTicks,
				doomed)); // let it come back up once the move is over (plus a beat to climb out)
		// Runs after Active is built, so hadNoAi holds the mob's own flag and release() restores
		// that rather than true.
		if (target instanceof Mob mob)
			mob.setNoAi(true);
		target.setDeltaMovement(Vec3.ZERO);
		hold(ACTIVE.get(player.getUUID()));
		BowbashMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
				new FinisherMessage(target.getId(), // the client renders and plays the anim with this slot
						slot,
						(int) animTicks));
	}

	/** Locked to the spot it was struck at and turned to face the player. Re-seated every tick, so no knockback can
	 *  slide it away. */
	private static void hold(Active active) {
		LivingEntity target = active.target;
		target.setDeltaMovement(Vec3.ZERO);
		// 0.0025 is 0.05 squared, so drift under 0.05 blocks is left alone rather than teleported
		// every tick.
		if (target.position().distanceToSqr(active.holdAt) > 0.0025) // held to the spot it was struck at
			target.teleportTo(active.holdAt.x, active.holdAt.y, active.holdAt.z);
		// Turn it to face the player.
		Vec3 toPlayer = active.player.getEyePosition().subtract(target.getEyePosition());
		// Minecraft yaw has 0 facing +z, hence the -90. A player straight along +z gives atan2(1,
		// 0) = 90, minus 90 = 0.
		float yawDeg = (float) (Mth.atan2(toPlayer.z, toPlayer.x) * (180.0 / Math.PI)) - 90F;
		// Negated because looking up is negative pitch, so a player directly above gives -90.
		float pitchDeg = (float) -(Mth.atan2(toPlayer.y,
				Math.sqrt(toPlayer.x * toPlayer.x + toPlayer.z * toPlayer.z)) * (180.0 / Math.PI));
		target.setYRot(yawDeg);
		target.setXRot(pitchDeg);
		target.setYHeadRot(yawDeg);
		target.setYBodyRot(yawDeg);
	}

	private static void release(Active active) {
		if (active.target instanceof Mob mob)
			mob.setNoAi(active.hadNoAi);
	}

	private static void end(Active active) {
		// Removed before the killing hit below, so onDamage and onAttack no longer find this lock
		// and the hit is neither capped at 1 health nor cancelled.
		ACTIVE.remove(active.player.getUUID());
		release(active);
		// The cooldown runs from the end of the move, not its start.
		COOLDOWN.put(active.player.getUUID(), active.player.level().getGameTime() + COOLDOWN_TICKS);
		BowbashMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> active.player),
				new FinisherMessage(-1, // exiting
						active.slot,
						0));
		// A doomed boss dies now that the move is over.
		LivingEntity target = active.target;
		if (active.boss && active.doomed && target.isAlive()) {
			// Marks this hit for onBossBlow, which would otherwise take it as a fresh killing blow
			// and start another finisher. The finally clears it even if hurt throws.
			releasing = target;
			try {
				// Zeroed so invulnerability frames from the last hit can't swallow this one.
				target.invulnerableTime = 0;
				target.hurt(active.player.damageSources().playerAttack(active.player), Float.MAX_VALUE);
				if (target.isAlive())
					target.kill(); // fallback if the hit didn't kill it
			} finally {
				releasing = null;
			}
		}
	}

	/** A landed critical hit is recorded for afterCustomHit, and starts a critical-hit finisher when the held weapon
	 *  has one, the target is free and the player is off cooldown. */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onCrit(CriticalHitEvent event) {
		// Counts a crit the event forced on, or vanilla's own when left at DEFAULT. DENY never
		// records or starts anything.
		boolean landed = event.getResult() == Event.Result.ALLOW
				|| (event.getResult() == Event.Result.DEFAULT && event.isVanillaCritical());
		if (!landed)
			return;
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		if (!AnimSlots.on())
			return;
		// Recorded before the finisher checks, so a crit during a finisher or on cooldown still
		// drives afterCustomHit's effects.
		CRITS.put(player.getUUID(), new Object[]{event.getTarget(), player.level().getGameTime()});
		if (inFinisher(player) || !(event.getTarget() instanceof LivingEntity target))
			return;
		if (!target.isAlive() || lockOn(target) != null)
			return;
		if (player.level().getGameTime() < COOLDOWN.getOrDefault(player.getUUID(), 0L))
			return;
		ItemStack weapon = player.getMainHandItem();
		int slot = finisherSlot(player, weapon, CustomAnim.FINISHER_CRIT);
		if (slot < 0)
			return;
		start(player, target, slot, AnimSlots.anim(weapon, slot), false);
	}

	/** Play this slot's particles on a critical hit, on every landing hit if the anim asks for it, or during a
	 *  finisher. An ordinary hit otherwise plays nothing. */
	public static void afterCustomHit(ServerPlayer player, Entity target, int slot, CustomAnim anim) {
		// Taken out of the map, so one recorded crit counts for at most one hit.
		Object[] last = CRITS.remove(player.getUUID());
		// Counts only for the same entity on the same game tick. A crit on another target or an
		// earlier tick is ignored.
		boolean crit = last != null && last[0] == target && ((Long) last[1]) == player.level().getGameTime();
		if (!crit && !anim.effectsEveryHit && !inFinisher(player))
			return;
		// Effects are centred on the target's bounding box.
		if (anim.hasEffects()) {
			Vec3 at = target.getBoundingBox().getCenter();
			BowbashMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
					new EffectMessage(player.getId(), slot, at.x, at.y, at.z));
		}
	}

	/** The player in a finisher can't be hurt, and a held mob can only be hit by that player. */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onAttack(LivingAttackEvent event) {
		LivingEntity target = event.getEntity();
		if (target.level().isClientSide() || ACTIVE.isEmpty())
			return;
		if (inFinisher(target)) {
			event.setCanceled(true); // untouchable while the move is playing
			return;
		}
		Active active = lockOn(target);
		// A source with no entity, such as fire or a fall, isn't the player either, so it is
		// cancelled too.
		if (active != null && event.getSource().getEntity() != active.player)
			event.setCanceled(true); // nothing else touches a held mob
	}

	/** The mob being killed inside {@link #end}, so {@link #onBossBlow} lets that finishing hit through. */
	@Nullable
	private static Entity releasing;

	/** A player's killing blow on a boss starts a finishing-blow finisher when the held weapon has one. */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onBossBlow(LivingDamageEvent event) {
		// Runs at HIGH, before onDamage at LOWEST on the same event. Once a finisher starts here,
		// onDamage sees an amount already below the health and leaves it.
		LivingEntity entity = event.getEntity();
		if (entity.level().isClientSide() || !AnimSlots.on() || !isBoss(entity))
			return;
		if (lockOn(entity) != null || entity == releasing)
			return; // a held boss is handled by onDamage
		if (!(event.getSource().getEntity() instanceof ServerPlayer player))
			return;
		if (inFinisher(player))
			return;
		// An amount equal to the remaining health counts as killing.
		if (event.getAmount() < entity.getHealth())
			return; // the hit has to BE the killing blow
		ItemStack weapon = player.getMainHandItem();
		int slot = finisherSlot(player, weapon, CustomAnim.FINISHER_BOSS);
		if (slot < 0)
			return; // no finishing blow on this item: the boss is simply killed, same as any other mob
		// Leave it at 1 health and start the finisher; it dies when the move ends.
		event.setAmount(Math.max(0f, entity.getHealth() - 1f));
		start(player, entity, slot, AnimSlots.anim(weapon, slot), true);
	}

	/** A boss held in a finisher can't die before the move ends: a killing blow leaves it at 1 health and marks it
	 *  doomed for end(). */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onDamage(LivingDamageEvent event) {
		Active active = ACTIVE.isEmpty() ? null : lockOn(event.getEntity());
		if (active == null || !active.boss)
			return;
		// A hit short of the remaining health passes through unchanged.
		if (event.getAmount() >= event.getEntity().getHealth()) {
			event.setAmount(Math.max(0f, event.getEntity().getHealth() - 1f));
			active.doomed = true; // the move playing out is all that keeps it standing
		}
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty())
			return;
		// Iterate a copy: end() removes from ACTIVE.
		for (Iterator<Active> it = Map.copyOf(ACTIVE).values().iterator(); it.hasNext(); ) {
			Active active = it.next();
			// Besides time running out, a target that changed dimension ends the move, as does
			// either side dying or the target being removed.
			boolean done = active.player.level().getGameTime() >= active.endTick
					|| active.target.isRemoved()
					|| !active.target.isAlive()
					|| !active.player.isAlive()
					|| active.target.level() != active.player.level();
			if (done)
				end(active);
			else
				hold(active);
		}
	}

	/** Free every held mob before the server closes, or a future join finds it still frozen. */
	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// Only the AI flags are restored here: no cooldown is set, no exit packet is sent, and a
		// doomed boss is not killed.
		for (Active active : ACTIVE.values())
			release(active);
		ACTIVE.clear();
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		Active active = ACTIVE.get(event.getEntity().getUUID());
		if (active != null)
			end(active);
		// Runs after end(), which just wrote a fresh cooldown, so a player who relogs starts with
		// none.
		COOLDOWN.remove(event.getEntity().getUUID());
		CRITS.remove(event.getEntity().getUUID());
	}

	public record FinisherMessage(int targetId, int slot, int ticks) {
		public static void encode(FinisherMessage msg, FriendlyByteBuf buf) {
			buf.writeVarInt(msg.targetId);
			buf.writeVarInt(msg.slot);
			buf.writeVarInt(msg.ticks);
		}

		public static FinisherMessage decode(FriendlyByteBuf buf) {
			return new FinisherMessage(buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
		}

		public static void handle(FinisherMessage msg, Supplier<NetworkEvent.Context> ctx) {
			NetworkEvent.Context context = ctx.get();
			if (context.getDirection().getReceptionSide().isClient())
				context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
						() -> () -> FinisherClient.receive(msg.targetId, msg.slot, msg.ticks)));
			context.setPacketHandled(true);
		}
	}

	/** Spawn a slot's particles where its landing hit struck. */
	public record EffectMessage(int attackerId, int slot, double x, double y, double z) {
		public static void encode(EffectMessage msg, FriendlyByteBuf buf) {
			buf.writeVarInt(msg.attackerId);
			buf.writeVarInt(msg.slot);
			buf.writeDouble(msg.x);
			buf.writeDouble(msg.y);
			buf.writeDouble(msg.z);
		}

		public static EffectMessage decode(FriendlyByteBuf buf) {
			return new EffectMessage(buf.readVarInt(), buf.readVarInt(), buf.readDouble(), buf.readDouble(), buf.readDouble());
		}

		public static void handle(EffectMessage msg, Supplier<NetworkEvent.Context> ctx) {
			NetworkEvent.Context context = ctx.get();
			if (context.getDirection().getReceptionSide().isClient())
				context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
						() -> () -> AnimEffectsClient.receive(msg.attackerId, msg.slot, msg.x, msg.y, msg.z)));
			context.setPacketHandled(true);
		}
	}

	@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
	public static class FinisherMessages {
		@SubscribeEvent
		public static void registerMessages(FMLCommonSetupEvent event) {
			BowbashMod.addNetworkMessage(FinisherMessage.class,
					FinisherMessage::encode,
					FinisherMessage::decode,
					FinisherMessage::handle);
			BowbashMod.addNetworkMessage(EffectMessage.class,
					EffectMessage::encode,
					EffectMessage::decode,
					EffectMessage::handle);
		}
	}
}
