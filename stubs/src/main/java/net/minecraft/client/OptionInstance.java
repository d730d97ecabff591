// Stand-in for Minecraft's OptionInstance (1.20.1): one option with a value, a tooltip and a change callback; its
// button cycles through the option's values.
package net.minecraft.client;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public final class OptionInstance<T> {
    /** caption */
    final Component f_231481_;
    private final TooltipSupplier<T> tooltip;
    private final List<T> values;
    private final Consumer<T> onValueUpdate;
    private T value;

    /** Stand-in constructor: the caption key, the tooltip, the values the button cycles through, the start value. */
    public OptionInstance(String captionKey, TooltipSupplier<T> tooltip, List<T> values, T initial, Consumer<T> onValueUpdate) {
        this.f_231481_ = Component.m_237115_(captionKey);
        this.tooltip = tooltip;
        this.values = values;
        this.value = initial;
        this.onValueUpdate = onValueUpdate;
    }

    /** createBoolean(caption, tooltip, initial, onValueUpdate) */
    public static OptionInstance<Boolean> m_257874_(String captionKey, TooltipSupplier<Boolean> tooltip, boolean initial,
                                                   Consumer<Boolean> onValueUpdate) {
        return new OptionInstance<>(captionKey, tooltip, List.of(true, false), initial, onValueUpdate);
    }

    /** createBoolean(caption, initial, onValueUpdate) */
    public static OptionInstance<Boolean> m_231525_(String captionKey, boolean initial, Consumer<Boolean> onValueUpdate) {
        return m_257874_(captionKey, m_231498_(), initial, onValueUpdate);
    }

    /** createBoolean(caption, initial) */
    public static OptionInstance<Boolean> m_231528_(String captionKey, boolean initial) {
        return m_231525_(captionKey, initial, value -> {});
    }

    /** noTooltip */
    public static <T> TooltipSupplier<T> m_231498_() {
        return value -> null;
    }

    /** get */
    public T m_231551_() {
        return value;
    }

    /** set: a changed value is stored and reported */
    public void m_231514_(T newValue) {
        if (newValue.equals(value)) return;
        value = newValue;
        onValueUpdate.accept(newValue);
    }

    /** createButton: each press moves the option to its next value */
    public AbstractWidget m_231507_(Options options, int x, int y, int width) {
        Button button = Button.m_253074_(label(), b -> {
            m_231514_(values.get((values.indexOf(value) + 1) % values.size()));
            b.m_93666_(label());
            b.m_257544_(tooltip.m_257630_(value));
        }).m_252987_(x, y, width, 20).m_253136_();
        button.m_257544_(tooltip.m_257630_(value));
        return button;
    }

    private Component label() {
        Component shown = value instanceof Boolean on ? Component.m_237115_(on ? "options.on" : "options.off")
                : Component.m_237113_(String.valueOf(value));
        return f_231481_.m_6881_().m_130946_(": ").m_7220_(shown);
    }

    @Override
    public String toString() {
        return f_231481_.getString();
    }

    @FunctionalInterface
    public interface TooltipSupplier<T> {
        /** apply */
        @Nullable
        Tooltip m_257630_(T value);
    }
}
