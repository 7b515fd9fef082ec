// Stand-in for Create's com.simibubi.create.content.kinetics.base.KineticBlockEntity: holds only what the mod calls.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends SmartBlockEntity {
    protected float speed;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Returns the stored speed, while Create's gives 0 when overstressed.
     */
    public float getSpeed() { return speed; }

    public void setSpeed(float speed) { this.speed = speed; }
}
