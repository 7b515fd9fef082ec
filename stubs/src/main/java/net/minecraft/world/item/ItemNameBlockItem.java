// Stand-in for Minecraft's net.minecraft.world.item.ItemNameBlockItem: holds only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    // Keeps the item's own name rather than the block's.
    @Override
    public String m_5524_() {
        return m_41467_();
    }
}
