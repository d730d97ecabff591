// Stand-in for Minecraft's Sound (1.20.1): one sound file of a sound event.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.SampledFloat;

public class Sound {
    public enum Type { FILE, SOUND_EVENT }

    private final ResourceLocation location;
    private final int weight;
    private final boolean stream;

    /**
     * Volume, pitch, type, preload and attenuation distance are ignored, unlike Minecraft, which
     * keeps them for its getters.
     */
    public Sound(String location, SampledFloat volume, SampledFloat pitch, int weight, Type type, boolean stream,
                 boolean preload, int attenuationDistance) {
        this.location = new ResourceLocation(location);
        this.weight = weight;
        this.stream = stream;
    }

    /** getPath: sounds/<path>.ogg */
    public ResourceLocation m_119790_() {
        return new ResourceLocation(location.m_135827_(), "sounds/" + location.m_135815_() + ".ogg");
    }

    /** getWeight */
    public int m_7789_() {
        return weight;
    }

    /** shouldStream */
    public boolean m_119797_() {
        return stream;
    }
}
