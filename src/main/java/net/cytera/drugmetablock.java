/*
 * a block whose block entity is drugmetabe: placing it from an item copies that item's drug tag
 * into the entity. Its loot drops and the stack m_7397_ builds both get the tag written back
 * through applytoitem, so the stats survive being placed and broken.
 */
package net.cytera;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jetbrains.annotations.Nullable;

// a placeable block that keeps a drug item's stats.
// the item's drug tag lives in a block entity; drops and picks reapply it.
public class drugmetablock extends BaseEntityBlock {

    public drugmetablock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // every block of this type gets its own drugmetabe, which the placing, drop and pick code
        // below look up by position.
        return new drugmetabe(pos, state);
    }

    // placing pulls the item's stats into the block entity.
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // when the entity at pos is missing or of another type, the instanceof test fails and no
        // tag is stored.
        if (level.m_7702_(pos) instanceof drugmetabe be) be.loadfromitem(stack);
    }

    // the first drop of this block keeps the stats.
    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        List<ItemStack> drops = super.m_49635_(state, builder);
        // the block entity comes from the loot parameters; if none was supplied the instanceof
        // check fails and the drops are returned untagged.
        BlockEntity be = builder.m_287159_(LootContextParams.f_81462_);
        if (be instanceof drugmetabe drugbe) {
            for (ItemStack drop : drops) {
                // only stacks matching m_5456_() qualify; the break means that with two matching
                // stacks only the first is tagged, so the stats are not copied.
                if (drop.m_150930_(m_5456_())) {
                    drugbe.applytoitem(drop);
                    break;
                }
            }
        }
        return drops;
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        ItemStack stack = super.m_7397_(level, pos, state);
        // the stack from super is tagged only when a drugmetabe sits at pos; otherwise it is
        // returned unchanged.
        if (level.m_7702_(pos) instanceof drugmetabe be) be.applytoitem(stack);
        return stack;
    }
}
