/*
 * Drives the feature toggles through the real options screens and network messages on a started
 * Host, then checks what Features reports: on gives the effective state, own gives the client's
 * own choice, and forcedOff turns true once a SetMessage switches a feature off. Each test starts
 * Host itself. restore then stops it, shows every feature again and clears the cached choices. The
 * reflection helpers reach private static fields, such as the caches that a logout must empty.
 */
package net.mcreator.bowbash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.Features.Feature;
import net.mcreator.bowbash.armor.Visor;
import net.mcreator.bowbash.client.DodgeSetting;
import net.mcreator.bowbash.client.FeaturesScreen;
import net.mcreator.bowbash.combat.MobTelegraph;
import net.mcreator.bowbash.dash.ClientSlowMo;
import net.mcreator.bowbash.lockon.LockOnState;
import net.mcreator.bowbash.rope.ClientTether;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.Host;

/** Toggling features and their reset on logout, and the rules they rest on. */
class FeaturesTest {
    /**
     * Runs after every test, including failed ones, so switches and hidden rows set by one test
     * cannot leak into the next.
     */
    @AfterEach
    void restore() throws Exception {
        Host.stop();
        // Undoes any setShown(feature, false) made by the tests below.
        for (Feature feature : Feature.values()) Features.setShown(feature, true);
        setField(Features.class, "choices", null); // as on a fresh run: read back from the file
    }

    @Test
    void toggleFeatures() throws Exception {
        Host host = Host.start();
        host.client.m_91152_(new OptionsScreen(null, host.client.f_91066_));
        Screen options = host.client.f_91080_;
        // Finds the options entry by comparing each widget's label to the translation key itself.
        AbstractWidget button = (AbstractWidget) options.m_6702_().stream()
                .filter(w -> w instanceof AbstractWidget b && b.m_6035_().getString().equals("features.bowbash.button"))
                .findFirst().orElseThrow();
        // Clicks one pixel inside the button's top-left corner with the left mouse button (0). The
        // call returns true only when a widget handled the click.
        assertTrue(options.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, 0));
        FeaturesScreen screen = assertInstanceOf(FeaturesScreen.class, host.client.f_91080_);
        @SuppressWarnings("unchecked")
        Map<Feature, OptionInstance<Boolean>> rows = (Map<Feature, OptionInstance<Boolean>>) field(screen, "OPTIONS");
        OptionsList list = (OptionsList) screen.m_6702_().stream().filter(w -> w instanceof OptionsList).findFirst().orElseThrow();
        // There must be one row for every feature, so a Feature constant added without a row fails
        // here.
        assertEquals(Feature.values().length, rows.size());

        // A client-side row: the effective state follows at once.
        click(list.m_232535_(rows.get(Feature.AXE_SWINGS)));
        // AXE_SWINGS is client-side, so the click changes both the effective state and the
        // client's own choice at once.
        assertFalse(Features.on(Feature.AXE_SWINGS));
        assertFalse(Features.own(Feature.AXE_SWINGS));

        // A server-side row in single-player: the server applies it and tells the client; the row stays editable.
        AbstractWidget bucklers = list.m_232535_(rows.get(Feature.BUCKLERS));
        click(bucklers);
        assertFalse(Features.on(Feature.BUCKLERS));
        // The row stays clickable because in single-player the local player may change server
        // switches, unlike the refused multiplayer case at the end.
        assertTrue(bucklers.f_93623_);
        // The dodge setting greys out along with Dashing.
        click(list.m_232535_(rows.get(Feature.DASHING)));
        // DASHING was on, so this click turns it off, and the dodge row must become inactive.
        assertFalse(list.m_232535_(DodgeSetting.option()).f_93623_);
        // Done rebuilds the creative tabs.
        Object combat = CreativeModeTabs.tab(CreativeModeTabs.f_256797_).m_261235_();
        click(screen.m_6702_().stream().filter(w -> w instanceof AbstractWidget b && b.m_6035_().getString().equals("gui.done")).findFirst().orElseThrow());
        assertNotSame(combat, CreativeModeTabs.tab(CreativeModeTabs.f_256797_).m_261235_());

