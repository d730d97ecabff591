// Stand-in for Minecraft's AbstractContainerEventHandler (1.20.1): the focused child and the dragging flag.
package net.minecraft.client.gui.components.events;

import javax.annotation.Nullable;

public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    @Nullable
    private GuiEventListener focused;
    private boolean dragging;

    /** isDragging */
    @Override
    public boolean m_7282_() {
        return dragging;
    }

    /** setDragging */
    @Override
    public void m_7897_(boolean dragging) {
        this.dragging = dragging;
    }

    /** getFocused */
    @Override
    @Nullable
    public GuiEventListener m_7222_() {
        return focused;
    }

    /** setFocused */
    @Override
    public void m_7522_(@Nullable GuiEventListener listener) {
        if (focused != null && focused != listener) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }

    /** setFocused(boolean) */
    @Override
    public void m_93692_(boolean focused) {
    }

    /** isFocused */
    @Override
    public boolean m_93696_() {
        // Always false in this stub, unlike Minecraft, where a container counts as focused while
        // it has a focused child.
        return false;
    }
}
