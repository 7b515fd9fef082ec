// Stand-in for Forge's net.minecraftforge.common.util.LazyOptional: holds only what the mod calls.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

// The supplier runs once, on first resolve.
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<? extends T> supplier;
    private T resolved;

    private LazyOptional(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T getValue() {
        // Forge resolves under a lock; here two threads may each run the supplier.
        if (resolved == null && supplier != null) {
            resolved = supplier.get();
            if (resolved == null) throw new IllegalStateException("Supplier should not return null value");
        }
        return resolved;
    }

    public T orElse(T other) {
        T val = getValue();
        return val != null ? val : other;
    }
}
