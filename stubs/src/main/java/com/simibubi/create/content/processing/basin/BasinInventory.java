// Stand-in for Create's com.simibubi.create.content.processing.basin.BasinInventory: the basin's item slots (not named by the mod).
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.foundation.item.SmartInventory;

import net.minecraftforge.items.IItemHandlerModifiable;

public class BasinInventory extends SmartInventory implements IItemHandlerModifiable {

    public BasinInventory(int slots, BasinBlockEntity be) {
        super(slots, be);
    }
}
