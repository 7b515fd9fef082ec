// Stand-in for Minecraft's net.minecraft.network.chat.Style: holds only what the mod calls.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

// Immutable: every with* answers a new style.
public final class Style {
    // EMPTY
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);

    /**
     * Holds only color and five flags, while Minecraft's style also carries click and hover
     * events, insertion text and font.
     */
    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    // withColor
    public Style m_131148_(TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated); }

    // applyFormat
    public Style applyFormat(ChatFormatting f) {
        TextColor c = color;
        Boolean b = bold, i = italic, u = underlined, s = strikethrough, o = obfuscated;
        switch (f) {
            case OBFUSCATED -> o = true;
            case BOLD -> b = true;
            case STRIKETHROUGH -> s = true;
            case UNDERLINE -> u = true;
            case ITALIC -> i = true;
            case RESET -> { return f_131099_; }
            default -> c = TextColor.m_131266_(f.getColor());
        }
        return new Style(c, b, i, u, s, o);
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) s = s.applyFormat(f);
        return s;
    }

    // The set values of this style, over the other's
    public Style applyTo(Style other) {
        if (this == f_131099_) return other;
        if (other == f_131099_) return this;
        return new Style(color != null ? color : other.color, bold != null ? bold : other.bold,
                italic != null ? italic : other.italic, underlined != null ? underlined : other.underlined,
                strikethrough != null ? strikethrough : other.strikethrough, obfuscated != null ? obfuscated : other.obfuscated);
    }

    /**
     * Any style with all six values unset counts as empty, while Minecraft's isEmpty holds only
     * for the EMPTY instance itself.
     */
    public boolean isEmpty() { return this.equals(f_131099_); }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold)
                && Objects.equals(s.italic, italic) && Objects.equals(s.underlined, underlined)
                && Objects.equals(s.strikethrough, strikethrough) && Objects.equals(s.obfuscated, obfuscated);
    }

    @Override
    public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
