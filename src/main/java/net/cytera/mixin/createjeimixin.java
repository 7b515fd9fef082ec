package net.cytera.mixin;

import com.simibubi.create.compat.jei.CreateJEI;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reorders Create's JEI categories after they are loaded: packing first,
 * then mixing, then everything else, with draining last.
 *
 * require = 0 keeps the game running if the injection target is not found
 * in a given Create build.
 */
@Mixin(value = CreateJEI.class, remap = false)
public class createjeimixin {

    /**
     * Elements are only reordered, never read by type here; categorypriority inspects each one
     * through reflection.
     */
    @Shadow @Final private List<?> allCategories;

    @Inject(method = "loadCategories", at = @At("TAIL"), remap = false, require = 0)
    private void cytera$packingFirst(CallbackInfo ci) {
        if (allCategories == null) return;
        // List.sort is stable, so categories with equal priority keep the order Create loaded them
        // in. Ranks run from 0 for packing, through 1 for mixing and 2 for the rest, to 3 for
        // draining.
        allCategories.sort(Comparator.comparingInt(createjeimixin::categorypriority));
    }

    /** Lower number = higher in the JEI category list. */
    private static int categorypriority(Object category) {
        // A missing method, a null recipe type or a non-ResourceLocation uid throws into the
        // catch, which ranks the category 2, among the ordinary ones.
        try {
            Method getRecipeType = category.getClass().getMethod("getRecipeType");
            Object recipeType = getRecipeType.invoke(category);
            // The recipe type exposes getUid() returning the ResourceLocation
            Method getUid = recipeType.getClass().getMethod("getUid");
            ResourceLocation uid = (ResourceLocation) getUid.invoke(recipeType);
            String path = uid.m_135815_();
            if ("packing".equals(path) || "automatic_packing".equals(path)) return 0;
            if ("mixing".equals(path)) return 1;
            if ("draining".equals(path)) return 3;
            return 2;
        } catch (Exception ignored) {
            return 2;
        }
    }
}
