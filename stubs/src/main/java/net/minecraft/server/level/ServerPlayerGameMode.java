// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode: holds only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// The player's side of breaking blocks on the server.
public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    // destroyBlock: the block hears the player will break it, is replaced by its fluid (air), and
    // only if that removed it drops its loot for a survival player, rolled against the held item.
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false;
        BlockEntity be = level.m_7702_(pos);
        state.m_60734_().m_5707_(level, pos, state, player);
        boolean removed = level.m_7731_(pos, level.m_6425_(pos).m_76188_(), 3);
        if (removed && !player.m_7500_()) {
            ItemStack tool = player.m_21205_();
            Block.m_49881_(state, level, pos, be, player, tool.m_41777_());
        }
        return removed;
    }
}
