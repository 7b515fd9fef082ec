// Stand-in for Minecraft's net.minecraft.world.level.block.DispenserBlock: holds only what the mod calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.Vec3;

public class DispenserBlock extends Block {
    public static final DirectionProperty f_52659_ = BlockStateProperties.FACING;
    // Item -> how a dispenser throws it out; items not listed drop as they are.
    public static final Map<Item, DispenseItemBehavior> DISPENSER_REGISTRY = new HashMap<>();
    private static final DispenseItemBehavior DEFAULT = new DefaultDispenseItemBehavior();

    public DispenserBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_52659_, Direction.NORTH));
    }

    public static void m_52672_(ItemLike item, DispenseItemBehavior behavior) {
        DISPENSER_REGISTRY.put(item.m_5456_(), behavior);
    }

    protected DispenseItemBehavior getDispenseMethod(ItemStack stack) {
        DispenseItemBehavior b = DISPENSER_REGISTRY.get(stack.m_41720_());
        return b == null ? DEFAULT : b;
    }

    // Point just in front of the dispenser's face.
    public static Position m_52720_(BlockSource source) {
        Direction d = source.m_6414_().m_61143_(f_52659_);
        return new Vec3(source.m_7096_() + 0.7 * d.m_122429_(), source.m_7098_() + 0.7 * d.getStepY(), source.m_7094_() + 0.7 * d.m_122431_());
    }

    // Host: what the game does when a powered dispenser fires with this stack in the chosen slot;
    // answers the stack left in the slot.
    public ItemStack dispense(ServerLevel level, BlockPos pos, ItemStack stack) {
        return getDispenseMethod(stack).m_6115_(BlockSource.of(level, pos), stack);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52659_);
    }
}
