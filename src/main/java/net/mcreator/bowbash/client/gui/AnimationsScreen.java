/*
 * Lists up to AnimSlots.MAX_SLOTS animation slots for the weapon in slot 0 of an open
 * DummyGuiMenu, with edit, apply and clear buttons for each slot. m_7856_ adds the buttons to
 * slotButtons three per slot, always in the order edit, apply, clear, and refresh finds them again
 * at slot*3, slot*3+1 and slot*3+2. refresh runs at the end of m_7856_ and again on every m_88315_
 * call, so button visibility follows the weapon's current data. Apply and clear only send an
 * AnimSlots.ApplyMessage to the server. Edit opens an AnimEditorScreen on the slot's animation.
 */
package net.mcreator.bowbash.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.anim.CustomAnim;
import net.mcreator.bowbash.client.SwordSwingClient;
import net.mcreator.bowbash.mastery.WeaponExp;
import net.mcreator.bowbash.world.inventory.DummyGuiMenu;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The weapon's animation slots (1-3). Each slot holds a {@link CustomAnim} that
 * can be edited, applied to the weapon for 5 weapon mastery, or cleared.
 */
public class AnimationsScreen extends Screen {

    /**
     * Screen that m_7379_ hands back to f_96541_.m_91152_.
     */
    private final Screen parent;
    /**
     * Cleared at the start of m_7856_ so a second call does not leave old buttons ahead of the new
     * ones, which would shift refresh's slot*3 indexing.
     */
    private final List<Button> slotButtons = new ArrayList<>();

    /**
     * Height in pixels of one slot row; m_7856_ and m_88315_ both use it, so the buttons line up
     * with the drawn row backgrounds.
     */
    private static final int ROW = 46;

    public AnimationsScreen(Screen parent) {
        super(Component.m_237115_("anim.bowbash.slots.title"));
        this.parent = parent;
    }

    /**
     * Returns ItemStack.f_41583_ when there is no f_91074_ or the open menu is not a DummyGuiMenu,
     * so callers never get null.
     */
    private ItemStack weapon() {
        return f_96541_.f_91074_ != null && f_96541_.f_91074_.f_36096_ instanceof DummyGuiMenu menu
                ? menu.m_38853_(0).m_7993_() : ItemStack.f_41583_;
    }

    private int top() {
        // The layout starts 80 pixels above the vertical centre; a height of 240 gives 40.
        return (this.f_96544_ / 2) - 80;
    }

