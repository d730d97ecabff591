// Stand-in for Minecraft's ClientPacketListener (1.20.1): the client's connection, here straight to the integrated
// server: a sent game packet is handled at once for the client's ServerPlayer.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.flag.FeatureFlagSet;

public class ClientPacketListener {
    private final ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();
    private final ServerGamePacketListener server = new ServerGamePacketListener() {
        @Override
        public void m_7953_(ServerboundSwingPacket packet) {
            player.m_9243_();
            player.m_6674_(packet.m_134671_());
        }
    };

    public ClientPacketListener(ServerPlayer player) {
        this.player = player;
    }

    /** send: the server handles the packet for this client's player */
    @SuppressWarnings("unchecked")
    public void m_104955_(Packet<?> packet) {
        sent.add(packet);
        if (packet instanceof ServerboundSwingPacket) ((Packet<ServerGamePacketListener>) packet).m_5797_(server);
    }

    /** enabledFeatures */
    public FeatureFlagSet m_247016_() {
        return FeatureFlagSet.ALL;
    }

    /** Stand-in: the server player this connection plays as. */
    public ServerPlayer player() {
        return player;
    }

    /** Stand-in: every packet sent so far. */
    public List<Packet<?>> sent() {
        return sent;
    }
}
