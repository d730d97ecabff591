/*
 * Starts a Host and checks what client start-up leaves behind. It looks for the extra arm pose and
 * the initialised Puppets state. It checks that weapon item models, including the in-hand trident,
 * are wrapped while a plain item is not. It also checks where the combo preview overlay sits in
 * the overlay order.
 */
package net.mcreator.bowbash.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.standin.Host;

/** What the client start sets up. */
class ClientStartTest {
    /**
     * Looks up the baked inventory-variant model for an item id.
     */
    private static BakedModel model(ModelManager models, String id) {
        return models.m_119422_(new ModelResourceLocation(new ResourceLocation(id), "inventory"));
    }

    @Test
    void clientStart() throws Exception {
        Host host = Host.start();
        // Checked by name through values() rather than a compiled constant.
        assertTrue(Arrays.stream(HumanoidModel.ArmPose.values()).anyMatch(p -> p.name().equals("BOWBASH_SWING")));
        // Puppets keeps slots private, so reflection is the only way to see that start-up set it.
        var slots = Puppets.class.getDeclaredField("slots");
        slots.setAccessible(true);
        assertNotNull(slots.get(null), "Puppets initialised");

        ModelManager models = host.client.m_91304_();
        assertInstanceOf(BakedModelWrapper.class, model(models, "minecraft:diamond_sword"));
        assertInstanceOf(BakedModelWrapper.class, model(models, "minecraft:iron_axe"));
        assertInstanceOf(BakedModelWrapper.class, model(models, "bowbash:iron_zweihander"));
        assertInstanceOf(BakedModelWrapper.class, models.m_119422_(new ModelResourceLocation("minecraft", "trident_in_hand", "inventory")));
        // A non-weapon must keep its plain model, so the wrapping cannot be applied to every item.
        assertFalse(model(models, "minecraft:apple") instanceof BakedModelWrapper);

        List<ResourceLocation> overlays = host.client.overlays().stream().map(NamedGuiOverlay::id).toList();
        // The preview must sit exactly one place after the hotbar; if the hotbar were missing, -1
        // + 1 = 0 would demand the preview come first.
        assertEquals(overlays.indexOf(VanillaGuiOverlay.HOTBAR.id()) + 1, overlays.indexOf(new ResourceLocation("bowbash:combo_preview")));
    }
}
