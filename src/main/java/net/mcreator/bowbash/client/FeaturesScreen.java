package net.mcreator.bowbash.client;

import java.util.EnumMap;
import java.util.Map;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.armor.Visor;
import net.mcreator.bowbash.combat.MobTelegraph;
import net.mcreator.bowbash.dash.ClientSlowMo;
import net.mcreator.bowbash.lockon.LockOnState;
import net.mcreator.bowbash.rope.ClientTether;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * "Features" on the Options screen: a toggle per feature, in the vanilla
 * options layout. Server-side features are also sent to the server when
 * connected, and can only be flipped in single-player or with permission
 * level 2. The dodge setting under Auto dodge greys out while Dashing is off.
 * Done rebuilds the creative tabs.
 */
public class FeaturesScreen extends Screen {
    private final Screen parent;
    private OptionsList list;
    /**
     * Rebuilt on every init, one entry per feature, in enum order.
     */
    private final Map<Features.Feature, OptionInstance<Boolean>> OPTIONS = new EnumMap<>(Features.Feature.class);

    public FeaturesScreen(Screen parent) {
        super(Component.m_237115_("features.bowbash.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Rows of 25px between y=32 and 32px from the bottom, leaving room for the title and the
        // Done button.
        this.list = new OptionsList(this.f_96541_, this.f_96543_, this.f_96544_, 32, this.f_96544_ - 32, 25);
        for (Features.Feature feature : Features.Feature.values()) {
            OptionInstance<Boolean> option = OptionInstance.m_257874_(
                    "features.bowbash." + feature.id(),
                    // The reason, wherever this client can't flip the toggle.
                    mayEdit(feature) ? OptionInstance.m_231498_()
                            : value -> Tooltip.m_257550_(Component.m_237115_("features.bowbash.server_only")),
                    Features.own(feature),
                    shown -> {
                        Features.setShown(feature, shown);
                        if (!feature.clientSide() && this.f_96541_.m_91403_() != null) {
                            // Sent by ordinal, so client and server must share the enum order.
                            BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(feature.ordinal(), shown));
                        }
                        this.greyOut(); // the dependent option enables/greys along
                    });
            this.OPTIONS.put(feature, option);
            this.list.m_232528_(option);
            // Inserted right after the Auto dodge row so the setting reads as part of it.
            if (feature == Features.Feature.AUTO_DODGE) this.list.m_232528_(DodgeSetting.option()); // under it: its setting
        }
        this.m_7787_(this.list);
        // After the list exists, so its widgets can be looked up.
        this.greyOut();
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ - 27, 200, 20)
                .m_253136_());
    }

    /** The dodge setting needs Dashing; toggles that are forced off or not editable are greyed. */
    private void greyOut() {
        AbstractWidget dodgeOption = this.list.m_232535_(DodgeSetting.option());
        // Enabled only while Dashing is on. greyOut reruns on every toggle, so this follows
        // changes live.
        if (dodgeOption != null) dodgeOption.f_93623_ = Features.on(Features.Feature.DASHING);
        for (var entry : this.OPTIONS.entrySet()) {
            AbstractWidget widget = this.list.m_232535_(entry.getValue());
            // Greyed out when the feature is forced off or this client may not edit it.
            if (widget != null) widget.f_93623_ = !Features.forcedOff(entry.getKey()) && this.mayEdit(entry.getKey());
        }
    }

    /**
     * May this client flip the toggle? Client-side features always; the
     * others outside a world, in single-player, or with permission level 2.
     */
    private boolean mayEdit(Features.Feature feature) {
        return feature.clientSide() || this.f_96541_.f_91074_ == null
                || this.f_96541_.m_91091_() || this.f_96541_.f_91074_.m_20310_(2);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        this.list.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Title at y=12 and hint at y=22, both above the list's top edge at 32.
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("features.bowbash.hint"), this.f_96543_ / 2, 22, 0xA0A0A0);
        // Draws the Done button and any other widgets over the list.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** Done: rebuild the creative tabs, then go back to the parent screen. */
    @Override
    public void m_7379_() {
        rebuildTabs();
        this.f_96541_.m_91152_(this.parent);
    }

    /** Rebuilds the contents of every creative tab, category tabs first, then the rest. */
    public static void rebuildTabs() {
        Minecraft mc = Minecraft.m_91087_();
        // Outside a world there is no player or registry to build with, so tabs are left alone.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        var params = new CreativeModeTab.ItemDisplayParameters(
                mc.f_91074_.f_108617_.m_247016_(),
                mc.f_91074_.m_36337_() && mc.f_91066_.m_257871_().m_231551_(),
                mc.f_91073_.m_9598_());
        for (var tab : CreativeModeTabs.m_257478_()) {
            // Category tabs are filled first because the others, such as search, are gathered from
            // their contents.
            if (tab.m_257962_() == CreativeModeTab.Type.CATEGORY) tab.m_269498_(params);
        }
        for (var tab : CreativeModeTabs.m_257478_()) {
            if (tab.m_257962_() != CreativeModeTab.Type.CATEGORY) tab.m_269498_(params);
        }
    }

    /** Adds the Features button to the Options screen and resets server-sent state on logout. */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class FeaturesButton {
        /** Leaving a server: everything it sent us forgets. */
        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Drops everything server-sent so the next server or world starts clean.
            Features.clearRemote();
            Puppets.clear();
            CustomSounds.clear();
            FinisherClient.receive(-1, 0, 0);
            Visor.clearClient();
            MobTelegraph.clearClient();
            ClientTether.clear();
            ClientTether.clearOthers();
            ClientSlowMo.end();
            LockOnState.setClientHasLocks(false);
        }

        @SubscribeEvent
        public static void onScreenInit(ScreenEvent.Init.Post event) {
            Screen screen = event.getScreen();
            if (screen instanceof OptionsScreen options) {
                // Top-left of the Options screen. The Options screen becomes the parent, so Done
                // returns to it.
                event.addListener(Button.m_253074_(Component.m_237115_("features.bowbash.button"),
                                button -> options.getMinecraft().m_91152_(new FeaturesScreen(options)))
                        .m_252987_(5, 5, 110, 20)
                        .m_253136_());
            }
        }
    }
}
