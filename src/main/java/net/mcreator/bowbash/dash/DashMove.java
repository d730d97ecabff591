package net.mcreator.bowbash.dash;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

/**
 * The dash moves a sword can pick, one per {@link Slot}, in place of the plain dash. The pick is
 * stored on the weapon stack. Lang keys: {@code choice.bowbash.dash_<id>}.
 */
public enum DashMove {
    SWIFT_SLASH(Slot.FORWARD, 6, 1.25f, false, false),
    SUPER_SPIN(Slot.SIDE, 10, 1f, false, true),
    THRUST(Slot.FORWARD, 5, 1f, false, false),
    CHARGE_DASH(Slot.FORWARD, 8, 1f, true, false),
    JUMP_SLAM(Slot.AIR, 8, 1.5f, false, false),
    EN_PASSANT(Slot.SIDE, 6, 1.25f, false, false),
    QUICKSTRAFE(Slot.SIDE, 4, 0.8f, false, false),
    GROUND_SLAM(Slot.AIR, 10, 1.5f, false, false);

    /** Where the picks sit on the stack: the weapon-choice compound. */
    private static final String ROOT_KEY = "BowbashChoices";

    private final Slot slot;
    /** Weapon EXP to unlock the pick once. */
    public final int unlockCost;
    /** Stamina price relative to the plain dash. */
    public final float costMultiplier;
    private final boolean drainsOverTime;
    private final boolean drainsAll;

    DashMove(Slot slot, int unlockCost, float costMultiplier, boolean drainsOverTime, boolean drainsAll) {
        this.slot = slot;
        this.unlockCost = unlockCost;
        this.costMultiplier = costMultiplier;
        this.drainsOverTime = drainsOverTime;
        this.drainsAll = drainsAll;
    }

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** Dash moves are sword moves. */
    public boolean allowedFor(ItemStack weapon) {
        return weapon.m_41720_() instanceof SwordItem;
    }

    /** Pays stamina for as long as it is held instead of a price. */
    public boolean drainsOverTime() {
        return drainsOverTime;
    }

    /** Takes all the stamina left. */
    public boolean drainsAll() {
        return drainsAll;
    }

    /** The move picked for the slot, null for the plain dash. */
    @Nullable
    public static DashMove picked(ItemStack weapon, Slot slot) {
        CompoundTag tag = weapon.m_41737_(ROOT_KEY);
        if (tag == null) return null;
        String id = tag.m_128461_(slot.key());
        for (DashMove move : slot.moves())
            if (move.id().equals(id)) return move;
        return null;
    }

    /** Stores a pick on this stack (null = the plain dash); false, and nothing stored, for a move the weapon may not take. */
    public static boolean pick(ItemStack weapon, Slot slot, @Nullable DashMove move) {
        if (move == null) {
            CompoundTag tag = weapon.m_41737_(ROOT_KEY);
            if (tag != null) tag.m_128473_(slot.key());
            return true;
        }
        if (!move.allowedFor(weapon)) return false;
        weapon.m_41698_(ROOT_KEY).m_128359_(slot.key(), move.id());
        return true;
    }

    /** The dash directions that take a move of their own (at most 4, at most 9 moves each). */
    public enum Slot {
        FORWARD, SIDE, AIR;

        public String id() {
            return name().toLowerCase(Locale.ROOT);
        }

        /** The slot's moves, in menu order. */
        public List<DashMove> moves() {
            List<DashMove> moves = new ArrayList<>();
            for (DashMove move : DashMove.values())
                if (move.slot == this) moves.add(move);
            return moves;
        }

        private String key() {
            return "Dash_" + id();
        }
    }
}
