// Stand-in for Minecraft's ParticleTypes (1.20.1): the vanilla particles the mod names, registered under their ids.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
    /** SOUL */
    public static final SimpleParticleType f_123746_ = reg("soul");
    /** CLOUD */
    public static final SimpleParticleType f_123766_ = reg("cloud");
    /** ENCHANTED_HIT */
    public static final SimpleParticleType f_123808_ = reg("enchanted_hit");
    /** EXPLOSION_EMITTER */
    public static final SimpleParticleType f_123812_ = reg("explosion_emitter");
    /** EXPLOSION */
    public static final SimpleParticleType f_123813_ = reg("explosion");

    private static SimpleParticleType reg(String id) {
        return ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(id), new SimpleParticleType(false));
    }
}
