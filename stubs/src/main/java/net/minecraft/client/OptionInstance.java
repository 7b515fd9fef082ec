// Stand-in for Minecraft's net.minecraft.client.OptionInstance: holds only what the mod and the stand-in call.
package net.minecraft.client;

public final class OptionInstance<T> {
    private final String key;
    private T value;

    public OptionInstance(String key, T initialValue) {
        this.key = key;
        this.value = initialValue;
    }

    public T m_231551_() {
        return value;
    }

    public void set(T newValue) {
        value = newValue;
    }

    @Override
    public String toString() {
        return key;
    }
}
