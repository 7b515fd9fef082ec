// Stand-in for Minecraft's net.minecraft.network.chat.Component: holds only what the mod calls.
package net.minecraft.network.chat;

public interface Component {
    // Plain text: the literal text, or the translation key (with its arguments), then the siblings.
    String getString();

    // copy
    MutableComponent m_6881_();

    // literal
    static MutableComponent m_237113_(String text) { return MutableComponent.literalOf(text); }

    // translatable
    static MutableComponent m_237115_(String key) { return MutableComponent.translatableOf(key); }

    // translatable with arguments
    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatableOf(key, args); }

    // empty
    static MutableComponent m_237119_() { return MutableComponent.literalOf(""); }
}
