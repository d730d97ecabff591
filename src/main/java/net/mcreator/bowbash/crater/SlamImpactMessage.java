/*
 * Carries a client-reported slam impact position to the server, where handle checks the sender and
 * spawns a crater there. encode and decode must keep the same x, y, z order of three doubles, and
 * the rate limit relies on a timestamp kept in each player's persistent data.
 */
package net.mcreator.bowbash.crater;

import java.util.function.Supplier;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.armor.GauntletCombat;
import net.mcreator.bowbash.sound.BowbashSounds;
import net.mcreator.bowbash.sword.DualWield;
import net.mcreator.bowbash.sword.SwingHits;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server: play a slam impact at {@code (x, y, z)}.
 *
 * <p>Validated on the server: the player is alive, slams two-handed or dual-wields, holds a sword
 * or gauntlet, is close to the impact point, and isn't spamming the packet.
 */
@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
public record SlamImpactMessage(double x, double y, double z) {

    /**
     * Compared squared against 25, so an impact 3 and 4 blocks off on two axes (squared distance
     * 25) still passes, while 4 and 4 (32) is dropped.
     */
    private static final double MAX_DISTANCE = 5.0;

    public static void encode(SlamImpactMessage msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
    }

    public static SlamImpactMessage decode(FriendlyByteBuf buf) {
        return new SlamImpactMessage(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(SlamImpactMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The checks and the spawn run later on the server's main thread, while the packet is
        // marked handled at once.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            Vec3 impact = new Vec3(msg.x, msg.y, msg.z);
            boolean slamCapable = SwingHits.slamTwoHanded(player) || DualWield.isDualWielding(player);
            if (!player.m_6084_() || !slamCapable
                    || (!SwingHits.swingsLikeSword(player.m_21205_()) && !GauntletCombat.isGauntlet(player.m_21205_()))
                    || impact.m_82557_(player.m_20182_()) > MAX_DISTANCE * MAX_DISTANCE)
                return;
            // Checked last so that packets failing the other checks never refresh the timestamp
            // and cannot block a later valid slam.
            if (!notSpammed(player)) return;
            Craters.spawn(player, impact, 2.0f, BowbashSounds.SLAM, (byte) 1, player.m_146908_());
        });
        context.setPacketHandled(true);
    }

    /** ≥ ~10 ticks since the last accepted impact from this player. */
    private static boolean notSpammed(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        long last = player.getPersistentData().m_128454_("bowbash_last_slam_impact");
        // With last at 100, now 105 is rejected and now 110 accepted; a stored time later than now
        // is accepted and overwritten.
        if (now - last < 10 && now >= last) return false;
        player.getPersistentData().m_128356_("bowbash_last_slam_impact", now);
        return true;
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        BowbashMod.addNetworkMessage(SlamImpactMessage.class, SlamImpactMessage::encode, SlamImpactMessage::decode, SlamImpactMessage::handle);
    }
}
