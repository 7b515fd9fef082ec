// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: holds only what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;      // literal text, or null for a translatable component
    private final String key;       // translation key, or null for a literal component
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literalOf(String text) {
        return new MutableComponent(Objects.requireNonNull(text), null, new Object[0]);
    }

    static MutableComponent translatableOf(String key, Object... args) {
        return new MutableComponent(null, Objects.requireNonNull(key), args == null ? new Object[0] : args.clone());
    }

    public String getKey() { return key; }

    /**
     * Puts the arguments after the key, while Minecraft translates the key and, with no
     * translation, shows the key alone.
     */
    public String contentsString() {
        if (key == null) return text;
        if (args.length == 0) return key;
        StringBuilder sb = new StringBuilder(key).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
        }
        return sb.append(')').toString();
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contentsString());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    // copy: contents, style and copies of the siblings
    @Override
    public MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(text, key, args.clone());
        c.style = style;
        // Copies each sibling, while Minecraft's copy puts the same sibling objects into a new
        // list.
        for (Component s : siblings) c.siblings.add(s.m_6881_());
        return c;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    // withStyle(ChatFormatting)
    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    // withStyle(ChatFormatting...)
    public MutableComponent m_130944_(ChatFormatting... formats) {
        style = style.applyFormats(formats);
        return this;
    }

    // withStyle(Style): the given style's set values, over this one's
    public MutableComponent m_130948_(Style s) {
        style = s.applyTo(style);
        return this;
    }

    // withStyle(UnaryOperator<Style>)
    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.style.equals(style) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }

    @Override
    public String toString() { return "Component{" + contentsString() + ", " + style + ", siblings=" + siblings + "}"; }
}
