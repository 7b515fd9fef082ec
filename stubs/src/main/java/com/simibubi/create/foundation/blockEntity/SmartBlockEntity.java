// Stand-in for Create's com.simibubi.create.foundation.blockEntity.SmartBlockEntity: holds only what the mod calls.
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
    // How often the block entity asked to sync its data to clients (nothing is sent here).
    protected int dataSent;
    private boolean initialized;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void initialize() {
        initialized = true;
    }

    public void tick() {
        if (!initialized) initialize();
    }

    // Create's blocks hand their smart block entities a ticker that calls tick().
    @Override
    public void blockTick() {
        tick();
    }

    public void sendData() {
        dataSent++;
    }

    public void notifyUpdate() {
        m_6596_();
        sendData();
    }
}
