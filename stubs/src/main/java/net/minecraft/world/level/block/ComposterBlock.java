// Stand-in for Minecraft's net.minecraft.world.level.block.ComposterBlock: holds only what the mod calls.
package net.minecraft.world.level.block;

import it.unimi.dsi.fastutil.objects.Object2FloatMap;
import it.unimi.dsi.fastutil.objects.Object2FloatOpenHashMap;
import net.minecraft.world.level.ItemLike;

public class ComposterBlock {
    // Item -> chance that one item raises the compost level.
    public static final Object2FloatMap<ItemLike> f_51914_ = new Object2FloatOpenHashMap<>();

    static {
        f_51914_.defaultReturnValue(-1.0F);
    }
}
