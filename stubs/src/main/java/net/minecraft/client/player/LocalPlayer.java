// Stand-in for Minecraft's LocalPlayer (1.20.1): the player this client plays as. Each tick it copies its server
// player's position, health, abilities, inventory, item use and open menu; its rotation and arm swings are the
// client's own and go to the server.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;

public class LocalPlayer extends AbstractClientPlayer {
    /** connection */
    public final ClientPacketListener f_108617_;
    /** input */
    public Input f_108618_;
    /** minecraft */
    protected final Minecraft f_108619_;
    /** The view (yaw, pitch, head, body) and sneaking last agreed with the server: whichever side changes them wins. */
    private float[] synced;
    private boolean syncedShift, inputShift;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, connection.player());
        this.f_108619_ = minecraft;
        this.f_108617_ = connection;
        this.f_108618_ = new KeyboardInput(minecraft.f_91066_);
        f_20885_ = f_20886_ = f_20883_ = f_20884_ = source.f_20885_;
        synced = new float[]{source.m_146908_(), source.m_146909_(), source.f_20885_, source.f_20883_};
        syncedShift = source.m_6144_();
    }

    /** Stand-in: copies the server player's state (called at the start of each client tick). */
    public void mirror() {
        mirrorState();
        float[] server = {source.m_146908_(), source.m_146909_(), source.f_20885_, source.f_20883_};
        if (!java.util.Arrays.equals(server, synced)) {
            m_146922_(server[0]);
            m_146926_(server[1]);
            f_20885_ = server[2];
            f_20883_ = server[3];
            synced = server;
        }
        if (source.m_6144_() != syncedShift) m_20260_(syncedShift = source.m_6144_());
        if (source.f_36096_ != source.f_36095_ && f_36096_ != source.f_36096_) {
            if (!MenuScreens.open(source.f_36096_, source.menuTitle)) f_36096_ = source.f_36096_;
        } else if (source.f_36096_ == source.f_36095_ && f_36096_ != f_36095_) {
            f_36096_ = f_36095_;
            if (f_108619_.f_91080_ instanceof MenuAccess<?>) f_108619_.m_91152_(null);
        }
    }

    /** Stand-in: the client side of a tick: the rotations' last values, head and body following the view, the
     *  arm swing and the attack recharge. */
    public void clientTick() {
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
        f_20886_ = f_20885_;
        f_20884_ = f_20883_;
        f_20885_ = m_146908_();
        float turn = Mth.m_14177_(f_20885_ - f_20883_);
        if (Math.abs(turn) > 50.0F) f_20883_ = f_20885_ - Math.signum(turn) * 50.0F;
        f_20920_ = f_20921_;
        m_21203_();
        f_20922_++;
        f_19797_++;
    }

    /** Stand-in: the client's view and sneaking, when changed here, go to its server player (as the movement
     *  packets would). */
    public void sendRotation() {
        if (f_108618_.f_108573_ != inputShift) {
            syncedShift = inputShift = f_108618_.f_108573_;
            m_20260_(syncedShift);
            source.m_20260_(syncedShift);
        }
        float[] mine = {m_146908_(), m_146909_(), f_20885_, f_20883_};
        if (java.util.Arrays.equals(mine, synced)) return;
        source.m_146922_(mine[0]);
        source.m_146926_(mine[1]);
        source.f_20885_ = mine[2];
        source.f_20883_ = mine[3];
        synced = mine;
    }

    /** swing: also tells the server */
    @Override
    public void m_6674_(InteractionHand hand) {
        super.m_6674_(hand);
        f_108617_.m_104955_(new ServerboundSwingPacket(hand));
    }

    /** closeContainer: the server's menu closes, and its screen */
    @Override
    public void m_6915_() {
        if (source.f_36096_ != source.f_36095_) source.m_6915_();
        f_36096_ = f_36095_;
        if (f_108619_.f_91080_ instanceof MenuAccess<?>) f_108619_.m_91152_(null);
    }

    @Override
    public boolean m_20310_(int level) {
        return source.m_20310_(level);
    }
}
