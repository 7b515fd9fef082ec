// Stand-in for Minecraft's net.minecraft.world.item.BoneMealItem: holds only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    // useOn: grows the clicked block when it takes bone meal.
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        return growCrop(ctx.m_43722_(), level, ctx.m_8083_()) ? InteractionResult.m_19078_(level.f_46443_) : InteractionResult.PASS;
    }

    // growCrop: a valid target uses up one bone meal; on the server a successful roll grows it.
    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof BonemealableBlock target) || !target.isValidBonemealTarget(level, pos, state, level.f_46443_))
            return false;
        if (level instanceof ServerLevel sl) {
            if (target.isBonemealSuccess(level, level.f_46441_, pos, state)) target.performBonemeal(sl, level.f_46441_, pos, state);
            stack.m_41774_(1);
        }
        return true;
    }
}
