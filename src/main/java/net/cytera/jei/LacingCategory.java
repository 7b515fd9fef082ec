/*
 * Lays out and paints one lacing recipe for JEI in a 140 by 48 panel. The constructor builds the
 * drawables once from the GUI helper. setRecipe places two input slots and one output slot. draw
 * then paints a frame behind each slot, an arrow, a plus sign, a coloured category badge and a
 * line of stat deltas, all from the same recipe record.
 */
package net.cytera.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.cytera.items;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class LacingCategory implements IRecipeCategory<LacingRecipe> {

    /**
     * The same key is used when vapesjeiplugin adds the recipes, so both must refer to this
     * constant. The uid is cytera:lacing.
     */
    public static final RecipeType<LacingRecipe> lacingtype =
        RecipeType.create("cytera", "lacing", LacingRecipe.class);

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable arrow;
    private final IDrawable slot;

    public LacingCategory(IGuiHelper guihelper) {
        // The blank background is the same size as getWidth and getHeight, so change all three
        // together if the panel size changes.
        this.background = guihelper.createBlankDrawable(140, 48);
        this.icon = guihelper.createDrawableItemStack(new ItemStack(items.joint.get()));
        this.arrow = guihelper.getRecipeArrow();
        this.slot = guihelper.getSlotDrawable();
    }

    @Override public RecipeType<LacingRecipe> getRecipeType() { return lacingtype; }
    @Override public Component getTitle() { return Component.m_237113_("Drug Lacing (Basin & Mixer)"); }
    @Override public int getWidth() { return 140; }
    @Override public int getHeight() { return 48; }
    @Override public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, LacingRecipe recipe, IFocusGroup focuses) {
        // input 1: accepts any of the base drugs (cycles through list)
        builder.addSlot(RecipeIngredientRole.INPUT, 8, 16)
            .addItemStacks(recipe.baseitems());

        // input 2: the agent (single item)
        builder.addSlot(RecipeIngredientRole.INPUT, 40, 16)
            .addItemStack(recipe.agent());

        // output: the laced result
        builder.addSlot(RecipeIngredientRole.OUTPUT, 108, 16)
            .addItemStack(recipe.result());
    }

    @Override
    public void draw(LacingRecipe recipe, IRecipeSlotsView slotsview,
                     GuiGraphics graphics, double mousex, double mousey) {
        // Each frame sits one pixel up and left of its slot from setRecipe (8,16 becomes 7,15), so
        // moving a slot there means moving its frame here.
        slot.draw(graphics, 7, 15);
        slot.draw(graphics, 39, 15);

        // result slot
        slot.draw(graphics, 107, 15);

        arrow.draw(graphics, 68, 16);

        int pluscolor = 0x888888;
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, "+", 29, 20, pluscolor, false);

        int color;
        // Categories are matched case-sensitively, so any unlisted or differently cased value gets
        // green 0x55FF55. A null category throws NullPointerException here.
        switch (recipe.category()) {
            case "enhancer":  color = 0xFFAA00; break;
            case "dangerous": color = 0xFF3333; break;
            case "toxic":     color = 0xAA0000; break;
            case "chaos":     color = 0xAA00AA; break;
            default:          color = 0x55FF55; break;
        }
        // For example, category "toxic" with flavor "bitter" gives "[TOXIC] bitter" in 0xAA0000 on
        // the top row.
        String badge = "[" + recipe.category().toUpperCase() + "] " + recipe.flavor();
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, badge, 8, 3, color, false);

        // bottom: stat modifiers
        String effectdesc = formatstats(recipe);
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, effectdesc, 8, 38, 0x666666, false);
    }

    /**
     * Each delta gets two decimals and an explicit plus sign when zero or above, so 0.1 and -0.25
     * give "+0.10 Pur  -0.25 Pot". String.format uses the default locale, so the separator may be
     * a comma. Addictiveness and special effect are not shown.
     */
    private String formatstats(LacingRecipe r) {
        String pur = (r.puritydelta() >= 0 ? "+" : "") +
            String.format("%.2f", r.puritydelta()) + " Pur";
        String pot = (r.potencydelta() >= 0 ? "+" : "") +
            String.format("%.2f", r.potencydelta()) + " Pot";
        return pur + "  " + pot;
    }
}
