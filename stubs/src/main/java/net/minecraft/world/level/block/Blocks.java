// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: holds only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

// The vanilla blocks the mod and the host use, registered under their vanilla ids.
public class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_().m_60910_().m_222994_().air()));
    public static final Block STONE = register("stone", new Block(Properties.m_284310_().m_284180_(MapColor.STONE).strength(1.5F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(Properties.m_284310_().m_284180_(MapColor.DIRT).m_60978_(0.5F)));
    public static final Block f_50599_ = register("podzol", new Block(Properties.m_284310_().m_284180_(MapColor.DIRT).m_60978_(0.5F)));
    public static final Block f_49992_ = register("sand", new Block(Properties.m_284310_().m_284180_(MapColor.SAND).m_60978_(0.5F)));
    public static final Block f_49993_ = register("red_sand", new Block(Properties.m_284310_().m_284180_(MapColor.SAND).m_60978_(0.5F)));
    public static final Block f_49990_ = register("water", new LiquidBlock(() -> Fluids.WATER,
            Properties.m_284310_().m_284180_(MapColor.WATER).m_60910_().m_60978_(100.0F).m_278166_(PushReaction.DESTROY).m_222994_()));
    public static final Block f_50093_ = register("farmland", new FarmBlock(Properties.m_284310_().m_284180_(MapColor.DIRT).m_60978_(0.6F)));
    /**
     * Vanilla ice is an IceBlock with friction 0.98 that melts near light; here it is a plain
     * Block and no friction is set.
     */
    public static final Block f_50126_ = register("ice", new Block(Properties.m_284310_().m_60978_(0.5F).noOcclusion()));
    /**
     * Vanilla mycelium is a randomly ticking block that spreads onto dirt; here it is a plain
     * Block.
     */
    public static final Block f_50195_ = register("mycelium", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(Properties.m_284310_().m_284180_(MapColor.STONE).m_60978_(3.5F)));
    public static final Block f_152480_ = register("light", new LightBlock(Properties.m_284310_().m_60910_().strength(-1.0F, 3600000.8F).m_222994_()
            .lightLevel(s -> s.m_61143_(LightBlock.f_153657_))));

    private static <T extends Block> T register(String id, T block) {
        return BuiltInRegistries.registry(Registries.BLOCK).register(new ResourceLocation("minecraft", id), block);
    }
}
