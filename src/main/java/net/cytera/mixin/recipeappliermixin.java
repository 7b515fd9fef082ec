package net.cytera.mixin;

import com.simibubi.create.content.fluids.transfer.FillingRecipe;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import java.util.ArrayList;
import java.util.List;

import net.cytera.cigarettepackitem;
import net.cytera.items;
import net.cytera.vapefluidhandler;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extends Create's RecipeApplier with special handling for:
 * - Filling joints with spice fluid (at most one spice effect per joint)
 * - Adding an item to a cigarette pack (stack is a pack, second ingredient is a valid item)
 * - Storing an item in a pack (stack is a valid item, second ingredient is a pack)
 */
@Mixin(RecipeApplier.class)
public abstract class recipeappliermixin {

    /**
     * Cancelling at HEAD skips Create's own application whenever a case below sets a result.
     * Otherwise the hook returns without a value and Create runs.
     */
    @Inject(method = "applyRecipeOn(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/crafting/Recipe;Z)Ljava/util/List;", at = @At("HEAD"), cancellable = true, remap = false)
    private static void applypackrecipe(Level level, ItemStack stack, Recipe<?> recipe, boolean singleitem, CallbackInfoReturnable<List<ItemStack>> cir) {
        if (stack == null || stack.m_41619_() || recipe == null) return;

        // Filling a joint with spice fluid applies the spice effect once per joint.
        if (recipe instanceof FillingRecipe fr && stack.m_150930_(items.joint.get())) {
            List<FluidStack> fluids = fr.getRequiredFluid().getMatchingFluidStacks();
            // Only the first matching fluid decides whether the recipe counts as spice.
            if (fluids != null && !fluids.isEmpty() && vapefluidhandler.isspice(fluids.get(0).getFluid())) {
                if (vapefluidhandler.hasactiveeffect(stack, "spice")) {
                    // A single element built from the input is returned, with no new spice roll.
                    cir.setReturnValue(List.of(stack.m_41777_())); // no-op; retain one spice effect
                    return;
                }

                // One output per input item unless singleitem is set; a stack of 5 yields 5
                // joints, each with its own seed.
                int count = singleitem ? 1 : stack.m_41613_();
                List<ItemStack> out = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    // Without a level the loop index is the seed, so results within one call
                    // differ but repeat from call to call: 0, 1, 2 and so on.
                    int seed = level != null ? level.f_46441_.m_188502_() : i;
                    out.add(vapefluidhandler.applyspicejoint(stack, fluids.get(0), seed));
                }
                cir.setReturnValue(out);
                return;
            }
        }

        // Both pack cases need a second ingredient, and only index 1 is examined.
        if (recipe.m_7527_() == null || recipe.m_7527_().size() <= 1) return;
        if (items.cigarettepack == null) return;

        Ingredient held = recipe.m_7527_().get(1);
        // Only the first item the ingredient offers is used, in both pack cases.
        ItemStack[] itemsarr = held.m_43908_();
        if (itemsarr == null || itemsarr.length == 0) return;

        // Case 1: the stack is a cigarette pack → add one of the ingredient item to each pack (up to 20)
        if (stack.m_150930_(items.cigarettepack.get()) && cigarettepackitem.validitem(itemsarr[0])) {
            int count = singleitem ? 1 : stack.m_41613_();
            List<ItemStack> out = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ItemStack pack = stack.m_41777_();
                pack.m_41764_(1);
                List<ItemStack> contents = cigarettepackitem.contents(pack);
                // A pack already holding 20 entries is still output, without the new item.
                if (contents.size() < cigarettepackitem.maxcapacity) {
                    ItemStack added = itemsarr[0].m_41777_();
                    added.m_41764_(1);
                    contents.add(added);
                    cigarettepackitem.save(pack, contents);
                }
                out.add(pack);
            }
            cir.setReturnValue(out);
            return;
        }

        // Case 2: the stack is a valid item and the ingredient is a cigarette pack → store the item in a new pack
        if (cigarettepackitem.validitem(stack) && itemsarr[0].m_150930_(items.cigarettepack.get())) {
            int count = singleitem ? 1 : stack.m_41613_();
            List<ItemStack> out = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Packs are built from the ingredient's first item, not from the stack. Each one
                // receives a single item from the stack.
                ItemStack pack = itemsarr[0].m_41777_();
                pack.m_41764_(1);
                ItemStack item = stack.m_41777_();
                item.m_41764_(1);
                cigarettepackitem.store(pack, item);
                out.add(pack);
            }
            cir.setReturnValue(out);
        }
    }
}
