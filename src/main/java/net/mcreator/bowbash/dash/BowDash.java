package net.mcreator.bowbash.dash;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Dashes on the server, as far as they reach other code: their directions, and the i-frame window
 * a dash opens, in which the player takes no damage.
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class BowDash {
    /** Sideways dash directions; sent by ordinal, so the order is shared with the client. */
    public enum Direction {
        LEFT, RIGHT
    }

    /** A kind of dash and its own i-frame length in ticks. */
    public record DashType(int immunityTicks) {
    }

    /** The automatic sidestep (AutoDodge). */
    public static final DashType AUTO_DODGE = new DashType(10);

    /** Game tick the player's i-frame window ends at. */
    private static final String IMMUNE_UNTIL_KEY = "bowbash_dash_immune_until";

    private BowDash() {
    }

    /** Opens an i-frame window of {@code ticks} server ticks; a longer window already open stays. */
    public static void grantImmunity(ServerPlayer player, int ticks) {
        CompoundTag data = player.getPersistentData();
        data.m_128356_(IMMUNE_UNTIL_KEY, Math.max(data.m_128454_(IMMUNE_UNTIL_KEY), player.m_9236_().m_46467_() + ticks));
    }

    /** Inside the i-frame window. */
    public static boolean immune(ServerPlayer player) {
        return player.m_9236_().m_46467_() < player.getPersistentData().m_128454_(IMMUNE_UNTIL_KEY);
    }

    /** No damage inside the window, except from sources that bypass invulnerability (the void, /kill). */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && immune(player)
                && !event.getSource().m_269533_(DamageTypeTags.f_268738_))
            event.setCanceled(true);
    }
}
