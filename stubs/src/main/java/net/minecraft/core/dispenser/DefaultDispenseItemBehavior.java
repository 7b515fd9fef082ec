// Stand-in for Minecraft's net.minecraft.core.dispenser.DefaultDispenseItemBehavior: holds only what the mod calls.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    @Override
    public final ItemStack m_6115_(BlockSource source, ItemStack stack) {
        return m_7498_(source, stack);
    }

    // execute: one item is thrown out of the dispenser's face.
    protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
        Direction direction = source.m_6414_().m_61143_(DispenserBlock.f_52659_);
        Position position = DispenserBlock.m_52720_(source);
        ItemStack one = stack.m_41620_(1);
        m_123378_(source.m_7727_(), one, 6, direction, position);
        return stack;
    }

    public static void m_123378_(Level level, ItemStack stack, int speed, Direction direction, Position position) {
        double y = position.m_7098_();
        if (direction.m_122434_() == Direction.Axis.Y) y -= 0.125;
        else y -= 0.15625;
        ItemEntity entity = new ItemEntity(level, position.m_7096_(), y, position.m_7094_(), stack);
        double v = level.f_46441_.m_188500_() * 0.1 + 0.2;
        entity.m_20334_(direction.m_122429_() * v, 0.2, direction.m_122431_() * v);
        level.m_7967_(entity);
    }
}
