// Stand-in for Minecraft's SoundManager (1.20.1): sounds are resolved as the game does and recorded, never heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.ConstantFloat;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundManager {
    /** One play: the instance, the sound it resolved to, and its stream when the sound streams. */
    public record Played(SoundInstance instance, @Nullable Sound sound, @Nullable AudioStream stream,
                         @Nullable Throwable error) {}

    private final SoundBufferLibrary library = new SoundBufferLibrary();
    private final List<Played> played = new ArrayList<>();

    /** getAvailableSounds: every registered sound event id */
    public Collection<ResourceLocation> m_120354_() {
        return ForgeRegistries.SOUND_EVENTS.getKeys();
    }

    /** getSoundEvent: a registered id's events, one sound of the same path */
    @Nullable
    public WeighedSoundEvents m_120384_(ResourceLocation id) {
        if (!ForgeRegistries.SOUND_EVENTS.containsKey(id)) return null;
        WeighedSoundEvents events = new WeighedSoundEvents(id, null);
        events.m_120451_(new Sound(id.toString(), ConstantFloat.m_146458_(1F), ConstantFloat.m_146458_(1F), 1,
                Sound.Type.FILE, false, false, 16));
        return events;
    }

    /** play: resolves the instance; a streamed sound's audio is opened through getStream */
    public void m_120367_(SoundInstance instance) {
        WeighedSoundEvents events = instance.m_6775_(this);
        Sound sound = instance.m_5891_();
        if (events == null || sound == null) {
            played.add(new Played(instance, null, null, null));
            return;
        }
        AudioStream stream = null;
        Throwable error = null;
        if (sound.m_119797_()) {
            try {
                stream = instance.getStream(library, sound, instance.m_7775_()).join();
            } catch (Exception e) {
                error = e.getCause() != null ? e.getCause() : e;
            }
        }
        played.add(new Played(instance, sound, stream, error));
    }

    /** Stand-in: every play so far, in order. */
    public List<Played> played() {
        return played;
    }
}
