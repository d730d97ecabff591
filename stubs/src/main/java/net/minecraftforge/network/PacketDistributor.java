// Stand-in for Forge's PacketDistributor: picks the server players a message goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.standin.Host;

/**
 * Four targets only; Forge also has server, dimension, near, chunk-tracking and multi-player ones.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((d, p) -> List.of(p.get()));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((d, p) -> Host.players());
    /** Every player tracking the entity (here: every other player in its level), not the entity itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((d, p) -> trackers(p.get(), false));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((d, p) -> trackers(p.get(), true));

    private final BiFunction<PacketDistributor<T>, Supplier<T>, List<ServerPlayer>> targets;

    private PacketDistributor(BiFunction<PacketDistributor<T>, Supplier<T>, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    private static List<ServerPlayer> trackers(Entity entity, boolean self) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer player : Host.players())
            if (player.m_9236_() == entity.m_9236_() && (player != entity || self)) out.add(player);
        return out;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> targets.apply(this, input));
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> targets.apply(this, () -> null));
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /**
         * Forge's PacketTarget has no such method; this one reworks the list on each call.
         */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
