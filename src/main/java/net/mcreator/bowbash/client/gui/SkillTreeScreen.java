/*
 * Places a button for each non-hidden node of the held weapon's tree kind, positioned from the
 * node's column and row, and adds Refund, Buy all and Back at the bottom. A node click asks
 * Skills.nextStep which index it would buy and sends a SkillUnlockMessage for that index, so the
 * node bought can differ from the node clicked. refresh rewrites every label, tooltip and flag
 * from the player and the weapon in slot 0 of the open DummyGuiMenu. It runs once after building
 * and again before each draw, so server changes show without a rebuild.
 */
package net.mcreator.bowbash.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.skill.SkillTree;
import net.mcreator.bowbash.skill.Skills;
import net.mcreator.bowbash.world.inventory.DummyGuiMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The menu weapon's skill tree: one button per visible node, placed by column and row, reading
 * "+" when unlocked and the level cost of the step a click would buy ("-" when nothing can be
 * bought there, "M" for mastery nodes). Refund and Buy all below.
 */
public class SkillTreeScreen extends Screen {
    /**
     * Pixels per unit of column or row; positions are rounded after scaling.
     */
    private static final int SPACING = 22;

    private final Screen parent;
    /** Node buttons and the node index each stands for, in the same order. */
    private final List<Button> nodeButtons = new ArrayList<>();
    /**
     * Needed because hidden nodes get no button, so button i is not necessarily node i.
     */
    private final List<Integer> nodeIndices = new ArrayList<>();
    private Button refund, buyAll;

    public SkillTreeScreen(Screen parent) {
        super(Component.m_237115_("skill.bowbash.title"));
        this.parent = parent;
    }

    private ItemStack weapon() {
        return f_96541_.f_91074_.f_36096_ instanceof DummyGuiMenu menu ? menu.m_38853_(0).m_7993_() : ItemStack.f_41583_;
    }

