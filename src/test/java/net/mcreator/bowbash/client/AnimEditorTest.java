package net.mcreator.bowbash.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.anim.CustomAnim;
import net.mcreator.bowbash.client.gui.AnimEditorScreen;
import net.mcreator.bowbash.client.gui.ParticleEditorScreen;
import net.mcreator.bowbash.world.inventory.MenuKit;
import net.minecraft.client.CameraType;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** A move made in the editor over the open menu: edited, undone and redone, saved, exported and imported. */
class AnimEditorTest {
    /** The angle slider of the selected frame, after a frame. */
    private static AbstractWidget angle(MenuKit kit) {
        return kit.screen().m_6702_().stream().filter(w -> w instanceof AbstractSliderButton s && s.f_93624_
                && s.m_6035_().getString().startsWith("anim.bowbash.editor.angle:")).map(w -> (AbstractWidget) w).findFirst().orElseThrow();
    }

    /** Drags the slider's knob to this fraction of its track (a click), then a tick records the change. */
    private static String slide(MenuKit kit, double fraction) {
        AbstractWidget slider = angle(kit);
        kit.host.client.f_91080_.m_6375_(slider.m_252754_() + 4 + fraction * (slider.m_5711_() - 8), slider.m_252907_() + 5, 0);
        kit.host.tick();
        return angle(kit).m_6035_().getString();
    }

