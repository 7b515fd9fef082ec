/*
 * Defines an item that reuses smokingitem behaviour, configured with a single smoke effect from
 * effects.weedhigh.
 */
package net.cytera;

import java.util.List;

import net.minecraft.world.item.Item;

public class jointitem extends smokingitem{
    public jointitem(Item.Properties props) {
        // List.of gives an unmodifiable one-element effect list fixed at construction.
        super(props, List.of(
                new smokingitem.smokeeffect(
                        effects.weedhigh,
                        20,
                        0
                )
        ));
    }
}
