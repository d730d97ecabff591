package net.mcreator.bowbash.stamina;

/**
 * This client's copy of its own stamina, as the server last sent it ({@link Stamina.SyncMessage}).
 * Local spends are deducted from it until the next sync overwrites it.
 */
public final class ClientStamina {
    /** Full until the server says otherwise, as a new pool is. */
    private static float value = Stamina.MAX;

    private ClientStamina() {
    }

    public static boolean canAfford(float amount) {
        return value >= amount;
    }

    /** Deducts a spend the server will charge too, so the next gate sees it before the sync does. */
    public static void predictConsume(float amount) {
        value = Math.max(0F, value - amount);
    }

    /** The server's value replaces the copy. */
    static void synced(float serverValue) {
        value = serverValue;
    }
}
