// Stand-in for Minecraft's Component (1.20.1): literal and translatable text with style and siblings.
package net.minecraft.network.chat;

public interface Component {
    /** copy */
    MutableComponent m_6881_();

    /** plainCopy: the same contents without style or siblings */
    MutableComponent m_6879_();

    /**
     * The text: a literal's text, or a translatable's key (the stand-in has no language files), followed by
     * its arguments in parentheses when it has any; then the siblings.
     */
    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }
}
