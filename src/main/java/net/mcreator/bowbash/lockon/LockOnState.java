package net.mcreator.bowbash.lockon;

/** Bow lock-on: the client's flag. */
public final class LockOnState {
    /** Whether this client holds lock-on targets. */
    private static boolean clientHasLocks;

    private LockOnState() {
    }

    public static void setClientHasLocks(boolean hasLocks) {
        clientHasLocks = hasLocks;
    }
}
