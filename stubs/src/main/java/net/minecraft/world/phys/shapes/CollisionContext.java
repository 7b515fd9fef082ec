// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext: holds only what the mod calls.
package net.minecraft.world.phys.shapes;

// Shapes here do not depend on who asks, so every context is the same.
public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {
    };

    static CollisionContext empty() {
        return EMPTY;
    }
}
