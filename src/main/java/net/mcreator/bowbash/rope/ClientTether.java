package net.mcreator.bowbash.rope;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

/** Rope tethers as this client sees them. */
public final class ClientTether {
    /** This player's tether anchor, null when not tethered. */
    private static Vec3 anchor;
    /** Other players' tether anchors by player id. */
    private static final Map<Integer, Vec3> OTHERS = new HashMap<>();

    private ClientTether() {
    }

    /** Drops this player's tether. */
    public static void clear() {
        anchor = null;
    }

    /** Drops other players' tethers. */
    public static void clearOthers() {
        OTHERS.clear();
    }
}
