package net.cytera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.cytera.jei.LacingCategory;
import net.cytera.jei.LacingRecipe;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The loader calls the @JeiPlugin plugins on the client, as JEI does. */
public class jeitest {
    @Test
    public void jeigetsthelacingcategoryandcreatesorder() {
        List<IRecipeCategory<?>> categories = host.Launch.jei.categories().getRecipeCategories();
        assertEquals(1, categories.stream().filter(c -> c instanceof LacingCategory).count());
        // one recipe per lacing agent, each over every drug lacinghandler accepts
        List<LacingRecipe> recipes = host.Launch.jei.recipes().getRecipes(LacingCategory.lacingtype);
        assertEquals(lacingregistry.getall().size(), recipes.size());
        LacingRecipe eye = recipes.stream().filter(r -> r.agent().m_41720_() == Items.f_42591_).findFirst().orElseThrow();
        assertEquals(21, eye.baseitems().size());
        assertTrue(eye.baseitems().stream().allMatch(lacinghandler::isdrug));
        assertEquals("minecraft:spider_eye", drugdatacomponents.getlacing(eye.result()).agent());
        assertEquals(List.of("toxic", "eighteyes"), List.of(eye.category(), eye.specialeffect()));
        assertEquals(-0.20f, eye.puritydelta(), 1e-6);
        // the category lays it out: the drugs cycling, the agent, the laced result
        mezz.jei.library.gui.RecipeLayout layout = new mezz.jei.library.gui.RecipeLayout();
        categories.stream().filter(c -> c instanceof LacingCategory).map(c -> (LacingCategory) c).findFirst().orElseThrow()
                .setRecipe(layout, eye, null);
        assertEquals(List.of(21, 1, 1), layout.getSlots().stream().map(s -> s.stacks.size()).toList());
        // createjeimixin: packing first, then mixing, the others as Create loaded them, draining last
        List<String> create = categories.stream().map(c -> c.getRecipeType().getUid())
                .filter(id -> id.m_135827_().equals("create")).map(id -> id.m_135815_()).toList();
        assertEquals(List.of("packing", "automatic_packing", "mixing", "milling", "deploying", "draining"), create);
    }
}
