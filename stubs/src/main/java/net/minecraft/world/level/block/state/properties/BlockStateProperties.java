// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties: holds only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final IntegerProperty f_61406_ = IntegerProperty.create("age", 0, 2);
    public static final IntegerProperty f_222999_ = IntegerProperty.create("age", 0, 4);
    public static final IntegerProperty AGE_7 = IntegerProperty.create("age", 0, 7);
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.create("half", DoubleBlockHalf.class);
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);
    public static final IntegerProperty LEVEL_FLOWING = IntegerProperty.create("level", 1, 8);
    public static final IntegerProperty MOISTURE = IntegerProperty.create("moisture", 0, 7);
    public static final BooleanProperty FALLING = BooleanProperty.create("falling");
    /**
     * Values follow the order of Direction.values() here; Minecraft lists north, east, south,
     * west, up, down, so the first value differs.
     */
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.values());
}
