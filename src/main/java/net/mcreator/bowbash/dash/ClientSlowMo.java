package net.mcreator.bowbash.dash;

/** Slow motion on this client. */
public final class ClientSlowMo {
    /** The client's time scale: 1 is normal speed, less while slowed. */
    private static float timeScale = 1f;

    private ClientSlowMo() {
    }

    /** Ends any slow motion and restores normal speed. */
    public static void end() {
        timeScale = 1f;
    }
}
