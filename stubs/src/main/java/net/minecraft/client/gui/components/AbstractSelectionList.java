// Stand-in for Minecraft's AbstractSelectionList (1.20.1): a scrolling list of equal-height rows between y0 and y1.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractContainerEventHandler implements Renderable {
    /** minecraft */
    protected final Minecraft f_93386_;
    /** itemHeight */
    protected final int f_93387_;
    private final List<E> children = new ArrayList<>();
    /** width */
    protected int f_93388_;
    /** y0 */
    protected int f_93390_;
    /** y1 */
    protected int f_93391_;
    /** x1 */
    protected int f_93392_;
    /** x0 */
    protected int f_93393_;
    private double scrollAmount;
    @Nullable
    private E selected;
    @Nullable

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        // The height argument is ignored in this stub, unlike Minecraft, which keeps it as the
        // list's height.
        this.f_93386_ = minecraft;
        this.f_93388_ = width;
        this.f_93390_ = y0;
        this.f_93391_ = y1;
        this.f_93387_ = itemHeight;
        this.f_93393_ = 0;
        this.f_93392_ = width;
    }

    /** getRowWidth */
    public int m_5759_() {
        return 220;
    }

    /** getRowLeft */
    public int m_5747_() {
        return f_93393_ + f_93388_ / 2 - m_5759_() / 2 + 2;
    }

    /** getScrollbarPosition */
    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    /** getRowTop */
    protected int m_7610_(int index) {
        return f_93390_ + 4 - (int) scrollAmount + index * f_93387_;
    }

    /** getSelected */
    @Nullable
    public E m_93511_() {
        return selected;
    }

    /** setSelected */
    public void m_6987_(@Nullable E entry) {
        selected = entry;
    }

    @Override
    public List<E> m_6702_() {
        return children;
    }

    /** clearEntries */
    protected void m_93516_() {
        children.clear();
        selected = null;
    }

    /** replaceEntries */
    protected void m_5988_(Collection<E> entries) {
        m_93516_();
        entries.forEach(this::m_7085_);
    }

    /** addEntry */
    protected int m_7085_(E entry) {
        entry.f_93521_ = this;
        children.add(entry);
        return children.size() - 1;
    }

    /** getItemCount */
    protected int m_5773_() {
        return children.size();
    }

    /** getScrollAmount */
    public double m_93517_() {
        return scrollAmount;
    }

    /** setScrollAmount (clamped to the scrollable range) */
    public void m_93410_(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, m_93518_()));
    }

    /** getMaxScroll */
    public int m_93518_() {
        return Math.max(0, children.size() * f_93387_ + 4 - (f_93391_ - f_93390_ - 4));
    }

    /** getEntryAtPosition */
    @Nullable
    protected final E m_93412_(double mouseX, double mouseY) {
        int left = m_5747_() - 2, right = left + m_5759_();
        // Points above y0 or below y1 give null in this stub, while Minecraft's version tests only
        // the row columns and the scrollbar edge.
        if (mouseX < left || mouseX > right || mouseX >= m_5756_() || mouseY < f_93390_ || mouseY > f_93391_) return null;
        int offset = (int) Math.floor(mouseY - f_93390_) + (int) scrollAmount - 4;
        int index = offset / f_93387_;
        return offset >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseY >= f_93390_ && mouseY <= f_93391_ && mouseX >= f_93393_ && mouseX <= f_93392_;
    }

    /** render: the rows inside the list, each told its top, left and size */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only a translucent black box is drawn behind the rows, with no scrollbar and no
        // clipping, unlike Minecraft's textured, clipped list.
        graphics.m_280509_(f_93393_, f_93390_, f_93392_, f_93391_, 0x80000000);
        E hovered = m_5953_(mouseX, mouseY) ? m_93412_(mouseX, mouseY) : null;
        for (int i = 0; i < children.size(); i++) {
            int top = m_7610_(i);
            if (top + f_93387_ < f_93390_ || top > f_93391_) continue;
            E entry = children.get(i);
            if (entry == selected)
                graphics.m_280637_(m_5747_() - 2, top - 2, m_5759_(), f_93387_, 0xFFFFFFFF);
            entry.m_6311_(graphics, i, top, m_5747_(), m_5759_() - 4, f_93387_ - 4, mouseX, mouseY, entry == hovered,
                    partialTick);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The scrollbar cannot be grabbed in this stub, unlike Minecraft, which starts scrolling
        // on a left click over it.
        if (!m_5953_(mouseX, mouseY)) return false;
        E entry = m_93412_(mouseX, mouseY);
        if (entry != null && entry.m_6375_(mouseX, mouseY, button)) {
            m_7522_(entry);
            m_7897_(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        m_7897_(false);
        return m_7222_() != null && m_7222_().m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        m_93410_(scrollAmount - delta * f_93387_ / 2.0);
        return true;
    }


    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        /** list */
        @Nullable
        protected AbstractSelectionList<E> f_93521_;
        private boolean focused;

        /** render */
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovered, float partialTick);

        @Override
        public boolean m_5953_(double mouseX, double mouseY) {
            return f_93521_ != null && f_93521_.m_93412_(mouseX, mouseY) == this;
        }

        @Override
        public void m_93692_(boolean focused) {
            // Keeps its own flag, unlike Minecraft's entry, which ignores this call and reports
            // focus by whether it is the list's focused child.
            this.focused = focused;
        }

        @Override
        public boolean m_93696_() {
            return focused;
        }
    }
}
