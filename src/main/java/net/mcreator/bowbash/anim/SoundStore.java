package net.mcreator.bowbash.anim;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.client.CustomSounds;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Custom sound files kept on the server, each named by its SHA-1. A client uploads a sound in chunks; the server
 * joins them and stores the file as {@code <sha1>.ogg} only if it passes the OggS check and size cap and its hash
 * matches. A client asks for a sound by hash, and the server streams it back in chunks if it has it.
 *
 * <p>Uploads are assembled per player before anything is written to disk.
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class SoundStore {
	public static final int MAX_BYTES = 256 * 1024; // 256 KiB
	public static final int CHUNK = 30000;
	/**
	 * 262144 / 30000 = 8, plus 1 gives 9 chunks, room for 270000 bytes. The joined file still has
	 * to pass the 256 KiB cap in acceptable().
	 */
	public static final int MAX_CHUNKS = MAX_BYTES / CHUNK + 1;

	private SoundStore() {
	}

	// In-flight uploads, keyed by player. Server thread only.
	private static final Map<UUID, Upload> UPLOADS = new HashMap<>();

	private static final class Upload {
		final String hash;
		final byte[][] parts;
		int received;

		Upload(String hash, int count) {
			this.hash = hash;
			this.parts = new byte[count][];
		}
	}

	public static String sha1(byte[] data) {
		try {
			// HexFormat.of() writes lowercase, giving 40 characters for SHA-1's 20 bytes.
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The whole guard, in one place: size cap and the OggS magic. The hash is the name, so no extension check. */
	public static boolean acceptable(byte[] data) {
		// Anything of 4 bytes or less is refused, so the magic check never reads past the end.
		if (data.length <= 4 || data.length > MAX_BYTES)
			return false;
		return data[0] == 'O' && data[1] == 'g' && data[2] == 'g' && data[3] == 'S'; // OggS
	}

	private static Path folder(MinecraftServer server) {
		return server.getWorldPath(LevelResource.ROOT).resolve("bowbash_sounds");
	}

	@Nullable
	private static byte[] read(MinecraftServer server, String hash) {
		try {
			Path file = folder(server).resolve(hash + ".ogg");
			// A missing file and a read error both come back as null, which callers take as not
			// stored.
			return Files.exists(file) ? Files.readAllBytes(file) : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean validHash(String hash) {
		// Only 40 lowercase hex digits, which is exactly what sha1() produces, so the name joined
		// into a path carries no separators or dots.
		return hash.matches("[0-9a-f]{40}");
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Only the partial upload goes. RECENT keeps its timestamps, so relogging doesn't reset
		// the upload limit.
		UPLOADS.remove(event.getEntity().getUUID());
	}

	public record UploadMessage(String hash, int index, int count, byte[] data) {
		public static void encode(UploadMessage msg, FriendlyByteBuf buf) {
			buf.writeUtf(msg.hash, 40);
			buf.writeVarInt(msg.index);
			buf.writeVarInt(msg.count);
			buf.writeByteArray(msg.data);
		}

		public static UploadMessage decode(FriendlyByteBuf buf) {
			// Each chunk is read with a 30000-byte cap, matching CHUNK on the sending side.
			return new UploadMessage(buf.readUtf(40), buf.readVarInt(), buf.readVarInt(), buf.readByteArray(CHUNK));
		}

		public static void handle(UploadMessage msg, Supplier<NetworkEvent.Context> ctx) {
			NetworkEvent.Context context = ctx.get();
			context.enqueueWork(() -> {
				ServerPlayer player = context.getSender();
				if (player == null || !validHash(msg.hash) || msg.count < 1 || msg.count > MAX_CHUNKS || msg.index < 0 || msg.index >= msg.count)
					return;
				if (read(player.server, msg.hash) != null)
					return; // already stored
				// Only the first chunk spends from the limit. The later chunks of an upload cost
				// nothing.
				if (msg.index == 0 && !allowUpload(player))
					return; // too many new sounds too fast - a full server can't be stuffed with files
				Upload up = UPLOADS.get(player.getUUID());
				// One upload per player at a time: a chunk for another hash or another chunk count
				// drops the partial upload and starts afresh.
				if (up == null || !up.hash.equals(msg.hash) || up.parts.length != msg.count) {
					up = new Upload(msg.hash, msg.count);
					UPLOADS.put(player.getUUID(), up);
				}
				// A repeated chunk is ignored and not counted twice.
				if (up.parts[msg.index] == null) {
					up.parts[msg.index] = msg.data;
					up.received++;
				}
				if (up.received == up.parts.length) {
					// Removed before the checks, so a file that fails them is dropped whole and
					// has to be sent again from the start.
					UPLOADS.remove(player.getUUID());
					ByteArrayOutputStream joined = new ByteArrayOutputStream();
					for (byte[] part : up.parts)
						joined.writeBytes(part);
					byte[] data = joined.toByteArray();
					if (acceptable(data) && sha1(data).equals(msg.hash))
						try {
							Files.createDirectories(folder(player.server));
							Files.write(folder(player.server).resolve(msg.hash + ".ogg"), data);
						} catch (Exception e) {
							BowbashMod.LOGGER.warn("Couldn't store a custom sound", e);
						}
				}
			});
			context.setPacketHandled(true);
		}
	}

	// A player may start only this many uploads of NEW sounds per window. A sound that is already stored is turned
	// away before it is counted, so this only spends on a sound the server did not already have.
	private static final Map<UUID, ArrayDeque<Long>> RECENT = new HashMap<>();
	private static final int UPLOADS_PER_WINDOW = 12;
	private static final long WINDOW_MS = 10L * 60_000;

	private static boolean allowUpload(ServerPlayer player) {
		long now = System.currentTimeMillis();
		var times = RECENT.computeIfAbsent(player.getUUID(), id -> new ArrayDeque<>());
		// Sliding window: timestamps older than 10 minutes (600000 ms) drop off the front.
		while (!times.isEmpty() && now - times.peekFirst() > WINDOW_MS)
			times.pollFirst();
		// A refused attempt is not recorded, so it doesn't push the window back.
		if (times.size() >= UPLOADS_PER_WINDOW)
			return false;
		times.addLast(now);
		return true;
	}

	public record RequestMessage(String hash) {
		public static void encode(RequestMessage msg, FriendlyByteBuf buf) {
			buf.writeUtf(msg.hash, 40);
		}

		public static RequestMessage decode(FriendlyByteBuf buf) {
			return new RequestMessage(buf.readUtf(40));
		}

		public static void handle(RequestMessage msg, Supplier<NetworkEvent.Context> ctx) {
			NetworkEvent.Context context = ctx.get();
			context.enqueueWork(() -> {
				ServerPlayer player = context.getSender();
				byte[] data = player == null || !validHash(msg.hash) ? null : read(player.server, msg.hash);
				if (data == null)
					return; // unknown hash - no answer
				// Rounds up, so 70000 bytes give 3 chunks of 30000, 30000 and 10000.
				int count = (data.length + CHUNK - 1) / CHUNK;
				for (int i = 0; i < count; i++) {
					byte[] part = Arrays.copyOfRange(data, i * CHUNK, Math.min(data.length, (i + 1) * CHUNK));
					BowbashMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
							new DownloadMessage(msg.hash, i, count, part));
				}
			});
			context.setPacketHandled(true);
		}
	}

	public record DownloadMessage(String hash, int index, int count, byte[] data) {
		public static void encode(DownloadMessage msg, FriendlyByteBuf buf) {
			buf.writeUtf(msg.hash, 40);
			buf.writeVarInt(msg.index);
			buf.writeVarInt(msg.count);
			buf.writeByteArray(msg.data);
		}

		public static DownloadMessage decode(FriendlyByteBuf buf) {
			return new DownloadMessage(buf.readUtf(40), buf.readVarInt(), buf.readVarInt(), buf.readByteArray(CHUNK));
		}

		public static void handle(DownloadMessage msg, Supplier<NetworkEvent.Context> ctx) {
			NetworkEvent.Context context = ctx.get();
			if (context.getDirection().getReceptionSide().isClient())
				context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
						() -> () -> CustomSounds.receive(msg.hash, msg.index, msg.count, msg.data)));
			context.setPacketHandled(true);
		}
	}

	@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
	public static class SoundStoreMessages {
		@SubscribeEvent
		public static void registerMessages(FMLCommonSetupEvent event) {
			BowbashMod.addNetworkMessage(UploadMessage.class, UploadMessage::encode, UploadMessage::decode, UploadMessage::handle);
			BowbashMod.addNetworkMessage(RequestMessage.class, RequestMessage::encode, RequestMessage::decode, RequestMessage::handle);
			BowbashMod.addNetworkMessage(DownloadMessage.class, DownloadMessage::encode, DownloadMessage::decode, DownloadMessage::handle);
		}
	}
}
