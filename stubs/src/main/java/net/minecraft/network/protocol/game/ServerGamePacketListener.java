// Stand-in for Minecraft's ServerGamePacketListener (1.20.1): what the server does with the client's packets.
package net.minecraft.network.protocol.game;

public interface ServerGamePacketListener {
    /** handleAnimate */
    void m_7953_(ServerboundSwingPacket packet);
}
