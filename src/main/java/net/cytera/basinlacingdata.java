/*
 * Groups immutable records for basin lacing: a key of dimension plus long position, plans giving a
 * fluid result drawn from one or two tank segments with expected input fluids, and a snapshot of
 * basin item and fluid lists.
 */
package net.cytera;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public class basinlacingdata {

    public record basinkey(ResourceLocation dim, long pos) {}

    public record fluidplan(FluidStack result, boolean fromoutputtank, int segmentindex, Item lacingitem, float rpm, FluidStack expectedinput) {}

    public record fluidblendplan(FluidStack result, boolean fromoutputa, int segmenta, FluidStack expecteda, boolean fromoutputb, int segmentb, FluidStack expectedb) {}

    public record basinsnap(List<ItemStack> inputs, List<ItemStack> outputs, List<FluidStack> outfluids) {}
}
