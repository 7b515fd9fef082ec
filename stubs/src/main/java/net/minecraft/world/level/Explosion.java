// Stand-in for Minecraft's net.minecraft.world.level.Explosion: holds only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// A plain explosion: it hurts and pushes the entities near it and blows the blocks it overpowers (unless KEEP).
public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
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
                    double dist = Math.sqrt(ex * ex + ey * ey + ez * ez);
                    BlockState state = level.m_8055_(p);
                    // What is left of the blast at that distance must beat the block's resistance.
                    if (!state.m_60795_() && (state.m_60734_().getExplosionResistance() + 0.3F) * 0.3F < radius - dist) toBlow.add(p);
                }
        hurtEntities();
    }

    // The game does this in explode: every entity within twice the radius is hurt and pushed,
    // harder the closer it is (no cover is counted here).
    private void hurtEntities() {
        double reach = radius * 2.0;
        AABB box = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        for (Entity e : level.m_6249_(source, box, en -> true)) {
            double dx = e.m_20185_() - x, dy = e.m_20188_() - y, dz = e.m_20189_() - z;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (dist / reach > 1.0) continue;
            double impact = 1.0 - dist / reach;
            DamageSources sources = level.m_269111_();
            e.m_6469_(source == null ? sources.source(DamageTypes.EXPLOSION)
                    : sources.source(source instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, source),
                    (float) ((int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0)));
            if (dist != 0.0) e.m_20256_(e.m_20184_().m_82549_(new Vec3(dx / dist * impact, dy / dist * impact, dz / dist * impact)));
        }
    }

    public void finalizeExplosion(boolean particles) {
        if (blockInteraction == BlockInteraction.KEEP || level.f_46443_) return;
        for (BlockPos p : toBlow)
            level.destroyBlock(p, blockInteraction != BlockInteraction.DESTROY_WITH_DECAY, source, 512);
    }

    public float radius() {
        return radius;
    }

    public enum BlockInteraction {
        KEEP,
        DESTROY,
        DESTROY_WITH_DECAY
    }
}
