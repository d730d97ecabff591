// Stand-in for Minecraft's RemotePlayer (1.20.1): another player as this client shows it, kept in step with the
// server player: position, rotation, held items, item use and arm swing.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level, ServerPlayer source) {
        super(level, source);
    }

    /** Stand-in: copies the server player's state (called each client tick). */
    public void mirror() {
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
        f_20886_ = f_20885_;
        f_20884_ = f_20883_;
        mirrorState();
        m_146922_(source.m_146908_());
        m_146926_(source.m_146909_());
        f_20885_ = source.f_20885_;
        f_20883_ = source.f_20883_;
        f_20911_ = source.f_20911_;
        f_20912_ = source.f_20912_;
        f_20913_ = source.f_20913_;
        f_20920_ = f_20921_;
        f_20921_ = source.f_20921_;
        f_19797_ = source.f_19797_;
        m_20260_(source.m_6144_());
    }
}
