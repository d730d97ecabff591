// Stand-in for Minecraft's RegistryAccess (1.20.1): a level's registries; the stand-in keeps them in ForgeRegistries.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    /** The stand-in's single instance. */
    RegistryAccess STANDIN = new RegistryAccess() {
    };
}
