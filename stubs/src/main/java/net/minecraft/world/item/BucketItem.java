// Stand-in for Minecraft's net.minecraft.world.item.BucketItem: holds only what the mod calls.
package net.minecraft.world.item;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluidSupplier;

    // Forge's constructor: the fluid is looked up when first needed.
    public BucketItem(Supplier<? extends Fluid> supplier, Properties properties) {
        super(properties);
        this.fluidSupplier = supplier;
    }

    public Fluid getFluid() {
        return fluidSupplier.get();
    }

    // use: an empty bucket picks up the liquid source looked at; a full one pours against the block looked at.
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean empty = getFluid() == Fluids.EMPTY;
        BlockHitResult hit = player.pick(5.0, 0.0F, empty);
        if (hit == null) return InteractionResultHolder.m_19098_(stack);
        BlockPos pos = hit.m_82425_();
        if (empty) {
            BlockState state = level.m_8055_(pos);
            // Minecraft picks up from any bucket-pickup block, such as a waterlogged one; this
            // stub takes only liquid blocks.
            if (state.m_60734_() instanceof LiquidBlock pickup) {
                ItemStack filled = pickup.m_142598_(level, pos, state);
                if (!filled.m_41619_()) {
                    return InteractionResultHolder.m_19092_(filledResult(stack, player, filled), level.f_46443_);
                }
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        BlockPos target = pos.m_121945_(hit.m_82434_());
        if (emptyContents(player, level, target, hit, stack)) {
            return InteractionResultHolder.m_19092_(m_40699_(stack, player), level.f_46443_);
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    public static ItemStack m_40699_(ItemStack stack, Player player) {
        return !player.m_150110_().f_35937_ ? new ItemStack(Items.f_42446_) : stack;
    }

    private static ItemStack filledResult(ItemStack empty, Player player, ItemStack filled) {
        // In creative, Minecraft adds the filled bucket only when the inventory lacks one; this
        // stub always adds it.
        if (player.m_150110_().f_35937_) {
            player.m_150109_().m_36054_(filled);
            return empty;
        }
        empty.m_41774_(1);
        if (empty.m_41619_()) return filled;
        if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false);
        return empty;
    }

    // Forge's emptyContents: the bucket's fluid goes into air at pos as its source block.
    public boolean emptyContents(@Nullable Player player, Level level, BlockPos pos, @Nullable BlockHitResult hit, @Nullable ItemStack container) {
        Fluid fluid = getFluid();
        if (fluid == null || fluid == Fluids.EMPTY) return false;
        // Minecraft also replaces replaceable blocks, fills waterloggable ones and evaporates
        // water in ultra-warm dimensions; this stub fills only air.
        if (!level.m_8055_(pos).m_60795_()) return false;
        return level.m_7731_(pos, fluid.m_76145_().m_76188_(), 11);
    }
}