        // A player without permission on a multiplayer server is refused.
        host.server.singleplayer = false;
        // The server is no longer single-player and this player was never made operator, so the
        // request to turn BUCKLERS back on must be ignored.
        BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(Feature.BUCKLERS.ordinal(), true));
        assertFalse(Features.on(Feature.BUCKLERS));
    }

    @Test
    void logoutClearsServerState() throws Exception {
        Host host = Host.start();
        // Switching SWORD_SWINGS off from the client makes it forced off, and therefore off in
        // effect.
        BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(Feature.SWORD_SWINGS.ordinal(), false));
        assertTrue(Features.forcedOff(Feature.SWORD_SWINGS));
        assertFalse(Features.on(Feature.SWORD_SWINGS));
        ((Collection<Integer>) field(Visor.class, "LOWERED")).add(7);
        ((Map<Integer, Long>) field(MobTelegraph.class, "TELEGRAPHS")).put(7, 100L);
        // These lines fill the client caches with dummy entries (entity id 7, the zero vector)
        // that a logout must clear.
        setField(ClientTether.class, "anchor", Vec3.f_82478_);
        ((Map<Integer, Vec3>) field(ClientTether.class, "OTHERS")).put(7, Vec3.f_82478_);
        setField(ClientSlowMo.class, "timeScale", 0.2f);
        LockOnState.setClientHasLocks(true);

        // Stopping the host serves as the logout. Each assertion below checks that one piece of
        // state went back to its start: switches cleared, collections empty, anchor null, time
        // scale 1, no locks.
        Host.stop();
        assertFalse(Features.forcedOff(Feature.SWORD_SWINGS));
        assertTrue(Features.on(Feature.SWORD_SWINGS));
        assertTrue(((Collection<?>) field(Visor.class, "LOWERED")).isEmpty());
        assertTrue(((Map<?, ?>) field(MobTelegraph.class, "TELEGRAPHS")).isEmpty());
        assertNull(field(ClientTether.class, "anchor"));
        assertTrue(((Map<?, ?>) field(ClientTether.class, "OTHERS")).isEmpty());
        // Casting to Object selects the Object overload of assertEquals, which compares the boxed
        // Float by equals.
        assertEquals((Object) 1f, field(ClientSlowMo.class, "timeScale"));
        assertEquals((Object) false, field(LockOnState.class, "clientHasLocks"));
    }

    @Test
    void operatorMayEditMultiplayerServer() {
        Host host = Host.start();
        host.server.singleplayer = false;
        // With operator level 2 granted, this player's SetMessage is applied even on a multiplayer
        // server, unlike the refused request in toggleFeatures.
        host.server.m_6846_().op(host.player.m_20148_(), 2);
        BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(Feature.MASTERY.ordinal(), false));
        assertFalse(Features.on(Feature.MASTERY));
    }

    @Test
    void serverSideFeatureReadsTheServersValueNotTheClientsChoice() {
        Host.start();
        // The client's own choice of false must not change a server-side feature, which stays on
        // and is not forced off.
        Features.choose(Feature.LOOT_EXTRAS.id(), false);
        assertTrue(Features.on(Feature.LOOT_EXTRAS));
        assertFalse(Features.forcedOff(Feature.LOOT_EXTRAS));
    }

    @Test
    void outsideAWorldServerSideFeatureFollowsOwnChoice() {
        Host host = Host.start();
        // The server is stopped before Host.stop, so no world is running and the server-side
        // feature follows the player's own shown choice.
        host.server.stop();
        Host.stop();
        Features.setShown(Feature.UPGRADES, false);
        assertFalse(Features.on(Feature.UPGRADES));
    }

    @Test
    void serverSwitchesLastInTheWorldFolder() {
        Host host = Host.start();
        BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(Feature.CROSSBOWS.ordinal(), false));
        Path world = host.server.getWorldPath(LevelResource.ROOT);
        host.server.stop();
        // This opens a fresh server over the same world folder. CROSSBOWS still being off after a
        // player joins shows the switch was stored in that folder and read back from it.
        MinecraftServer again = new MinecraftServer(world);
        again.addPlayer("Again");
        assertFalse(Features.on(Feature.CROSSBOWS));
        again.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    void clientChoicesLastInTheGameDirectory() throws Exception {
        Host.start();
        Features.setShown(Feature.COMBO_DISPLAY, false);
        ((OptionInstance<Boolean>) DodgeSetting.option()).m_231514_(false);
        // The dodge option is set back to true in finally, even if an assertion fails, because
        // restore does not reset it.
        try {
            // Clearing the cache forces a reread, so the assertions see what setShown and the
            // dodge option stored in the game directory.
            setField(Features.class, "choices", null);
            assertFalse(Features.own(Feature.COMBO_DISPLAY));
            assertFalse(Features.choice("dodge_setting"));
        } finally {
            ((OptionInstance<Boolean>) DodgeSetting.option()).m_231514_(true);
        }
    }

    /**
     * Clicks a widget one pixel inside its top-left corner and fails the test unless the click is
     * handled.
     */
    private static void click(GuiEventListener widget) {
        AbstractWidget w = (AbstractWidget) widget;
        assertTrue(w.m_6375_(w.m_252754_() + 1, w.m_252907_() + 1, 0));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // A Class argument means a static field, read with a null receiver. Any other object is
        // read as an instance of its own runtime class, where getDeclaredField finds only fields
        // that class itself declares.
        Class<?> type = owner instanceof Class<?> c ? c : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner instanceof Class<?> ? null : owner);
    }

    /**
     * Writes static fields only; setAccessible lets the tests set private ones.
     */
    private static void setField(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
