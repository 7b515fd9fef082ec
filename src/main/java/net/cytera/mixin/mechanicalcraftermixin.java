/*
 * After Create's tryToApplyRecipe returns, reads the private grid map of the GroupedItems by
 * reflection, gathers its non-empty ItemStack values and hands them with the returned result to
 * craftlacinghandler.applycrafttransfer. The Field is looked up once and cached in static state
 * shared by all calls.
 */
package net.cytera.mixin;

import com.simibubi.create.content.kinetics.crafter.RecipeGridHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cytera.cytera;
import net.cytera.craftlacinghandler;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets Mechanical Crafter recipes preserve and transform cytera item
 * data too.
 */
@Mixin(value = RecipeGridHandler.class, remap = false)
public class mechanicalcraftermixin {

    private static Field gridfield;
    private static boolean gridresolved = false;

    @Inject(method = "tryToApplyRecipe", at = @At("RETURN"), require = 0)
    private static void copydrugcomponents(Level level, RecipeGridHandler.GroupedItems groupeditems, CallbackInfoReturnable<ItemStack> cir) {
        try {
            ItemStack result = cir.getReturnValue();
            if (result == null || result.m_41619_() || groupeditems == null) return;

            if (!gridresolved) {
                // The flag is set before the lookup, so a missing field is tried only once: the
                // exception is logged by the catch below and gridfield stays null, making every
                // later call stop at the null check.
                gridresolved = true;
                // Resolve the private field ONCE.
                // `grid` holds the crafting matrix items.
                Field f = RecipeGridHandler.GroupedItems.class.getDeclaredField("grid");
                f.setAccessible(true);
                gridfield = f;
            }
            if (gridfield == null) return;

            Object raw = gridfield.get(groupeditems);
            if (!(raw instanceof Map<?, ?> grid) || grid.isEmpty()) return;

            List<ItemStack> inputs = new ArrayList<>();
            // Values that are not ItemStack or that report m_41619_ are dropped; input order
            // follows the map's own iteration.
            for (Object val : grid.values()) {
                if (val instanceof ItemStack s && !s.m_41619_()) inputs.add(s);
            }
            if (inputs.isEmpty()) return;

            craftlacinghandler.applycrafttransfer(inputs, result);
        } catch (Exception e) {
            cytera.logger.error("MechanicalCrafterMixin error: {}", e.toString());
        }
    }
}
