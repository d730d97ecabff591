// Stand-in for Minecraft's ParticleOptions (1.20.1): only what the mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
