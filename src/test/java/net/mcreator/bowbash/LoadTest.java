package net.mcreator.bowbash;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.standin.Host;

/** J1: the host loads the mod, subscribes its classes and opens a session. */
class LoadTest {
    @Test
    void loadTheMod() {
        Host host = Host.start();
        assertInstanceOf(BowbashMod.class, Host.mod);
        assertNotNull(host.player);
        assertTrue(Host.SUBSCRIBERS.stream().allMatch(c -> c.getAnnotation(Mod.EventBusSubscriber.class).modid().equals("bowbash")));
    }
}
