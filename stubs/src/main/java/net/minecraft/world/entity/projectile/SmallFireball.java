// Stand-in for Minecraft's net.minecraft.world.entity.projectile.SmallFireball: holds only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends Entity {
    private final LivingEntity owner;
    private Vec3 power = new Vec3(0.0, 0.0, 0.0);

    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
        this.owner = null;
    }

    // Starts at the shooter's position and is pushed along (dx, dy, dz), scaled to 0.1 per tick.
    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.SMALL_FIREBALL, level);
        this.owner = shooter;
        m_6034_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_());
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len != 0.0) power = new Vec3(dx / len * 0.1, dy / len * 0.1, dz / len * 0.1);
    }

    public LivingEntity getOwner() { return owner; }

    @Override
    public void tick() {
        super.tick();
        // This stub has no drag, hit check or removal, unlike the game, where the fireball slows
        // each tick and burns what it hits.
        m_20256_(m_20184_().m_82520_(power.f_82479_, power.f_82480_, power.f_82481_));
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
    }
}
