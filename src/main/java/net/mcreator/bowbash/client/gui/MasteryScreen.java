/*
 * Lists the node indices Skills.masteryUnlocks gives for the held weapon's kind, each with its
 * name, its level out of its max, and a Buy button that sends a MasteryUnlockMessage carrying the
 * node index. The buttons are made with empty labels when the widgets are built. Every draw then
 * rewrites each button's label with the current cost, colours it by affordability and sets its
 * flag. Back returns to the parent screen.
 */
package net.mcreator.bowbash.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.mastery.WeaponExp;
import net.mcreator.bowbash.skill.SkillTree;
import net.mcreator.bowbash.skill.Skills;
import net.mcreator.bowbash.world.inventory.DummyGuiMenu;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The menu weapon's masteries: its tree's global nodes, each with its level, max level and the
 * weapon EXP the next level costs, and a Buy button. The header shows the weapon type's EXP and rank.
 */
public class MasteryScreen extends Screen {
    /**
     * Row height; y(entry) steps by it within a column.
     */
    private static final int ROW = 22;
    /** Entries per column; a second column holds the rest. */
    private static final int PER_COLUMN = 8;

    private final Screen parent;
    private List<Integer> unlocks = List.of();
    /**
     * Kept in the same order as unlocks, so entry n's button is buyButtons.get(n).
     */
    private final List<Button> buyButtons = new ArrayList<>();

    public MasteryScreen(Screen parent) {
        super(Component.m_237115_("mastery.bowbash.title"));
        this.parent = parent;
    }

    private ItemStack weapon() {
        // Reads slot 0 of the open DummyGuiMenu; with any other menu open it gives the empty
        // stack.
        return f_96541_.f_91074_.f_36096_ instanceof DummyGuiMenu menu ? menu.m_38853_(0).m_7993_() : ItemStack.f_41583_;
    }

    /**
     * Entries 0 to 7 go in the left column at centre - 210 and entries from 8 at centre + 2; entry
     * 9 lands at x = centre + 2, y = 32 + 22 = 54.
     */
    private int x(int entry) {
        return this.f_96543_ / 2 - 210 + entry / PER_COLUMN * 212;
    }

    private int y(int entry) {
        return 32 + entry % PER_COLUMN * ROW;
    }

    @Override
    protected void m_7856_() {
        // Cleared first so that a rebuild keeps no buttons from the previous layout, which would
        // break the entry-to-button mapping.
        buyButtons.clear();
        SkillTree.Kind kind = Skills.heldKind(f_96541_.f_91074_);
        // With no kind there are no entries and no Buy buttons, only Back.
        unlocks = kind == null ? List.of() : Skills.masteryUnlocks(kind);
        int cx = this.f_96543_ / 2;
        for (int entry = 0; entry < unlocks.size(); entry++) {
            int index = unlocks.get(entry);
            buyButtons.add(this.m_142416_(Button.m_253074_(Component.m_237119_(),
                    b -> BowbashMod.PACKET_HANDLER.sendToServer(new Skills.MasteryUnlockMessage(index)))
                    .m_252987_(x(entry) + 150, y(entry), 56, 20).m_253136_()));
        }
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), b -> this.m_7379_())
                .m_252987_(cx - 40, this.f_96544_ - 26, 80, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Player player = f_96541_.f_91074_;
        ItemStack weapon = weapon();
        SkillTree.Kind kind = Skills.heldKind(player);
        WeaponExp.WeaponType type = WeaponExp.WeaponType.of(weapon);
        this.m_280273_(graphics);
        int cx = this.f_96543_ / 2;
        graphics.m_280653_(this.f_96547_, this.f_96539_, cx, 6, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237110_("mastery.bowbash.exp",
                type == null ? 0 : WeaponExp.balance(player, type), type == null ? 0 : WeaponExp.masteryRank(player, type)),
                cx, 18, 0xAAAAAA);
        // Skips every row when kind is null, which leaves any Buy buttons with their last label
        // and flag.
        for (int entry = 0; entry < unlocks.size() && kind != null; entry++) {
            int index = unlocks.get(entry);
            SkillTree.Node node = kind.nodes().get(index);
            int level = Skills.level(player, weapon, index), max = Skills.maxLevel(node), cost = Skills.masteryCost(player, weapon, index);
            graphics.m_280430_(this.f_96547_, SkillTreeScreen.name(node), x(entry), y(entry) + 6, 0xFFFFFF);
            graphics.m_280430_(this.f_96547_, Component.m_237110_("mastery.bowbash.level", level, max), x(entry) + 104, y(entry) + 6, 0xAAAAAA);
            Button buy = buyButtons.get(entry);
            // White when WeaponExp.canAfford covers the cost and red otherwise; a button the
            // player cannot afford keeps its flag, which depends only on type and level.
            buy.m_93666_(Component.m_237110_("mastery.bowbash.buy", cost).m_130940_(
                    type != null && WeaponExp.canAfford(player, type, cost) ? ChatFormatting.WHITE : ChatFormatting.RED));
            // Set only while a weapon type exists and the node is below its max level.
            buy.f_93623_ = type != null && level < max;
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Returns to the screen that opened this one; the Back button calls this too.
     */
    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }
}
