// Stand-in for Minecraft's Packet (1.20.1): a game packet for a listener of type T.
package net.minecraft.network.protocol;

public interface Packet<T> {
    /** handle */
    void m_5797_(T listener);
}
