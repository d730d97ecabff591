// Stand-in for Minecraft's WeighedSoundEvents (1.20.1): the sounds of one sound event id.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class WeighedSoundEvents {
    private final List<Sound> list = new ArrayList<>();

    public WeighedSoundEvents(ResourceLocation location, @Nullable String subtitle) {
    }

    /** addSound */
    public void m_120451_(Sound sound) {
        list.add(sound);
    }

    /** getSound: one by weight, null when there is none */
    @Nullable
    public Sound m_213718_(RandomSource random) {
        int total = 0;
        for (Sound sound : list) total += sound.m_7789_();
        if (total <= 0) return null;
        int pick = random.m_188503_(total);
        for (Sound sound : list) {
            pick -= sound.m_7789_();
            if (pick < 0) return sound;
        }
        return null;
    }
}
