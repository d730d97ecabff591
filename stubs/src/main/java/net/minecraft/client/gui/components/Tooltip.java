// Stand-in for Minecraft's Tooltip (1.20.1): the text a widget shows on hover.
package net.minecraft.client.gui.components;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message, @Nullable Component narration) {
        this.message = message;
    }

    /** create */
    public static Tooltip m_257550_(Component message) {
        return new Tooltip(message, message);
    }

    /** Stand-in: the tooltip's text. */
    public Component message() {
        return message;
    }
}
