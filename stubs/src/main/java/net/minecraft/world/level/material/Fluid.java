// Stand-in for Minecraft's Fluid (1.20.1): the type fluid tags are keyed by; the flat world has no fluids.
package net.minecraft.world.level.material;

public abstract class Fluid {
}