    @Override
    protected void m_7856_() {
        // Both lists are cleared together so they keep the same length and order across rebuilds.
        nodeButtons.clear();
        nodeIndices.clear();
        int cx = this.f_96543_ / 2;
        SkillTree.Kind kind = Skills.heldKind(f_96541_.f_91074_);
        if (kind != null) {
            for (int i = 0; i < kind.nodes().size(); i++) {
                SkillTree.Node node = kind.nodes().get(i);
                if (node.hidden())
                    continue;
                // An effectively final copy, so each click handler captures its own node's index.
                int index = i;
                // The 22-wide button is centred on its column: column 1.5 gives round(33) = 33, so
                // x = centre + 22; row 2 gives y = 30 + 44 = 74.
                nodeButtons.add(this.m_142416_(Button.m_253074_(Component.m_237119_(), b -> buy(index))
                        .m_252987_(cx + Math.round(node.column() * SPACING) - 11, 30 + Math.round(node.row() * SPACING), 22, 20)
                        .m_253136_()));
                nodeIndices.add(i);
            }
        }
        int bottom = this.f_96544_ - 26;
        refund = this.m_142416_(Button.m_253074_(Component.m_237119_(),
                b -> BowbashMod.PACKET_HANDLER.sendToServer(new Skills.SkillRefundMessage())).m_252987_(cx - 190, bottom, 120, 20).m_253136_());
        buyAll = this.m_142416_(Button.m_253074_(Component.m_237119_(),
                b -> BowbashMod.PACKET_HANDLER.sendToServer(new Skills.BuyAllMessage())).m_252987_(cx - 66, bottom, 150, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), b -> this.m_7379_()).m_252987_(cx + 88, bottom, 80, 20).m_253136_());
        // Fills in the labels before the first draw, since the buttons are created with empty
        // text.
        refresh();
    }

    /** A click buys the step the node offers now: itself, or the next hidden copy of its upgrade. */
    private void buy(int index) {
        // A negative step means nothing can be bought from this node, so no message is sent.
        int next = Skills.nextStep(f_96541_.f_91074_, weapon(), index);
        if (next >= 0)
            BowbashMod.PACKET_HANDLER.sendToServer(new Skills.SkillUnlockMessage(next));
    }

    /** The node's name: its enchantment's, else its upgrade's. */
    static Component name(SkillTree.Node node) {
        // The first listed enchantment names the node; the two parts of its id build the
        // translation key.
        if (!node.enchantments().isEmpty()) {
            ResourceLocation id = node.enchantments().get(0);
            return Component.m_237115_("enchantment." + id.m_135827_() + "." + id.m_135815_());
        }
        // A node with neither an enchantment nor an upgrade is named as the root.
        return Component.m_237115_(node.upgrade() == null ? "skill.bowbash.root" : "upgrade.bowbash." + node.upgrade().id());
    }

    /** Labels and states follow the weapon and the player's levels every frame. */
    private void refresh() {
        Player player = f_96541_.f_91074_;
        ItemStack weapon = weapon();
        SkillTree.Kind kind = Skills.heldKind(player);
        // With no kind this loop is skipped, but the Refund and Buy all labels below are still
        // updated.
        for (int i = 0; i < nodeButtons.size() && kind != null; i++) {
            int index = nodeIndices.get(i);
            SkillTree.Node node = kind.nodes().get(index);
            boolean unlocked = Skills.unlocked(player, weapon, index);
            int next = Skills.nextStep(player, weapon, index);
            // The cost is that of the node nextStep returns, which may be a hidden copy rather
            // than the node shown.
            int cost = next >= 0 ? SkillTree.cost(player, kind.nodes().get(next)) : 0;
            Button button = nodeButtons.get(i);
            // Global nodes always read "M". Otherwise "+" marks an unlocked node and the cost
            // follows when a step is open: unlocked with cost 3 reads "+3", locked with cost 3
            // reads "3", unlocked with no step reads "+", and locked with no step reads "-".
            button.m_93666_(Component.m_237113_(node.global() ? "M"
                    : (unlocked ? "+" : "") + (next >= 0 ? Integer.toString(cost) : unlocked ? "" : "-")));
            // Clickable only when a step exists; this holds for global nodes too, whatever their
            // label says.
            button.f_93623_ = next >= 0;
            MutableComponent tip = name(node).m_6881_()
                    .m_130946_("\n").m_7220_(Component.m_237110_("skill.bowbash.level", Skills.level(player, weapon, index)))
                    .m_130946_("\n").m_7220_(Component.m_237115_(unlocked ? "skill.bowbash.unlocked"
                            : next >= 0 ? "skill.bowbash.available" : "skill.bowbash.locked"));
            // The cost line appears only when there is a step to buy.
            if (next >= 0)
                tip.m_130946_("\n").m_7220_(Component.m_237110_("skill.bowbash.cost", cost));
            button.m_257544_(Tooltip.m_257550_(tip));
        }
        refund.m_93666_(Component.m_237110_("skill.bowbash.refund", Skills.refundLevels(player, weapon)));
        // The flag is set whenever the weapon has any local nodes, whatever count refundLevels
        // shows.
        refund.f_93623_ = Skills.localNodes(weapon).length > 0;
        // The two values fill the label in order; the button's flag depends only on the second one
        // being positive.
        int[] all = Skills.buyAllCost(player, weapon);
        buyAll.m_93666_(Component.m_237110_("skill.bowbash.buy_all", all[0], all[1]));
        buyAll.f_93623_ = all[1] > 0;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Refreshing before drawing lets the labels follow server updates to the weapon and the
        // levels.
        refresh();
        this.m_280273_(graphics);
        int cx = this.f_96543_ / 2;
        graphics.m_280653_(this.f_96547_, this.f_96539_, cx, 6, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Returns to the parent screen; the Back button calls this too.
     */
    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }
}