    /** The editor on a new move for slot 0, opened from the menu screen's animation slots. */
    private static MenuKit editor() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(Features.Feature.MASTERY.ordinal(), false));
        kit.open();
        kit.click(kit.button("gui.bowbash.dummy_gui.animations"));
        kit.click(kit.buttons("anim.bowbash.slots.create"::equals).get(0));
        assertInstanceOf(AnimEditorScreen.class, kit.screen());
        kit.host.client.f_91080_.m_6050_(20, 100, -3); // the panel scrolled down to the frame's angle
        return kit;
    }

    /** The editor panel's button with this message, the panel scrolled down until it shows. */
    private static Button scrolledTo(MenuKit kit, String message) {
        for (int notch = 0; kit.buttons(message::equals).isEmpty() && notch < 40; notch++)
            kit.host.client.f_91080_.m_6050_(20, 100, -1);
        return kit.button(message);
    }

    /** A left click at a point of the open screen, then a tick. */
    private static void click(MenuKit kit, double x, double y) {
        kit.host.client.f_91080_.m_6375_(x, y, 0);
        kit.host.client.f_91080_.m_6348_(x, y, 0);
        kit.host.tick();
    }

    @Test
    void editSaveExportImport() throws Exception {
        MenuKit kit = editor();

        // Edit the first frame's angle; undo brings the starter back, ctrl+Y the edit.
        String starter = angle(kit).m_6035_().getString();
        String edited = slide(kit, 0.75);
        assertNotEquals(starter, edited);
        kit.click(kit.button("anim.bowbash.particles.undo"));
        assertEquals(starter, angle(kit).m_6035_().getString());
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, true);
        try {
            kit.host.client.f_91080_.m_7933_(GLFW.GLFW_KEY_Y, 0, GLFW.GLFW_MOD_CONTROL);
        } finally {
            InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, false);
        }
        assertEquals(edited, angle(kit).m_6035_().getString());

        // Save: the server stores the move in slot 0, not applied.
        kit.click(kit.button("anim.bowbash.editor.save"));
        ItemStack weapon = kit.player.m_21205_();
        assertEquals(180F, AnimSlots.anim(weapon, 0).frames.get(0).angle);
        assertFalse(AnimSlots.applied(weapon, 0));

        // Export, change it, import the file back.
        kit.click(kit.button("anim.bowbash.editor.export"));
        kit.screen();
        String file = kit.host.client.lastGui().drawnText().stream().filter(t -> t.startsWith("anim.bowbash.editor.exported("))
                .findFirst().orElseThrow().replaceAll(".*\\((.*)\\)", "$1");
        assertNotEquals(edited, slide(kit, 0.25));
        kit.click(kit.button("anim.bowbash.editor.import"));
        kit.click(kit.button(file));
        assertEquals(edited, angle(kit).m_6035_().getString());

        // Test: the move plays on the player, watched from behind, then the camera comes back.
        kit.click(kit.button("anim.bowbash.editor.test"));
        assertEquals(CameraType.THIRD_PERSON_BACK, kit.host.client.f_91066_.m_92176_());
        assertNotNull(SwordSwingClient.customFrameNow());
        assertTrue(SwingKit.until(kit.host, () -> kit.host.client.f_91066_.m_92176_() == CameraType.FIRST_PERSON));
    }

    @Test
    void particlesPaintedAndASoundPickedAreSaved() {
        MenuKit kit = editor();
        kit.click(kit.button("anim.bowbash.editor.effects"));
        // The particle editor: one frame, a pixel painted in the first cell of the grid.
        kit.click(scrolledTo(kit, "anim.bowbash.editor.particles_make(0)"));
        assertInstanceOf(ParticleEditorScreen.class, kit.screen());
        GuiGraphics.Drawn cell = kit.host.client.lastGui().drawn(GuiGraphics.Kind.FILL).stream()
                .filter(d -> d.color() == 0xFF555555).findFirst().orElseThrow();
        click(kit, cell.x() + 2, cell.y() + 2);
        kit.click(kit.button("gui.done"));
        // The sound picker: searched, the row clicked, used.
        kit.click(scrolledTo(kit, "anim.bowbash.editor.sound: anim.bowbash.editor.sound_none"));
        EditBox search = (EditBox) kit.screen().m_6702_().stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow();
        click(kit, search.m_252754_() + 2, search.m_252907_() + 2);
        "bowbash:slam".chars().forEach(c -> kit.host.client.f_91080_.m_5534_((char) c, 0));
        kit.screen();
        GuiGraphics.Drawn row = kit.host.client.lastGui().drawn(GuiGraphics.Kind.TEXT).stream()
                .filter(d -> d.text().equals("bowbash:slam")).findFirst().orElseThrow();
        click(kit, row.x() + 2, row.y() + 2);
        kit.click(kit.button("anim.bowbash.sound.use"));
        kit.click(kit.button("anim.bowbash.editor.save"));

        CustomAnim saved = AnimSlots.anim(kit.player.m_21205_(), 0);
        assertEquals(1, saved.particleFrames);
        assertEquals(0xFFFFFFFF, saved.particlePixels[0][0]);
        assertEquals("bowbash:slam", saved.soundId);
    }

    @Test
    void aFileThatIsNoMoveFailsToImport() throws Exception {
        MenuKit kit = editor();
        Files.createDirectories(AnimEditorScreen.folder());
        Files.writeString(AnimEditorScreen.folder().resolve("broken.json"), "[1, 2]");
        try {
            String before = angle(kit).m_6035_().getString();
            kit.click(kit.button("anim.bowbash.editor.import"));
            kit.click(kit.button("broken.json"));
            assertInstanceOf(AnimEditorScreen.class, kit.screen());
            assertTrue(kit.host.client.lastGui().drawnText().contains("anim.bowbash.editor.import_failed(broken.json)"));
            assertEquals(before, angle(kit).m_6035_().getString());
        } finally {
            Files.delete(AnimEditorScreen.folder().resolve("broken.json"));
        }
    }

    @Test
    void aSaveForALockedSlotOrWithoutTheMenuIsRefused() {
        MenuKit kit = MenuKit.holding(new ItemStack(Items.f_42383_));
        CompoundTag move = SwordSwingClient.starterFor(kit.player.m_21205_()).save();
        // No menu open.
        BowbashMod.PACKET_HANDLER.sendToServer(new AnimSlots.SaveMessage(0, move));
        assertNull(AnimSlots.anim(kit.player.m_21205_(), 0));
        // The menu open, but slot 0 needs mastery rank 3.
        kit.open();
        BowbashMod.PACKET_HANDLER.sendToServer(new AnimSlots.SaveMessage(0, move));
        assertNull(AnimSlots.anim(kit.player.m_21205_(), 0));
    }
}
