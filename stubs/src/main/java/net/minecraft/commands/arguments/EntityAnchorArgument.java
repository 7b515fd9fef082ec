// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityAnchorArgument: holds only what the mod calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor {
        EYES("eyes");

        private final String name;

        Anchor(String name) { this.name = name; }

        public String getName() { return name; }
    }
}
