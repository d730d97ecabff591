// Stand-in for Minecraft's HolderLookup (1.20.1): only the Provider type the creative tabs take.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
