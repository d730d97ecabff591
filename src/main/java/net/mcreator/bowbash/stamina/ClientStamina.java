package net.mcreator.bowbash.stamina;

import net.mcreator.bowbash.skill.ArmorEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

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
        return value >= amount * costScale();
    }

    /** Deducts a spend the server will charge too, so the next gate sees it before the sync does. */
    public static void predictConsume(float amount) {
        value = Math.max(0F, value - amount * costScale());
    }

    /** The worn armour scales prices here as on the server ({@link Stamina#consume}). */
    private static float costScale() {
        Player player = Minecraft.m_91087_().f_91074_;
        return player == null ? 1F : ArmorEffects.staminaCostScale(player);
    }

    /** The server's value replaces the copy. */
    static void synced(float serverValue) {
        value = serverValue;
    }
}
