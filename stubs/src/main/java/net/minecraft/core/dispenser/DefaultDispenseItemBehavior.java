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
        // No sound or smoke is played, unlike the game.
        return m_7498_(source, stack);
    }

    // execute: one item is thrown out of the dispenser's face.
    protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
        Direction direction = source.m_6414_().m_61143_(DispenserBlock.f_52659_);
        Position position = DispenserBlock.m_52720_(source);
        Level level = source.m_7727_();
        // The game lowers the spawn point and spreads the velocity randomly, but neither happens
        // here.
        ItemEntity entity = new ItemEntity(level, position.m_7096_(), position.m_7098_(), position.m_7094_(), stack.m_41620_(1));
        double v = level.f_46441_.m_188500_() * 0.1 + 0.2;
        entity.m_20334_(direction.m_122429_() * v, 0.2, direction.m_122431_() * v);
        level.m_7967_(entity);
        return stack;
    }
}
