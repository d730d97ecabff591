// Stand-in for Minecraft's OptionsList (1.20.1): rows of option widgets; input goes to the widget under the mouse.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphics;

public class OptionsList extends AbstractSelectionList<OptionsList.Entry> {
    public OptionsList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        super(minecraft, width, height, y0, y1, itemHeight);
    }

    /** addBig: one full-width row */
    public int m_232528_(OptionInstance<?> option) {
        Map<OptionInstance<?>, AbstractWidget> row = new LinkedHashMap<>();
        row.put(option, option.m_231507_(f_93386_.f_91066_, f_93388_ / 2 - 155, 0, 310));
        return add(new Entry(row));
    }

    private int add(Entry entry) {
        int index = m_7085_(entry);
        layout();
        return index;
    }

    /** findOption: the widget made for that very option */
    @Nullable
    public AbstractWidget m_232535_(OptionInstance<?> option) {
        for (Entry entry : m_6702_()) {
            AbstractWidget widget = entry.options.get(option);
            if (widget != null) return widget;
        }
        return null;
    }

    @Override
    public int m_5759_() {
        return 400;
    }

    @Override
    protected int m_5756_() {
        return super.m_5756_() + 32;
    }

    @Override
    public void m_93410_(double amount) {
        super.m_93410_(amount);
        layout();
    }

    /** Puts each row's widgets at their row's top, so clicks land before the first frame too. */
    private void layout() {
        for (int i = 0; i < m_6702_().size(); i++)
            for (AbstractWidget widget : m_6702_().get(i).options.values()) widget.m_253211_(m_7610_(i));
    }

    public static class Entry extends AbstractSelectionList.Entry<Entry> {
        final Map<OptionInstance<?>, AbstractWidget> options;
        private final List<AbstractWidget> children;

        Entry(Map<OptionInstance<?>, AbstractWidget> options) {
            this.options = options;
            this.children = new ArrayList<>(options.values());
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX,
                            int mouseY, boolean hovered, float partialTick) {
            for (AbstractWidget widget : children) {
                widget.m_253211_(top);
                widget.m_88315_(graphics, mouseX, mouseY, partialTick);
            }
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // The clicked widget is not made the row's focused child in this stub, unlike
            // Minecraft's container entry.
            for (AbstractWidget widget : children) if (widget.m_6375_(mouseX, mouseY, button)) return true;
            return false;
        }

        @Override
        public boolean m_6348_(double mouseX, double mouseY, int button) {
            for (AbstractWidget widget : children) if (widget.m_6348_(mouseX, mouseY, button)) return true;
            return false;
        }

        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            // Drags go only to the widget under the mouse, so a slider stops following once the
            // mouse leaves it, unlike Minecraft, which keeps dragging the focused child.
            for (AbstractWidget widget : children)
                if (widget.m_5953_(mouseX, mouseY) && widget.m_7979_(mouseX, mouseY, button, dragX, dragY)) return true;
            return false;
        }
    }
}
