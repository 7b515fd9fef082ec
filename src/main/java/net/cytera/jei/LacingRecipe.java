/*
 * Holds one lacing entry: the base items that cycle in the first slot, the agent, the result, the
 * badge text and the stat deltas.
 */
package net.cytera.jei;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record LacingRecipe(
    List<ItemStack> baseitems,
    ItemStack agent,
    ItemStack result,
    String category,
    String flavor,
    float puritydelta,
    float potencydelta,
    float addictivenessdelta,
    String specialeffect
) {}
