// Stand-in for Forge's FMLJavaModLoadingContext: gives the MOD event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    /**
     * Shared bus; Forge has one per mod.
     */
    private static final EventBus MOD_BUS = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public EventBus getModEventBus() {
        return MOD_BUS;
    }
}
