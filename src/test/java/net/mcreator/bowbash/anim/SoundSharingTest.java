package net.mcreator.bowbash.anim;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.audio.OggAudioStream;

import net.mcreator.bowbash.client.CustomSounds;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.standin.Host;

/** A custom sound uploaded in chunks is checked, stored under the world by its SHA-1, and fetched by others. */
class SoundSharingTest {
    private static final Random RANDOM = new Random();

    /** What SoundStore checks: the OggS capture pattern, then any bytes (a new sound each call). */
    private static byte[] ogg(int size) {
        byte[] data = new byte[size];
        RANDOM.nextBytes(data);
        System.arraycopy("OggS".getBytes(), 0, data, 0, 4);
        return data;
    }

    /** That player's client uploading the bytes in 30000-byte chunks, under this hash. */
    private static void upload(ServerPlayer from, String hash, byte[] data) {
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, from);
        int count = (data.length + SoundStore.CHUNK - 1) / SoundStore.CHUNK;
        for (int i = 0; i < count; i++)
            SoundStore.UploadMessage.handle(new SoundStore.UploadMessage(hash, i, count,
                    Arrays.copyOfRange(data, i * SoundStore.CHUNK, Math.min(data.length, (i + 1) * SoundStore.CHUNK))), () -> context);
    }

    private static Path stored(Host host, String hash) {
        return host.server.getWorldPath(LevelResource.ROOT).resolve("bowbash_sounds").resolve(hash + ".ogg");
    }

    /** Empties this client's cache of the sound, in memory and on disk: a client that never had it. */
    @SuppressWarnings("unchecked")
    private static void forget(String hash) throws Exception {
        Field loaded = CustomSounds.class.getDeclaredField("LOADED");
        loaded.setAccessible(true);
        ((Map<String, byte[]>) loaded.get(null)).remove(hash);
        Files.delete(CustomSounds.cache().resolve(hash + ".ogg"));
    }

    @Test
    void anUploadedSoundIsStoredAndFetchedByAnotherClient() throws Exception {
        Host host = Host.start();
        byte[] data = ogg(70000);
        // This client caches the file and uploads it in 3 chunks; the server stores it under its SHA-1.
        String hash = CustomSounds.add(data);
        CustomSounds.upload(hash);
        host.tick();
        assertArrayEquals(data, Files.readAllBytes(stored(host, hash)));

        // A client without it (this one, its cache emptied) asks the server, gets it in 3 chunks, caches and plays it.
        forget(hash);
        CustomSounds.play(hash, null, 1F, 1F);
        assertArrayEquals(data, Files.readAllBytes(CustomSounds.cache().resolve(hash + ".ogg")));
        var played = host.client.m_91106_().played();
        var last = played.get(played.size() - 1);
        assertEquals("bowbash:custom/" + hash, last.instance().m_7904_().toString());
        assertArrayEquals(data, ((OggAudioStream) last.stream()).bytes());
        // With no position it plays in the listener's head: relative, at no offset from him.
        assertTrue(last.instance().m_7796_());
        assertEquals(0.0, last.instance().m_7780_());
    }

    @Test
    void twelveNewSoundsPerPlayerInTenMinutes() {
        Host host = Host.start();
        ServerPlayer player = host.addPlayer("Flooder");
        List<byte[]> sounds = java.util.stream.Stream.generate(() -> ogg(100)).limit(13).toList();
        for (byte[] sound : sounds) upload(player, SoundStore.sha1(sound), sound);
        for (int i = 0; i < 12; i++) assertTrue(Files.exists(stored(host, SoundStore.sha1(sounds.get(i)))));
        assertFalse(Files.exists(stored(host, SoundStore.sha1(sounds.get(12)))));
    }

    @Test
    void aFileThatIsNoOggOrNotItsHashIsDropped() {
        Host host = Host.start();
        ServerPlayer player = host.addPlayer("Prankster");
        byte[] text = "just some text, no capture pattern".getBytes();
        upload(player, SoundStore.sha1(text), text);
        assertFalse(Files.exists(stored(host, SoundStore.sha1(text))));
        byte[] real = ogg(100), other = ogg(100);
        upload(player, SoundStore.sha1(real), other);
        assertFalse(Files.exists(stored(host, SoundStore.sha1(real))));
        assertFalse(Files.exists(stored(host, SoundStore.sha1(other))));
    }
}
