// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotsView: holds only what the mod calls.
package mezz.jei.api.gui.ingredient;

// The mod only receives this view; the host's recipe layout implements it.
public interface IRecipeSlotsView {
}
