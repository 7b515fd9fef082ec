// Stand-in for JEI's mezz.jei.library.helpers.GuiHelper: the host's plain IGuiHelper (nothing is drawn).
package mezz.jei.library.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * Hands out drawables that record only a kind, size and stack, and draw nothing; item icons are 16
 * square, slots 18, and the arrow 24 by 17.
 */
public class GuiHelper implements IGuiHelper {

    // A drawable that keeps its size and what it shows.
    public static class Drawable implements IDrawable {
        public final String kind;
        public final int width;
        public final int height;
        public final ItemStack stack;

        public Drawable(String kind, int width, int height, ItemStack stack) {
            this.kind = kind;
            this.width = width;
            this.height = height;
            this.stack = stack;
        }

        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }

        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
        }
    }

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new Drawable("blank", width, height, null);
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new Drawable("item", 16, 16, stack);
    }

    @Override
    public IDrawable getSlotDrawable() {
        return new Drawable("slot", 18, 18, null);
    }

    @Override
    public IDrawable getRecipeArrow() {
        return new Drawable("arrow", 24, 17, null);
    }
}
