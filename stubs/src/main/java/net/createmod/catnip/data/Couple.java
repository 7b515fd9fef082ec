// Stand-in for Create's (catnip) net.createmod.catnip.data.Couple: holds only what the mod calls.
package net.createmod.catnip.data;

import java.util.Iterator;

/**
 * Not a Pair here, unlike catnip's Couple, so equality is by identity.
 */
public class Couple<T> implements Iterable<T> {
    private T first;
    private T second;

    protected Couple(T first, T second) {
        this.first = first;
        this.second = second;
    }

    public static <T> Couple<T> create(T first, T second) {
        return new Couple<>(first, second);
    }

    public T getFirst() { return first; }
    public T getSecond() { return second; }

    public T get(boolean first) { return first ? this.first : this.second; }

    @Override
    public Iterator<T> iterator() {
        return java.util.Arrays.asList(first, second).iterator();
    }

    @Override
    public String toString() { return "(" + first + ", " + second + ")"; }
}
