package net.mcreator.bowbash.armor;

import java.util.HashSet;
import java.util.Set;

/** Visors: what this client knows of them. */
public final class Visor {
    /** Ids of the players whose visor this client shows lowered (ids of the current world). */
    private static final Set<Integer> LOWERED = new HashSet<>();

    private Visor() {
    }

    /** Drops the client-side visor state. */
    public static void clearClient() {
        LOWERED.clear();
    }
}
