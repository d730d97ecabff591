/*
 * Relays a client's opaque animation state and sound requests to other players. A StateMessage
 * from a client is forwarded by the server on the main thread as a RelayMessage carrying the
 * sender's entity id. It goes to the players tracking the sender, whose clients hand the bytes to
 * Puppets. A SoundMessage is checked for namespace and a per-sender rate budget, then played at
 * the sender's position with clamped volume and pitch. All three messages are registered together
 * at common setup.
 */
package net.mcreator.bowbash.sync;

import java.util.function.Supplier;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.client.Puppets;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/// Relays client animation state and sounds to the other players tracking the sender.
public final class AnimSync {
	/**
	 * Upper bound for the state byte array, applied when decoding both the state and relay
	 * messages and checked again before relaying.
	 */
	public static final int MAX_BYTES = 30000;

	/**
	 * Only a holder for the nested message types and the sound limiter; never instantiated.
	 */
	private AnimSync() {}

	public record StateMessage(byte[] data) {
		public static void encode(StateMessage msg, FriendlyByteBuf buf) {
			buf.m_130087_(msg.data);
		}

		public static StateMessage decode(FriendlyByteBuf buf) {
			return new StateMessage(buf.m_130101_(MAX_BYTES));
		}

		public static void handle(StateMessage msg, Supplier<NetworkEvent.Context> ctx) {
			NetworkEvent.Context context = ctx.get();
			context.enqueueWork(() -> {
				ServerPlayer sender = context.getSender();
				// Forward the state, tagged with the sender's id, to everyone tracking the sender.
				if (sender != null && msg.data.length <= MAX_BYTES)
					BowbashMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY.with(() -> sender),
						new RelayMessage(sender.m_19879_(), msg.data));
			});
			context.setPacketHandled(true);
		}
	}

	public record RelayMessage(int entityId, byte[] data) {
		public static void encode(RelayMessage msg, FriendlyByteBuf buf) {
			buf.m_130130_(msg.entityId);
			buf.m_130087_(msg.data);
		}

		public static RelayMessage decode(FriendlyByteBuf buf) {
			// Must read fields in the same order and form as encode: a varint entity id, then the
			// length-limited byte array.
			return new RelayMessage(buf.m_130242_(), buf.m_130101_(MAX_BYTES));
		}

		public static void handle(RelayMessage msg, Supplier<NetworkEvent.Context> ctx) {
			NetworkEvent.Context context = ctx.get();
			// Only the receiving client acts; DistExecutor keeps the client-only Puppets call from
			// running on a dedicated server.
			if (context.getDirection().getReceptionSide().isClient())
				context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Puppets.receive(msg.entityId, msg.data)));
			context.setPacketHandled(true);
		}
	}

	/// A client-requested sound from the mod's namespace, played at the sender for the players nearby.
	public record SoundMessage(ResourceLocation sound, float volume, float pitch) {
		public static void encode(SoundMessage msg, FriendlyByteBuf buf) {
			buf.m_130085_(msg.sound);
			buf.writeFloat(msg.volume);
			buf.writeFloat(msg.pitch);
		}

		public static SoundMessage decode(FriendlyByteBuf buf) {
			return new SoundMessage(buf.m_130281_(), buf.readFloat(), buf.readFloat());
		}

		public static void handle(SoundMessage msg, Supplier<NetworkEvent.Context> ctx) {
			NetworkEvent.Context context = ctx.get();
			context.enqueueWork(() -> {
				ServerPlayer sender = context.getSender();
				// The rate budget is only spent by requests that pass the sender and namespace
				// checks, since soundAllowed runs last.
				if (sender == null || !msg.sound.m_135827_().startsWith("bowbash") || !soundAllowed(sender)) return;
				SoundEvent sound = SoundEvent.m_262824_(msg.sound);
				// Volume and pitch are client-supplied: clamp them and replace non-finite values.
				sender.m_9236_().m_6263_(sender, sender.m_20185_(), sender.m_20186_(), sender.m_20189_(), sound, SoundSource.PLAYERS,
					Float.isFinite(msg.volume) ? net.minecraft.util.Mth.m_14036_(msg.volume, 0F, 1F) : 0F,
					Float.isFinite(msg.pitch) ? net.minecraft.util.Mth.m_14036_(msg.pitch, 0.5F, 2F) : 1F);
			});
			context.setPacketHandled(true);
		}
	}

	// Each sender may play at most SOUND_WINDOW_BUDGET sounds per SOUND_WINDOW_TICKS of game time.
	private static final int SOUND_WINDOW_TICKS = 20;
	private static final int SOUND_WINDOW_BUDGET = 8;

	private static boolean soundAllowed(ServerPlayer sender) {
		// Game time is cut into 20-tick windows; for example, tick 45 falls in window 2 and tick
		// 60 starts window 3.
		long window = sender.m_9236_().m_46467_() / SOUND_WINDOW_TICKS;
		CompoundTag tag = sender.getPersistentData();
		// On a fresh player both keys are absent and read as 0, so the first window simply starts
		// counting from 0.
		if (tag.m_128454_("bowbash_sound_second") != window) {
			tag.m_128356_("bowbash_sound_second", window);
			tag.m_128405_("bowbash_sound_count", 0);
		}
		int count = tag.m_128451_("bowbash_sound_count");
		// The ninth request within one window is refused, and nothing is counted for it.
		if (count >= SOUND_WINDOW_BUDGET) return false;
		tag.m_128405_("bowbash_sound_count", count + 1);
		return true;
	}

	@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
	public static class AnimSyncMessages {
		/**
		 * Runs on the mod bus during common setup, so every side registers the same three message
		 * types.
		 */
		@SubscribeEvent
		public static void registerMessages(FMLCommonSetupEvent event) {
			BowbashMod.addNetworkMessage(StateMessage.class, StateMessage::encode, StateMessage::decode, StateMessage::handle);
			BowbashMod.addNetworkMessage(RelayMessage.class, RelayMessage::encode, RelayMessage::decode, RelayMessage::handle);
			BowbashMod.addNetworkMessage(SoundMessage.class, SoundMessage::encode, SoundMessage::decode, SoundMessage::handle);
		}
	}
}
