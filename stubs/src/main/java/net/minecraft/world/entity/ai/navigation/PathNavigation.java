// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: holds only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

// No path finding here: only the target a mob is walking to, which stop() clears.
public class PathNavigation {
    private final Mob mob;
    private Vec3 target;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public Vec3 getTarget() { return target; }

    public void m_26573_() { target = null; }
}
