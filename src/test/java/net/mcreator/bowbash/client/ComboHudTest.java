/*
 * Renders frames with a Host and inspects which of the mod's textures and fills the GUI drew, to
 * check the combo HUD. The helper ticks, renders and returns the paths of blitted textures in the
 * bowbash namespace, so vanilla draws never count. One test checks the step dots, the ringed
 * current step, the next-move icon and the cooldown fill during a swing. The other checks that the
 * HUD vanishes under each hiding condition in turn. Afterwards the combo display is shown again,
 * because the feature switch outlives a test.
 */
package net.mcreator.bowbash.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.Features.Feature;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.standin.Host;

/** The combo HUD above the stamina wheel. */
class ComboHudTest {
    /** The textures the HUD blitted in a fresh frame, by path. */
    private static List<String> hud(Host host) {
        // Ticking first lets held-item and swing state settle before the frame is drawn.
        host.tick();
        host.client.renderFrame(0F);
        return host.client.lastGui().drawn(GuiGraphics.Kind.BLIT).stream()
                .filter(d -> d.texture().m_135827_().equals("bowbash")).map(d -> d.texture().m_135815_()).toList();
    }

    @AfterEach
    void restore() {
        // Features is static and shared, so a test that hides the display must not leave it hidden
        // for the next one.
        Features.setShown(Feature.COMBO_DISPLAY, true);
    }

    @Test
    void stepDotsAndNextMove() throws Exception {
        Host host = SwingKit.holding("bowbash:iron_longsword");
        List<String> drawn = hud(host);
        // A longsword loops forehand, backhand, slam: three dots, the current one ringed, and the next move's icon.
        assertEquals(3, drawn.stream().filter(t -> t.equals("textures/arrow_dot_color.png")).count());
        assertEquals(1, drawn.stream().filter(t -> t.equals("textures/arrow_dot_selected_outline.png")).count());
        assertTrue(drawn.contains("textures/animation_display_background.png"));
        // The icon path comes from the same preview the client computes, so the HUD must show
        // whatever move comes next.
        assertTrue(drawn.contains("textures/combo/" + SwordSwingClient.preview(host.client.f_91074_).icon() + ".png"));
        // While the swing runs, a translucent fill over the box shows the cooldown left.
        SwingKit.click(host, host.client.f_91066_.f_92096_);
        // The return value is ignored; the call only ticks and renders, so lastGui holds a frame
        // taken mid-swing.
        hud(host);
        assertTrue(host.client.lastGui().drawn(GuiGraphics.Kind.FILL).stream().anyMatch(d -> d.color() == 0x80FFFFFF));
    }

    @Test
    void hiddenWithoutDisplayGuiSpectatorOrLoadedQuiver() {
        Host host = Host.start();
        CombatKit.hold(host.player, InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        // A baseline: with this item in hand the HUD draws, so each empty result below is caused
        // by the single change before it.
        assertTrue(hud(host).contains("textures/animation_display_background.png"));

        Features.setShown(Feature.COMBO_DISPLAY, false);
        assertEquals(List.of(), hud(host));
        Features.setShown(Feature.COMBO_DISPLAY, true);

        // Each condition is undone before the next, so exactly one hiding reason is active per
        // check.
        host.client.f_91066_.f_92062_ = true;
        assertEquals(List.of(), hud(host));
        host.client.f_91066_.f_92062_ = false;

        host.player.m_143403_(GameType.SPECTATOR);
        assertEquals(List.of(), hud(host));
        host.player.m_143403_(GameType.SURVIVAL);

        ItemStack bow = new ItemStack(Items.f_42411_);
        ListTag quiver = new ListTag();
        quiver.add(new ItemStack(Items.f_42412_).m_41739_(new CompoundTag()));
        bow.m_41784_().m_128365_("BowbashQuiver", quiver);
        // The bow carries a one-entry BowbashQuiver list in its tag; held in the off hand, it
        // alone empties the HUD.
        CombatKit.hold(host.player, InteractionHand.OFF_HAND, bow);
        assertEquals(List.of(), hud(host));
    }
}
