// Stand-in for Minecraft's SoundEvent (1.20.1): only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    /**
     * Range and the fixed-range flag are dropped in this stub; Minecraft's SoundEvent keeps them
     * for getRange.
     */
    private SoundEvent(ResourceLocation location, float range, boolean fixedRange) {
        this.location = location;
    }

    /** createVariableRangeEvent */
    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location, 16.0F, false);
    }

    /** getLocation */
    public ResourceLocation m_11660_() { return location; }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
