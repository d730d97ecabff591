package net.mcreator.bowbash.combat;

import java.util.HashMap;
import java.util.Map;

/** Mob attack telegraphs: what this client is showing. */
public final class MobTelegraph {
    /** Mob id (of the current world) → game tick its telegraph ends. */
    private static final Map<Integer, Long> TELEGRAPHS = new HashMap<>();

    private MobTelegraph() {
    }

    /** Empties the client-side telegraph state. */
    public static void clearClient() {
        TELEGRAPHS.clear();
    }
}
