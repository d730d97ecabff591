package net.mcreator.bowbash.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.standin.Host;

/** Holding a gauntlet, the first-person hand is the skinned arm wearing the glove. */
class GauntletArmTest {
    @Test
    void skinnedArmWithTheGlove() throws Exception {
        Host host = SwingKit.holding("bowbash:iron_gauntlet");
        host.client.renderFrame(0F);
        List<ItemRenderer.Rendered> items = host.client.m_91291_().rendered();
        // No vanilla first-person item: the glove sits on the arm like a third-person held item.
        assertFalse(items.stream().anyMatch(r -> r.context() == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND));
        assertEquals(1, items.stream().filter(r -> r.context() == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                && r.stack() == host.client.f_91074_.m_21205_()).count());
        ResourceLocation skin = new ResourceLocation("textures/entity/player/wide/steve.png");
        assertTrue(host.client.m_91269_().m_110104_().drawn().stream().anyMatch(b -> skin.equals(b.type().texture())
                && !b.vertices().isEmpty()), "the arm drawn with the player's skin");
    }
}
