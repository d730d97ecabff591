// Stand-in for Minecraft's SampledFloat (1.20.1): a float drawn from a random source.
package net.minecraft.util.valueproviders;

public interface SampledFloat {
}
