// Stand-in for Minecraft's AbstractClientPlayer (1.20.1): a player on the client, shown for a server player of the
// integrated server (same id and UUID) whose state it copies each tick.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    protected final ServerPlayer source;

    protected AbstractClientPlayer(ClientLevel level, ServerPlayer source) {
        super(level, source.m_6302_());
        this.source = source;
        m_20234_(source.m_19879_());
        m_20084_(source.m_20148_());
        m_7678_(source.m_20185_(), source.m_20186_(), source.m_20189_(), source.m_146908_(), source.m_146909_());
    }

    /** Stand-in: the server player shown. */
    public ServerPlayer source() {
        return source;
    }

    @Override
    public boolean m_7500_() {
        return source.m_7500_();
    }

    @Override
    public boolean m_5833_() {
        return source.m_5833_();
    }

    /** Copies the server player's position, motion, abilities, inventory (with its equipment's attribute modifiers),
     *  health and item use. */
    protected void mirrorState() {
        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();
        m_6034_(source.m_20185_(), source.m_20186_(), source.m_20189_());
        m_20256_(source.m_20184_());
        m_6853_(source.m_20096_());
        Abilities from = source.m_150110_(), to = m_150110_();
        to.f_35934_ = from.f_35934_;
        to.f_35935_ = from.f_35935_;
        to.f_35936_ = from.f_35936_;
        to.f_35937_ = from.f_35937_;
        to.f_35938_ = from.f_35938_;
        Inventory mine = m_150109_(), theirs = source.m_150109_();
        copy(theirs.f_35974_, mine.f_35974_);
        copy(theirs.f_35975_, mine.f_35975_);
        copy(theirs.f_35976_, mine.f_35976_);
        mine.f_35977_ = theirs.f_35977_;
        refreshEquipmentModifiers();
        m_21153_(source.m_21223_());
        if (!source.m_6117_()) {
            m_5810_();
        } else {
            if (!m_6117_() || m_7655_() != source.m_7655_()) {
                m_5810_();
                usedHand = source.m_7655_();
            }
            useItem = m_21120_(usedHand);
            useItemRemaining = source.m_21212_();
        }
    }

    /** A changed stack is replaced by a copy (so the client holds its own stacks, as a real client does). */
    private static void copy(NonNullList<ItemStack> from, NonNullList<ItemStack> to) {
        for (int i = 0; i < from.size(); i++)
            if (!ItemStack.m_41728_(from.get(i), to.get(i))) to.set(i, from.get(i).m_41777_());
    }
}
