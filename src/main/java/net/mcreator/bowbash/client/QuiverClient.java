package net.mcreator.bowbash.client;

import net.mcreator.bowbash.item.BowbashBowItem;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/** Which held bow's quiver this client is drawing from. */
public final class QuiverClient {

    private QuiverClient() {}

    /**
     * The held bow whose quiver is in use: the main-hand bow, else the off-hand one;
     * {@code ItemStack.EMPTY} when neither hand holds a bow.
     */
    public static ItemStack activeBow(LocalPlayer player) {
        if (BowbashBowItem.statsOf(player.m_21205_()) != null) return player.m_21205_();
        if (BowbashBowItem.statsOf(player.m_21206_()) != null) return player.m_21206_();
        return ItemStack.f_41583_;
    }
}
