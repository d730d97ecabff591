// Stand-in for Forge's RegisterGuiOverlaysEvent (1.20.1): mods add HUD layers relative to the vanilla ones.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.standin.Host;

public class RegisterGuiOverlaysEvent extends Event {
    private final List<NamedGuiOverlay> ordered;

    /** The overlays in draw order; registrations insert into this list. */
    public RegisterGuiOverlaysEvent(List<NamedGuiOverlay> ordered) {
        this.ordered = ordered;
    }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        ordered.add(indexOf(other) + 1, named(id, overlay));
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < ordered.size(); i++) if (ordered.get(i).id().equals(id)) return i;
        throw new IllegalArgumentException("No overlay " + id);
    }

    /** The id is in the namespace of the mod registering it. */
    private NamedGuiOverlay named(String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(Host.modId != null ? Host.modId : "minecraft", id);
        for (NamedGuiOverlay existing : ordered)
            if (existing.id().equals(key)) throw new IllegalStateException("Overlay " + key + " registered twice");
        return new NamedGuiOverlay(key, overlay);
    }
}
