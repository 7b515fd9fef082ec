// Stand-in for JEI's mezz.jei.api.recipe.RecipeType: holds only what the mod calls.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

/**
 * Recipe type keyed by uid and recipe class; equals needs both to match, with classes compared by
 * identity.
 */
public final class RecipeType<T> {
    private final ResourceLocation uid;
    private final Class<? extends T> recipeClass;

    public static <T> RecipeType<T> create(String nameSpace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(new ResourceLocation(nameSpace, path), recipeClass);
    }

    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    public ResourceLocation getUid() { return uid; }

    @Override
    public boolean equals(Object o) {
        return o instanceof RecipeType<?> other && uid.equals(other.uid) && recipeClass == other.recipeClass;
    }

    @Override
    public int hashCode() { return 31 * uid.hashCode() + recipeClass.hashCode(); }

    @Override
    public String toString() { return "RecipeType[" + uid + ":" + recipeClass.getName() + "]"; }
}
