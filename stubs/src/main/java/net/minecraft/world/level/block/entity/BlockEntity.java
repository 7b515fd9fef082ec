// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity: holds only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity implements ICapabilityProvider {
    private final BlockEntityType<?> type;
    protected Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;
    private int changes;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public Level m_58904_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public BlockPos m_58899_() {
        return worldPosition;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    public void setRemoved() {
        remove = true;
    }

    // Host: what the ticker that the block hands its block entity does each level tick (the game asks
    // the block for one when the block entity is placed). The base has none.
    public void blockTick() {
    }

    // The game marks the chunk for saving; here the count of changes is kept.
    public void m_6596_() {
        changes++;
    }

    // The base entity keeps no data of its own; subclasses read and write theirs.
    public void m_142466_(CompoundTag tag) {
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return LazyOptional.empty();
    }
}
