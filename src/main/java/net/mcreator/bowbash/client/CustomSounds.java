package net.mcreator.bowbash.client;

import com.mojang.blaze3d.audio.OggAudioStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.anim.SoundStore;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantFloat;
import net.minecraft.world.phys.Vec3;

/**
 * Client side of the custom-sounds store: the cache at {@code
 * combat101_animations/.sounds/<sha1>.ogg} in the game directory, the
 * multi-part upload to the server, the request for missing sounds and
 * playback. Clips are sent in parts of 30000 bytes, at most 9 of them.
 */
public final class CustomSounds {
    private CustomSounds() {}

    /**
     * In-memory cache by hash. clear() leaves it, so sounds survive logout.
     */
    private static final Map<String, byte[]> LOADED = new HashMap<>();
    /**
     * A null value marks a request sent with no part arrived yet.
     */
    private static final Map<String, byte[][]> PARTS = new HashMap<>(); // hash -> parts by 0-based index
    private static final List<Waiting> WAITING = new ArrayList<>();
    /**
     * Hash to the millisecond time of the last request, used for RETRY_MS.
     */
    private static final Map<String, Long> ASKED = new HashMap<>();
    private static final long RETRY_MS = 4_000;
    private static final long WAIT_MS = 3_000; // sounds arriving later than this aren't played

    // The animations folder in the game directory; an old bowbash_animations folder is moved over.
    public static Path root() {
        Path folder = Minecraft.m_91087_().f_91069_.toPath().resolve("combat101_animations");
        Path old = Minecraft.m_91087_().f_91069_.toPath().resolve("bowbash_animations");
        // Moves the folder only when the new one is absent. On failure the new path is still
        // returned and the old folder stays.
        if (!Files.exists(folder) && Files.isDirectory(old)) {
            try { Files.move(old, folder); } catch (Exception e) {
                BowbashMod.LOGGER.warn("Couldn't move the old animations folder", e);
            }
        }
        return folder;
    }

    public static Path cache() {
        return root().resolve(".sounds");
    }

    /** OGG bytes by content hash — cached in memory and on disk. Null when unknown. */
    @Nullable
    public static byte[] get(String hash) {
        byte[] bytes = LOADED.get(hash);
        // The disk is read only on a memory miss. A missing file or a read error gives null, and
        // nothing is cached.
        if (bytes == null) {
            try {
                Path file = cache().resolve(hash + ".ogg");
                if (Files.exists(file)) {
                    bytes = Files.readAllBytes(file);
                    LOADED.put(hash, bytes);
                }
            } catch (Exception e) {
                return null;
            }
        }
        return bytes;
    }

    /** Caches OGG bytes and returns their hash (null when the file is no good). */
    @Nullable
    public static String add(byte[] bytes) {
        if (!SoundStore.acceptable(bytes)) return null;
        String hash = SoundStore.sha1(bytes);
        // Kept in memory even when the disk write below fails. The hash is returned either way.
        LOADED.put(hash, bytes);
        try {
            Files.createDirectories(cache());
            Files.write(cache().resolve(hash + ".ogg"), bytes);
        } catch (Exception e) {
            BowbashMod.LOGGER.warn("Couldn't cache a custom sound", e);
        }
        return hash;
    }

    public static void upload(String hash) {
        byte[] bytes = get(hash);
        if (bytes == null || Minecraft.m_91087_().m_91403_() == null) return;
        // Ceiling division. Example: 65000 bytes give 3 parts of 30000, 30000 and 5000. Empty
        // bytes give 0 parts, so nothing is sent.
        int total = (bytes.length + SoundStore.CHUNK - 1) / SoundStore.CHUNK;
        for (int i = 0; i < total; i++) {
            int from = i * SoundStore.CHUNK;
            byte[] slice = Arrays.copyOfRange(bytes, from, Math.min(bytes.length, from + SoundStore.CHUNK));
            BowbashMod.PACKET_HANDLER.sendToServer(new SoundStore.UploadMessage(hash, i, total, slice));
        }
    }

