/*
 * holds the drug tag copied from an item when its block is placed, keeps it through saves under
 * the "itemtag" key, and hands it back to item stacks through applytoitem. The m_58483_ override
 * sends this entity's data to clients in a ClientboundBlockEntityDataPacket.
 */
package net.cytera;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class drugmetabe extends BlockEntity {
    // drug tag taken from the placed item, written back onto drops and picks.
    private CompoundTag itemtag;

    public drugmetabe(BlockPos pos, BlockState state) {
        super(blockentities.drugmeta.get(), pos, state);
    }

    public void loadfromitem(ItemStack stack) {
        // the extracted tag replaces any earlier one; m_6596_ is called after the field changes.
        this.itemtag = drugdatacomponents.extractdrugtag(stack);
        m_6596_();
    }

    public void applytoitem(ItemStack stack) {
        drugdatacomponents.applydrugtag(itemtag, stack);
    }

    @Override public CompoundTag m_5995_() { return m_187482_(); }
    @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // a block placed from an item with no drug tag (null, or m_128456_ true) writes no
        // "itemtag" key at all.
        if (itemtag != null && !itemtag.m_128456_()) tag.m_128365_("itemtag", itemtag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // the field is only replaced when the key is present, so a missing key leaves itemtag as
        // it was, null for a new entity.
        if (tag.m_128441_("itemtag")) itemtag = tag.m_128469_("itemtag");
    }
}
