// Stand-in for Minecraft's Font (1.20.1): plain metrics, 6 px a character and 9 px a line; text is recorded by GuiGraphics.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width(String) */
    public int m_92895_(String text) {
        return text.length() * 6;
    }

    /** wordWrapHeight */
    public int m_239133_(Component text, int maxWidth) {
        return wrap(text.getString(), maxWidth).size() * f_92710_;
    }

    /** Stand-in: the lines word wrapping gives at that width (split and wrapped by whole words). */
    public List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && m_92895_(next) > maxWidth) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(next);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
