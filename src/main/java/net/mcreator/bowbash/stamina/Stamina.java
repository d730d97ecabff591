package net.mcreator.bowbash.stamina;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.skill.ArmorEffects;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * The server's stamina pool, one per player. Actions take their price off it; it refills after a
 * short pause, and its owner's client gets every new value ({@link ClientStamina}).
 *
 * <p>The worn armour scales it ({@link ArmorEffects}): prices by staminaCostScale, the refill by
 * staminaRegenScale, and the pause is shortened by regenDelayCut ticks.</p>
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class Stamina {
    /** A full pool. */
    public static final float MAX = 100F;
    /** Ticks after the last spend before the pool refills. */
    private static final int REGEN_DELAY = 30;
    /** Refill per tick: an empty pool is full again 5 seconds into the refill. */
    private static final float REGEN_PER_TICK = 1F;

    /** One player's pool. */
    private static final class Pool {
        float value = MAX;
        /** The player's tick count at the last spend. */
        int spentAt;
        /** The value the owner's client last got; NaN until the first sync. */
        float sent = Float.NaN;
    }

    /** A player entity's pool; a new entity (after respawn) starts full. */
    private static final Map<ServerPlayer, Pool> POOLS = new WeakHashMap<>();

    private Stamina() {
    }

    private static Pool pool(ServerPlayer player) {
        return POOLS.computeIfAbsent(player, p -> new Pool());
    }

    /** Takes a price off the pool, scaled by the worn armour; the pool stops at 0. */
    public static void consume(ServerPlayer player, float amount) {
        Pool pool = pool(player);
        pool.value = Math.max(0F, pool.value - amount * ArmorEffects.staminaCostScale(player));
        pool.spentAt = player.f_19797_;
    }

    /** Does the pool hold the scaled price? */
    public static boolean canAfford(ServerPlayer player, float amount) {
        return pool(player).value >= amount * ArmorEffects.staminaCostScale(player);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        Pool pool = pool(player);
        int delay = Math.max(0, REGEN_DELAY - ArmorEffects.regenDelayCut(player));
        if (pool.value < MAX && player.f_19797_ - pool.spentAt >= delay)
            pool.value = Math.min(MAX, pool.value + REGEN_PER_TICK * ArmorEffects.staminaRegenScale(player));
        // At most one sync a tick, and only of a changed value.
        if (pool.value != pool.sent) {
            pool.sent = pool.value;
            BowbashMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new SyncMessage(pool.value));
        }
    }

    /** Server → owner: the pool's new value. */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public record SyncMessage(float value) {
        public static void encode(SyncMessage message, FriendlyByteBuf buf) {
            buf.writeFloat(message.value);
        }

        public static SyncMessage decode(FriendlyByteBuf buf) {
            return new SyncMessage(buf.readFloat());
        }

        public static void handle(SyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> ClientStamina.synced(message.value));
            context.setPacketHandled(true);
        }

        @SubscribeEvent
        public static void registerMessage(FMLCommonSetupEvent event) {
            BowbashMod.addNetworkMessage(SyncMessage.class, SyncMessage::encode, SyncMessage::decode, SyncMessage::handle);
        }
    }
}
