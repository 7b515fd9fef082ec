// Stand-in for Create's com.simibubi.create.content.kinetics.fan.AirCurrent: holds only what the mod calls.
package com.simibubi.create.content.kinetics.fan;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AirCurrent {
    public final IAirCurrentSource source;
    public AABB bounds = new AABB(0, 0, 0, 0, 0, 0);
    public Direction direction;
    public boolean pushing;
    public float maxDistance;
    protected List<Entity> caughtEntities = new ArrayList<>();

    public AirCurrent(IAirCurrentSource source) {
        this.source = source;
    }

    public void tick() {
        Level level = source.getAirCurrentWorld();
        if (level == null || direction == null) return;
        findEntities(level);
        tickAffectedEntities(level);
    }

    // The stream reaches further with speed, up to 20 blocks in front of the fan face.
    public void rebuild() {
        float speed = source.getSpeed();
        direction = source.getAirflowOriginSide();
        pushing = speed > 0;
        maxDistance = speed == 0 ? 0 : Math.max(1f, 20f * Math.min(1f, Math.abs(speed) / 256f));
        BlockPos pos = source.getAirCurrentPos();
        if (direction == null || pos == null || maxDistance <= 0) {
            bounds = new AABB(0, 0, 0, 0, 0, 0);
            return;
        }
        // Here the stream runs its full length through any blocks. Create's air current stops at
        // the first block that blocks it.
        BlockPos start = pos.m_121945_(direction);
        BlockPos end = pos.m_5484_(direction, (int) Math.ceil(maxDistance));
        bounds = new AABB(
                Math.min(start.m_123341_(), end.m_123341_()), Math.min(start.m_123342_(), end.m_123342_()), Math.min(start.m_123343_(), end.m_123343_()),
                Math.max(start.m_123341_(), end.m_123341_()) + 1, Math.max(start.m_123342_(), end.m_123342_()) + 1, Math.max(start.m_123343_(), end.m_123343_()) + 1);
    }

    public void findEntities(Level level) {
        caughtEntities.clear();
        caughtEntities.addAll(level.m_45976_(Entity.class, bounds));
    }

    // Entities in the stream are pushed away from (or pulled toward) the fan.
    public void tickAffectedEntities(Level world) {
        if (direction == null) return;
        double strength = (pushing ? 1 : -1) * 0.04;
        double sign = direction.m_122421_() == Direction.AxisDirection.POSITIVE ? strength : -strength;
        Direction.Axis axis = direction.m_122434_();
        // Caught entities only get a fixed nudge here. Create's stream also applies fan
        // processing, such as washing or smoking, to what it catches.
        for (Entity entity : caughtEntities) {
            if (!entity.m_6084_() || !entity.m_20191_().m_82381_(bounds)) continue;
            entity.m_20256_(entity.m_20184_().m_82520_(
                    axis == Direction.Axis.X ? sign : 0, axis == Direction.Axis.Y ? sign : 0, axis == Direction.Axis.Z ? sign : 0));
        }
    }
}
