package net.mcreator.bowbash.skill;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.anim.AnimSlots;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Per-swing and per-hit skill effects on the server, and the swing speed the client plays.
 *
 * <p>Momentum (the MOMENTUM enchantment): landed hits add to it, every second takes one point
 * off, each point makes swings 2% faster. The server keeps it and tells its owner each new value
 * at the end of the tick (state 1 of {@link SkillStateMessage}).</p>
 *
 * <p>It also drives {@link SkillEnchants}: its player tick on every server player tick, its hit
 * effects on every landed melee hit (not while a gesture runs with enchantments off).</p>
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class SkillEffects {
	/** SkillStateMessage states: 0 the slam charge (client → server), 1 momentum (server → owner). */
	private static final byte SLAM_CHARGE = 0, MOMENTUM = 1;

	private static final String MOMENTUM_KEY = "bowbash_momentum";
	private static final int MAX_MOMENTUM = 10;
	/** One point drains every this many ticks. */
	private static final int DRAIN_TICKS = 20;
	/** Swing speed per point of momentum. */
	private static final float SPEED_PER_MOMENTUM = 0.02F;

	/** The kind of the swing batch each player is running. */
	private static final Map<UUID, Byte> SWINGS = new HashMap<>();
	/** Players charging a slam. */
	private static final Set<UUID> SLAM_CHARGING = new HashSet<>();
	/** The momentum each player entity's client last got; a new entity (login, respawn) has none yet. */
	private static final Map<ServerPlayer, Integer> SENT = new WeakHashMap<>();
	/** This client's momentum as the server last sent it. */
	private static int clientMomentum;

	private SkillEffects() {}

	/** Opens a swing batch of this kind (SwingHits.KIND_*, 7+ a gesture slot). */
	public static void startSwing(ServerPlayer player, byte kind) {
		SWINGS.put(player.m_20148_(), kind);
	}

	public static void endSwing(ServerPlayer player) {
		SWINGS.remove(player.m_20148_());
	}

	/** Divisor of swing durations: 1 plus the weapon's ATTACK_SPEED upgrades plus the momentum bonus. */
	public static float attackSpeedFactor(Player player, ItemStack weapon) {
		int momentum = player.m_9236_().m_5776_() ? clientMomentum : player.getPersistentData().m_128451_(MOMENTUM_KEY);
		return 1F + GenericUpgrades.of(weapon, SkillTree.Stat.ATTACK_SPEED) + SPEED_PER_MOMENTUM * momentum;
	}

	/** Adds {@code level} points of momentum, up to the cap. */
	public static void addMomentum(ServerPlayer player, int level) {
		player.getPersistentData().m_128405_(MOMENTUM_KEY, Math.min(MAX_MOMENTUM, player.getPersistentData().m_128451_(MOMENTUM_KEY) + level));
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
		SkillEnchants.onPlayerTick(player);
		int momentum = player.getPersistentData().m_128451_(MOMENTUM_KEY);
		if (momentum > 0 && player.f_19797_ % DRAIN_TICKS == 0) player.getPersistentData().m_128405_(MOMENTUM_KEY, --momentum);
		Integer sent = SENT.put(player, momentum);
		if (sent == null || sent != momentum)
			BowbashMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new SkillStateMessage(MOMENTUM, momentum));
	}

	/** A landed melee hit: the player's own attack with the weapon in the main hand. */
	@SubscribeEvent
	public static void onDamage(LivingDamageEvent event) {
		DamageSource source = event.getSource();
		if (!source.m_276093_(DamageTypes.f_268464_) || !(source.m_7640_() instanceof ServerPlayer player)) return;
		if (AnimSlots.enchantsSuppressed()) return;
		SkillEnchants.onHit(player, player.m_21205_(), event.getEntity());
	}

	/**
	 * State 0 (client → server): the slam charge, value 1 started, 0 stopped; kept per player.
	 * State 1 (server → owner): the player's momentum.
	 */
	@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
	public record SkillStateMessage(byte state, int value) {
		public static void encode(SkillStateMessage message, FriendlyByteBuf buf) {
			buf.writeByte(message.state);
			buf.m_130130_(message.value);
		}

		public static SkillStateMessage decode(FriendlyByteBuf buf) {
			return new SkillStateMessage(buf.readByte(), buf.m_130242_());
		}

		public static void handle(SkillStateMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				ServerPlayer sender = context.getSender();
				if (sender == null) {
					if (message.state == MOMENTUM) clientMomentum = message.value;
				} else if (message.state == SLAM_CHARGE) {
					if (message.value != 0) SLAM_CHARGING.add(sender.m_20148_());
					else SLAM_CHARGING.remove(sender.m_20148_());
				}
			});
			context.setPacketHandled(true);
		}

		@SubscribeEvent
		public static void registerMessage(FMLCommonSetupEvent event) {
			BowbashMod.addNetworkMessage(SkillStateMessage.class, SkillStateMessage::encode, SkillStateMessage::decode, SkillStateMessage::handle);
		}
	}
}
