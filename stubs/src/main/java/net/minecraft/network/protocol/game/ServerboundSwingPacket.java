// Stand-in for Minecraft's ServerboundSwingPacket (1.20.1): the client swung an arm.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

/**
 * This stub has no buffer read or write, unlike the real packet.
 */
public class ServerboundSwingPacket implements Packet<ServerGamePacketListener> {
    private final InteractionHand hand;

    public ServerboundSwingPacket(InteractionHand hand) {
        this.hand = hand;
    }

    /** getHand */
    public InteractionHand m_134671_() {
        return hand;
    }

    @Override
    public void m_5797_(ServerGamePacketListener listener) {
        listener.m_7953_(this);
    }
}
