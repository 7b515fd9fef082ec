// Stand-in for Forge's net.minecraftforge.common.capabilities.Capability: holds only what the mod calls.
package net.minecraftforge.common.capabilities;

// A capability is a distinct token compared by identity.
public final class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
