// Stand-in for Minecraft's net.minecraft.world.level.Explosion: holds only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

// A plain explosion: it hurts the entities near it and blows the blocks within its radius (unless KEEP).
public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.blockInteraction = blockInteraction;
    }

    public void explode() {
        toBlow.clear();
        int r = (int) Math.ceil(radius);
        BlockPos center = BlockPos.m_274561_(x, y, z);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    double ex = p.m_123341_() + 0.5 - x, ey = p.m_123342_() + 0.5 - y, ez = p.m_123343_() + 0.5 - z;
                    // Every non-air block in the sphere is taken here, whatever its blast
                    // resistance, while the game casts rays that resistant blocks stop.
                    if (ex * ex + ey * ey + ez * ez <= radius * radius && !level.m_8055_(p).m_60795_()) toBlow.add(p);
                }
        hurtEntities();
    }

    // The game does this in explode: every entity within twice the radius is hurt, harder the
    // closer it is.
    private void hurtEntities() {
        double reach = radius * 2.0;
        AABB box = new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach);
        for (Entity e : level.m_6249_(source, box, en -> true)) {
            double dx = e.m_20185_() - x, dy = e.m_20188_() - y, dz = e.m_20189_() - z;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // The damage here is just reach minus distance, with no exposure check and no
            // knockback as in the game.
            if (dist < reach) e.m_6469_(level.m_269111_().m_269036_(source, source instanceof Player ? source : null), (float) (reach - dist));
        }
    }

    public void finalizeExplosion(boolean particles) {
        if (blockInteraction == BlockInteraction.KEEP || level.f_46443_) return;
        for (BlockPos p : toBlow)
            level.destroyBlock(p, true, source, 512);
    }

    public enum BlockInteraction {
        KEEP,
        DESTROY
    }
}
