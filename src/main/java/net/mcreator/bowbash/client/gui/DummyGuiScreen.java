/*
 * Shows the weapon in slot 0 of the menu and builds one row of pick buttons for each section that
 * WeaponChoices.sectionsFor returns for it. It also adds three buttons that switch to the skill
 * tree, mastery and animation screens, each given this screen to return to. A click only sends a
 * PickMessage with the pick's button id; the screen never edits the stack itself. Each draw
 * instead compares the stack the rows were built from with the current slot 0 and rebuilds all
 * widgets when they differ. The nested classes register the screen factory and the open key, then
 * poll that key on client ticks.
 */
package net.mcreator.bowbash.client.gui;

import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.dummy.WeaponChoices;
import net.mcreator.bowbash.skill.Skills;
import net.mcreator.bowbash.world.inventory.DummyGuiMenu;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * The weapon menu's screen: the weapon (slot 0), buttons to the skill tree, the mastery screen and
 * the animation slots, and one row of buttons per {@link WeaponChoices#sectionsFor} section. A
 * click sends the pick's button id to the server; the rows are rebuilt once the weapon changes.
 */
public class DummyGuiScreen extends AbstractContainerScreen<DummyGuiMenu> {
    /**
     * Defaults to K; it is registered in ClientSetup.onRegisterKeys and polled in KeyHandler,
     * which turns its presses into OpenMessages.
     */
    public static final KeyMapping OPEN_KEY = new KeyMapping("key.bowbash.dummy_gui", GLFW.GLFW_KEY_K, "key.categories.bowbash");

    /**
     * Vertical distance between pick rows; rowY adds it once per row.
     */
    private static final int ROW = 18;
    /** The weapon the rows were built for. */
    private ItemStack shown = ItemStack.f_41583_;
    /**
     * Built in the same pass as the buttons, so the titles drawn in the background line up with
     * the button rows at the same index.
     */
    private List<WeaponChoices.Section> sections = List.of();

    public DummyGuiScreen(DummyGuiMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 300;
        this.f_97727_ = 230;
    }

    /**
     * The weapon is read from the menu's slot 0, not from the player's hand.
     */
    private ItemStack weapon() {
        return this.f_97732_.m_38853_(0).m_7993_();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int x = this.f_97735_, y = this.f_97736_;
        // The Skills and Mastery buttons get their flag from whether Skills.heldKind finds a kind
        // for the player; the Animations button is left as built.
        boolean tree = Skills.heldKind(this.f_96541_.f_91074_) != null;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.bowbash.dummy_gui.skills"),
                b -> this.f_96541_.m_91152_(new SkillTreeScreen(this))).m_252987_(x + 30, y + 6, 80, 20).m_253136_()).f_93623_ = tree;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.bowbash.dummy_gui.mastery"),
                b -> this.f_96541_.m_91152_(new MasteryScreen(this))).m_252987_(x + 114, y + 6, 80, 20).m_253136_()).f_93623_ = tree;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.bowbash.dummy_gui.animations"),
                b -> this.f_96541_.m_91152_(new AnimationsScreen(this))).m_252987_(x + 198, y + 6, 80, 20).m_253136_());
        // Recorded before the rows are built, so the per-draw comparison checks against the stack
        // these rows reflect.
        shown = weapon().m_41777_();
        sections = WeaponChoices.sectionsFor(shown);
        for (int row = 0; row < sections.size(); row++) {
            int px = x + 100;
            for (WeaponChoices.Pick pick : sections.get(row).picks()) {
                // A pick with no label shows its first tooltip line instead, so such a pick needs
                // at least one tooltip line.
                MutableComponent text = pick.label() != null ? Component.m_237113_(pick.label()) : pick.tooltip().get(0).m_6881_();
                // The active pick is wrapped in brackets, and any lock cost is appended after the
                // closing bracket, giving for example "[X] 4".
                if (pick.active())
                    text = Component.m_237113_("[").m_7220_(text).m_130946_("]");
                if (pick.lockCost() > 0)
                    text.m_130946_(" " + pick.lockCost());
                // Labelled picks are 24 wide and unlabelled ones 80, plus 16 with a lock cost.
                // With the 2-pixel gap, a labelled pick costing 5 is 40 wide and moves the next
                // button 42 to the right of x + 100.
                int width = (pick.label() != null ? 24 : 80) + (pick.lockCost() > 0 ? 16 : 0);
                MutableComponent tip = Component.m_237119_();
                // Joins all tooltip lines with newlines; the first line goes in without one, so
                // the tooltip does not start with a blank line.
                for (int i = 0; i < pick.tooltip().size(); i++)
                    tip.m_7220_(i == 0 ? pick.tooltip().get(i) : Component.m_237113_("\n").m_7220_(pick.tooltip().get(i)));
                // Only the pick's button id is sent; any resulting change is picked up once slot 0
                // changes.
                Button button = this.m_142416_(Button.m_253074_(text, b -> BowbashMod.PACKET_HANDLER.sendToServer(
                        new DummyGuiMenu.PickMessage(pick.buttonId()))).m_252987_(px, rowY(row), width, 16).m_253136_());
                button.m_257544_(Tooltip.m_257550_(tip));
                // Disabled picks are still shown with their tooltip, but with the flag cleared.
                button.f_93623_ = !pick.disabled();
                px += width + 2;
            }
        }
    }

    /**
     * Rows start 32 below the top edge, so row 2 sits at top + 32 + 36 = top + 68.
     */
    private int rowY(int row) {
        return this.f_97736_ + 32 + row * ROW;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The server's change reaches slot 0 through broadcastChanges; the rows follow it.
        if (!ItemStack.m_41728_(shown, weapon()))
            this.m_232761_();
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws each section title 4 in from the left edge and 4 below its row's top, in white.
     */
    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        for (int row = 0; row < sections.size(); row++)
            graphics.m_280430_(this.f_96547_, sections.get(row).title(), this.f_97735_ + 4, rowY(row) + 4, 0xFFFFFF);
    }

    /**
     * An empty override, so the superclass's version of this drawing step does not run.
     */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /** Registers the screen for the menu type and the key that opens the menu. */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientSetup {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // The screen factory is registered through enqueueWork rather than directly inside the
            // event handler.
            event.enqueueWork(() -> MenuScreens.m_96206_(DummyGuiMenu.TYPE, DummyGuiScreen::new));
        }

        @SubscribeEvent
        public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
            event.register(OPEN_KEY);
        }
    }

    /** A press of the key asks the server to open the menu on the main-hand weapon. */
    @Mod.EventBusSubscriber(modid = "bowbash", value = Dist.CLIENT)
    public static class KeyHandler {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Acts only in the tick's END phase and only once a local player exists.
            if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91074_ == null)
                return;
            // Loops while the key reports a press, so each press gathered since the last tick
            // sends its own OpenMessage.
            while (OPEN_KEY.m_90859_())
                BowbashMod.PACKET_HANDLER.sendToServer(new DummyGuiMenu.OpenMessage());
        }
    }
}
