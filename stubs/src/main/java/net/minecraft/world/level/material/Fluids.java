// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: holds only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Minecraft's Fluids, no static block here registers each fluid's states.
 */
public class Fluids {
    public static final Fluid EMPTY = register("empty", new EmptyFluid());
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new WaterFluid.Flowing());
    public static final FlowingFluid WATER = register("water", new WaterFluid.Source());

    private static <T extends Fluid> T register(String id, T fluid) {
        return BuiltInRegistries.registry(Registries.FLUID).register(new ResourceLocation("minecraft", id), fluid);
    }
}
