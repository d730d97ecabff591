package net.mcreator.bowbash.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import net.mcreator.bowbash.CombatKit;
import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.standin.Host;

/** What the client swing tests share: a session with a weapon in hand, key clicks, waiting on the wall clock. */
public final class SwingKit {
    private SwingKit() {
    }

    /** A new session with this item (e.g. "bowbash:iron_longsword") in the main hand, at full attack strength, and
     *  the client's hands at rest (a swing of an earlier session may still be playing). */
    public static Host holding(String id) throws InterruptedException {
        Host host = Host.start();
        CombatKit.hold(host.player, InteractionHand.MAIN_HAND, CombatKit.stack(id));
        host.tick(20);
        assertTrue(until(host, () -> SwordSwingClient.thirdPersonPose(InteractionHand.MAIN_HAND) == null
                && SwordSwingClient.thirdPersonPose(InteractionHand.OFF_HAND) == null), "hands at rest");
        return host;
    }

    /** A press and release, then a tick. */
    public static void click(Host host, KeyMapping key) {
        key.setDown(true);
        key.setDown(false);
        host.tick();
    }

    /** Ticks (the swings run on the wall clock) until the condition holds; false after 10 s. */
    public static boolean until(Host host, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            Thread.sleep(10);
            host.tick();
        }
        return true;
    }
}