    /**
     * Plays a custom sound. A null {@code pos} plays “in your head”; absent
     * audio is requested from the server and the sound plays late when it
     * arrives within WAIT_MS.
     */
    public static void play(String hash, @Nullable Vec3 pos, float volume, float pitch) {
        if (hash.isEmpty()) return;
        byte[] bytes = get(hash);
        if (bytes != null) {
            // Without a pos the sound sits at the listener itself (relative, no attenuation).
            Vec3 at = pos != null ? pos : Vec3.f_82478_;
            Minecraft.m_91087_().m_91106_().m_120367_(new Instance(hash, bytes, at, volume, pitch, pos == null));
            return;
        }
        // Offline, a missing sound is dropped and not queued.
        if (Minecraft.m_91087_().m_91403_() == null) return;
        // Every call is queued, even while a request is pending. Each waiting call plays when the
        // bytes arrive.
        WAITING.add(new Waiting(hash, pos, volume, pitch, System.currentTimeMillis()));
        // Ask again only when no request is pending or the last one is older than RETRY_MS.
        Long at = ASKED.get(hash);
        if (!PARTS.containsKey(hash) || at == null || System.currentTimeMillis() - at > RETRY_MS) {
            // Marks the request pending. This also discards parts left from an earlier, unfinished
            // attempt.
            PARTS.put(hash, null);
            ASKED.put(hash, System.currentTimeMillis());
            BowbashMod.PACKET_HANDLER.sendToServer(new SoundStore.RequestMessage(hash));
        }
    }

    public static void receive(String hash, int part, int total, byte[] data) {
        // Bounds checks. At most 9 parts, so a joined clip is at most 270000 bytes.
        if (total < 1 || total > SoundStore.MAX_CHUNKS || part < 0 || part >= total) return;
        byte[][] parts = PARTS.get(hash);
        // A changed part count starts the array over, dropping parts collected for the old count.
        if (parts == null || parts.length != total) {
            parts = new byte[total][];
            PARTS.put(hash, parts);
        }
        parts[part] = data;
        // A repeated part overwrites its slot. Joining waits until every slot is filled.
        for (byte[] p : parts) if (p == null) return;
        // Removed before the check, so a bad result leaves no pending entry and the next play()
        // asks again.
        PARTS.remove(hash);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] p : parts) joined.writeBytes(p);
        byte[] bytes = joined.toByteArray();
        if (!SoundStore.acceptable(bytes) || !SoundStore.sha1(bytes).equals(hash)) return; // not what was asked for
        add(bytes);
        long now = System.currentTimeMillis();
        Iterator<Waiting> it = WAITING.iterator();
        while (it.hasNext()) {
            Waiting waiting = it.next();
            if (waiting.hash.equals(hash)) {
                it.remove();
                // The bytes are now in LOADED, so play() plays at once and never adds to WAITING
                // during this iteration. Calls older than WAIT_MS are dropped unplayed.
                if (now - waiting.since < WAIT_MS) play(hash, waiting.pos, waiting.volume, waiting.pitch);
            }
        }
    }

    /**
     * LOADED and the disk cache stay. Only transfer and request state goes.
     */
    public static void clear() {
        PARTS.clear();
        WAITING.clear();
        ASKED.clear();
    }

    private static class Instance extends AbstractSoundInstance {
        private final byte[] data;

        Instance(String hash, byte[] data, Vec3 at, float volume, float pitch, boolean headphones) {
            // One location per hash, under the players sound category.
            super(new ResourceLocation("bowbash", "custom/" + hash), SoundSource.PLAYERS, RandomSource.m_216327_());
            this.data = data;
            this.f_119575_ = at.f_82479_;
            this.f_119576_ = at.f_82480_;
            this.f_119577_ = at.f_82481_;
            this.f_119573_ = volume;
            this.f_119574_ = pitch;
            this.f_119582_ = headphones;
            // Headphone sounds use no attenuation. Positioned ones fade linearly.
            this.f_119580_ = headphones ? SoundInstance.Attenuation.NONE : SoundInstance.Attenuation.LINEAR;
        }

        @Override
        public WeighedSoundEvents m_6775_(SoundManager manager) {
            // A streamed sound; getStream supplies the bytes.
            this.f_119570_ = new Sound(this.f_119572_.toString(), ConstantFloat.m_146458_(1.0F), ConstantFloat.m_146458_(1.0F),
                    1, Sound.Type.FILE, true, false, 24);
            return new WeighedSoundEvents(this.f_119572_, null);
        }

        @Override
        public CompletableFuture<AudioStream> getStream(SoundBufferLibrary library, Sound sound, boolean looping) {
            try {
                // Each play opens a new stream over the same array. A decoder error becomes a
                // failed future, not a throw.
                return CompletableFuture.completedFuture(new OggAudioStream(new ByteArrayInputStream(this.data)));
            } catch (Exception e) {
                return CompletableFuture.failedFuture(e);
            }
        }
    }

    private record Waiting(String hash, Vec3 pos, float volume, float pitch, long since) {}
}
