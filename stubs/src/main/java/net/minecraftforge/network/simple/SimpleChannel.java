// Stand-in for Forge's SimpleChannel, in one process: every message is encoded into a FriendlyByteBuf,
// decoded on the other side and handed to its handler with a NetworkEvent.Context.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.standin.Host;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();
    private final Map<Integer, Message<?>> byIndex = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
        CHANNELS.add(this);
    }

    /** The stand-in's own: every channel made so far. */
    public static List<SimpleChannel> all() {
        return Collections.unmodifiableList(CHANNELS);
    }

    /** The stand-in's own: hands a queued server → client message to the local client. */
    public static void deliverToClient(Object message) {
        for (SimpleChannel channel : CHANNELS)
            if (channel.byType.containsKey(message.getClass())) {
                channel.deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
                return;
            }
    }

    public ResourceLocation getName() {
        return name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(index, type, encoder, decoder, handler, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        if (byIndex.containsKey(index) || byType.containsKey(type))
            throw new IllegalStateException("Message " + type.getName() + " or index " + index + " registered twice");
        Message<M> message = new Message<>(index, type, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    /** The stand-in's own: the registered message types by index. */
    public Map<Integer, Class<?>> messages() {
        Map<Integer, Class<?>> out = new LinkedHashMap<>();
        byIndex.forEach((i, m) -> out.put(i, m.type()));
        return Collections.unmodifiableMap(out);
    }

    /** Client → server: handled at once with the client's player as sender. */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, Host.clientPlayer());
    }

    /** Server → client: the local client's player gets it handled on the client; others' go to their outbox. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : new ArrayList<>(target.players())) {
            if (Host.isLocalClient(player)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
            else Host.outbox(player).add(message);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> entry = (Message<M>) byType.get(message.getClass());
        if (entry == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(entry.index());
        entry.encoder().accept(message, buf);
        Message<M> received = (Message<M>) byIndex.get(buf.m_130242_());
        M decoded = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.handler().accept(decoded, () -> context);
    }
}