    @Override
    protected void m_7856_() {
        slotButtons.clear();
        int cx = this.f_96543_ / 2;
        for (int slot = 0; slot < AnimSlots.MAX_SLOTS; slot++) {
            final int s = slot;
            // The button row sits 18 pixels below the row top, under the label that m_88315_ draws
            // at y+4; with top() 40 and slot 1 this is 40+30+46+18 = 134.
            int y = top() + 30 + slot * ROW + 18;
            slotButtons.add(this.m_142416_(Button.m_253074_(Component.m_237115_(
                    "anim.bowbash.slots.edit"), b -> edit(s)).m_252987_(cx - 150, y, 70, 20).m_253136_()));
            // The apply label shows AnimSlots.APPLY_COST; apply sends ApplyMessage(s, false),
            // while clear below sends the same message with true.
            slotButtons.add(this.m_142416_(Button.m_253074_(Component.m_237110_(
                    "anim.bowbash.slots.apply", AnimSlots.APPLY_COST), b ->
                    BowbashMod.PACKET_HANDLER.sendToServer(new AnimSlots.ApplyMessage(s, false))).m_252987_(cx - 76,
                    y, 110, 20).m_253136_()));
            slotButtons.add(this.m_142416_(Button.m_253074_(Component.m_237115_(
                    "anim.bowbash.slots.clear"), b ->
                    BowbashMod.PACKET_HANDLER.sendToServer(new AnimSlots.ApplyMessage(s, true))).m_252987_(cx + 38, y, 60, 20)
                    .m_253136_()));
        }
        // Placed below exactly three rows (3 * ROW), not below AnimSlots.MAX_SLOTS rows.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), b -> this.m_7379_())
                .m_252987_(cx - 39, top() + 30 + 3 * ROW + 4, 78, 20).m_253136_());
        refresh();
    }

    /**
     * Opens the editor on a SwordSwingClient.starterFor animation when the slot is empty; the new
     * screen gets this screen and the slot index.
     */
    private void edit(int slot) {
        ItemStack weapon = weapon();
        CustomAnim anim = AnimSlots.anim(weapon, slot);
        if (anim == null) {
            anim = SwordSwingClient.starterFor(weapon);
        }
        f_96541_.m_91152_(new AnimEditorScreen(this, slot, anim));
    }

    private void refresh() {
        ItemStack weapon = weapon();
        int slots = AnimSlots.slots(f_96541_.f_91074_, weapon);
        WeaponExp.WeaponType type = WeaponExp.WeaponType.of(weapon);
        for (int slot = 0; slot < AnimSlots.MAX_SLOTS; slot++) {
            // A slot is open when its index is below the unlocked count; with 2 unlocked, slots 0
            // and 1 are open and slot 2 has its buttons hidden.
            boolean open = slot < slots;
            CustomAnim anim = open ? AnimSlots.anim(weapon, slot) : null;
            boolean applied = open && AnimSlots.applied(weapon, slot);
            Button edit = slotButtons.get(slot * 3);
            Button apply = slotButtons.get(slot * 3 + 1);
            Button clear = slotButtons.get(slot * 3 + 2);
            edit.f_93624_ = open;
            edit.m_93666_(Component.m_237115_(anim == null ? "anim.bowbash.slots.create"
                    : "anim.bowbash.slots.edit"));
            // Apply is shown only for an open slot that holds an animation not yet applied.
            apply.f_93624_ = open && anim != null && !applied;
            // Apply is enabled only for a valid animation, a recognised weapon type and a player
            // who can afford APPLY_COST.
            apply.f_93623_ = anim != null && anim.valid() && type != null
                    && WeaponExp.canAfford(f_96541_.f_91074_, type, AnimSlots.APPLY_COST);
            // The fix_first tooltip appears only when an animation exists but is not valid.
            apply.m_257544_(anim == null || anim.valid() ? null
                    : Tooltip.m_257550_(Component.m_237115_("anim.bowbash.slots.fix_first")));
            clear.f_93624_ = open && anim != null;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Runs refresh every frame, before super draws the widgets, so buttons match the latest
        // item data and mastery.
        refresh();
        this.m_280273_(graphics);
        ItemStack weapon = weapon();
        int cx = this.f_96543_ / 2;
        graphics.m_280653_(this.f_96547_, this.f_96539_, cx, top(), 0xFFFFFF);
        graphics.m_280480_(weapon, cx - 150, top() + 10);
        graphics.m_280430_(this.f_96547_, Component.m_237110_("anim.bowbash.slots.count",
                AnimSlots.slots(f_96541_.f_91074_, weapon)), cx - 130, top() + 14, 0xAAAAAA);
        int slots = AnimSlots.slots(f_96541_.f_91074_, weapon);
        for (int slot = 0; slot < AnimSlots.MAX_SLOTS; slot++) {
            int y = top() + 30 + slot * ROW;
            graphics.m_280509_(cx - 154, y - 2, cx + 154, y + ROW - 6, 0x40000000);
            Component label;
            if (slot >= slots) {
                // A locked slot shows the rank it needs from AnimSlots.RANK_FOR_SLOT at the same
                // index.
                label = Component.m_237110_("anim.bowbash.slots.locked", Component.m_237110_(
                        "anim.bowbash.slots.needs_rank", AnimSlots.RANK_FOR_SLOT[slot])).m_130940_(ChatFormatting.DARK_GRAY);
            } else {
                CustomAnim anim = AnimSlots.anim(weapon, slot);
                if (anim == null) {
                    label = Component.m_237115_("anim.bowbash.slots.empty").m_130940_(ChatFormatting.GRAY);
                } else {
                    boolean applied = AnimSlots.applied(weapon, slot);
                    // Status colours: green when applied, yellow when valid but not applied, red
                    // when invalid.
                    label = Component.m_237113_(anim.name).m_130940_(ChatFormatting.WHITE)
                            .m_7220_(Component.m_237113_("  "))
                            .m_7220_(Component.m_237115_(applied ? "anim.bowbash.slots.applied"
                                    : anim.valid() ? "anim.bowbash.slots.not_applied" : "anim.bowbash.slots.invalid")
                                    .m_130940_(applied ? ChatFormatting.GREEN
                                            : anim.valid() ? ChatFormatting.YELLOW : ChatFormatting.RED));
                }
            }
            graphics.m_280430_(this.f_96547_, Component.m_237110_("anim.bowbash.slots.slot", slot + 1).m_130946_(": ")
                    .m_7220_(label), cx - 150, y + 4, 0xFFFFFF);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        // The back button also ends up here, so both paths return to the parent screen.
        f_96541_.m_91152_(parent);
    }
}
