/*
 * Builds every sound event as a static constant through create, which also appends it to ALL, and
 * then, when the sound-event registry's RegisterEvent fires, registers each event in ALL under its
 * own id. The constants and the registration share ALL, so any event made through create is
 * registered with no further step.
 */
package net.mcreator.bowbash.sound;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The mod's sound events, plain SoundEvents (not registry holders) under <code>bowbash:</code> ids,
 * created at class load and registered in the sound-event RegisterEvent.
 */
@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BowbashSounds {

    /**
     * This must stay above the constants. Static initializers run in source order, so moving it
     * below them would leave ALL null when create first runs, and class initialization would fail.
     */
    private static final List<SoundEvent> ALL = new ArrayList<>();

    public static final SoundEvent SKILL_SELECT = create("skill_select");
    public static final SoundEvent DASH = create("dash");
    public static final SoundEvent SLAM = create("slam");
    public static final SoundEvent THRUST = create("thrust");
    public static final SoundEvent SWORD_SWING = create("sword_swing");
    public static final SoundEvent SWORD_BACKHAND = create("sword_backhand");
    public static final SoundEvent SPEAR_TWIRL = create("spear_twirl");
    public static final SoundEvent SPEAR_THRUST = create("spear_thrust");
    public static final SoundEvent HEAVY_SWING = create("heavy_swing");
    public static final SoundEvent DAGGER_SWING = create("dagger_swing");

    private BowbashSounds() {}

    /**
     * Because of the append, a new constant built here is registered with no other change. Two
     * calls with one name would put two events with the same id into ALL.
     */
    private static SoundEvent create(String name) {
        SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation("bowbash", name));
        ALL.add(sound);
        return sound;
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // This registers each event under the id it reports, in declaration order. The consumer
        // runs only for the sound-event key, so RegisterEvents for other registries pass through
        // untouched.
        event.register(ForgeRegistries.Keys.SOUND_EVENTS,
                helper -> ALL.forEach(sound -> helper.register(sound.m_11660_(), sound)));
    }
}
