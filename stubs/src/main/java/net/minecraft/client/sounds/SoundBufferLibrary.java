// Stand-in for Minecraft's SoundBufferLibrary (1.20.1): streams sound files from the classpath assets.
package net.minecraft.client.sounds;

import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

import com.mojang.blaze3d.audio.OggAudioStream;

import net.minecraft.resources.ResourceLocation;

public class SoundBufferLibrary {
    /** getStream: assets/<ns>/<path> from the classpath, as an Ogg stream */
    public CompletableFuture<AudioStream> getStream(ResourceLocation path, boolean looping) {
        String file = "/assets/" + path.m_135827_() + "/" + path.m_135815_();
        try (InputStream in = SoundBufferLibrary.class.getResourceAsStream(file)) {
            if (in == null) return CompletableFuture.failedFuture(new java.io.FileNotFoundException(file));
            return CompletableFuture.completedFuture(new OggAudioStream(in));
        } catch (Exception e) {
            return CompletableFuture.failedFuture(e);
        }
    }
}
