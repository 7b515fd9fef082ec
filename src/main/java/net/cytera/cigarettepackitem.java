/*
 * A pack item that holds up to maxcapacity cigarette, joint or cigar entries, kept as a list
 * through drugdatacomponents.getpackcontent and setpackcontent. Every path reads a fresh list with
 * contents, edits it, and then writes it back with save, so a change only sticks once save runs.
 * The pack fills from inventory slot clicks, from use on a block (nearby item entities first, then
 * the block's inventory) and from sneaking use (the player's own inventory). Unloading always
 * takes the last entry, so the last item in is the first out. The nested handler exposes the same
 * list as a slot-per-item capability, and insertintopackat lets outside callers feed one item into
 * a pack lying in the world or stored in a block.
 */
package net.cytera;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

import org.jetbrains.annotations.Nullable;

public class cigarettepackitem extends Item {
    /**
     * Caps the number of list entries, not stacks; the handler also reports it as its slot count,
     * and most fill loops stop on it.
     */
    public static final int maxcapacity = 20;

    public cigarettepackitem(Properties props) {
        super(props);
    }

    /**
     * Gives m_41777_ of the oldest entry, index 0, or ItemStack.f_41583_ when the pack holds
     * nothing.
     */
    public static ItemStack getstored(ItemStack pack) {
        List<ItemStack> list = contents(pack);
        return list.isEmpty() ? ItemStack.f_41583_ : list.get(0).m_41777_();
    }

    public static void setstored(ItemStack pack, ItemStack content) {
        store(pack, content);
    }

    public static int getcount(ItemStack pack) {
        return contents(pack).size();
    }

    /**
     * Wraps the stored content in a new ArrayList so callers can add and remove freely; nothing
     * changes on the pack until save is called with the edited list.
     */
    public static List<ItemStack> contents(ItemStack pack) {
        return new ArrayList<>(drugdatacomponents.getpackcontent(pack));
    }

    /**
     * Replaces the stored list as a whole rather than merging it with what was there.
     */
    public static void save(ItemStack pack, List<ItemStack> items) {
        drugdatacomponents.setpackcontent(pack, items);
    }

    /**
     * Overwrites any previous contents instead of appending. With m_41613_ of 32 on cigs, total is
     * min(32, 20) = 20, so 20 entries are saved and the other 12 are not recorded.
     */
    public static void store(ItemStack pack, ItemStack cigs) {
        if (cigs.m_41619_()) {
            save(pack, List.of());
        } else {
            List<ItemStack> list = new ArrayList<>();
            int total = Math.min(cigs.m_41613_(), maxcapacity);

            for (int i = 0; i < total; i++) {
                ItemStack single = cigs.m_41777_();
                single.m_41764_(1);
                list.add(single);
            }

            save(pack, list);
        }
    }

    /**
     * Only these three items may enter a pack; every fill path and the handler's isItemValid check
     * this.
     */
    public static boolean validitem(ItemStack stack) {
        return stack.m_150930_(items.cigarette.get())
                || stack.m_150930_(items.joint.get())
                || stack.m_150930_(items.cigar.get());
    }

    /**
     * The bar appears once the pack has at least one entry.
     */
    public boolean m_142522_(ItemStack stack) {
        return !contents(stack).isEmpty();
    }

    /**
     * Scales the entry count onto 0 to 13: 7 entries give 13 * 7 / 20 = 4.55, which rounds to 5,
     * and a full pack of 20 gives 13.
     */
    public int m_142158_(ItemStack stack) {
        int count = contents(stack).size();
        return Math.round(13.0F * (float) count / (float) maxcapacity);
    }

    public int m_142159_(ItemStack stack) {
        return 0xE67E22;
    }

    /**
     * Handles a secondary click made with the pack on a slot. Only a pack whose count is 1, on a
     * slot where m_150651_ holds for the player, takes part. Either it loads valid items from the
     * slot or, if the slot is empty, it unloads one entry into it; in any other case it returns
     * false.
     */
    public boolean m_142207_(ItemStack pack, Slot slot, ClickAction action, Player player) {
        if (action != ClickAction.SECONDARY || pack.m_41613_() != 1 || !slot.m_150651_(player))
            return false;

        ItemStack slotstack = slot.m_7993_();
        List<ItemStack> list = contents(pack);

        // This runs before anything moves, so a pack that is already full triggers the grant even
        // though neither branch below can change it.
        if (player instanceof ServerPlayer sp && list.size() >= maxcapacity) {
            advancementutil.grant(sp, "pack_it_up");
        }

        if (!slotstack.m_41619_() && validitem(slotstack) && list.size() < maxcapacity) {
            // Moves items one at a time. With 15 entries and 8 items in the slot, 5 move, the pack
            // reaches 20 and 3 stay in the slot, which sends control to the m_6654_ branch.
            while (!slotstack.m_41619_() && list.size() < maxcapacity) {
                list.add(slotstack.m_41620_(1));
            }

            if (slotstack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            save(pack, list);
            if (player instanceof ServerPlayer sp && list.size() >= maxcapacity) {
                advancementutil.grant(sp, "pack_it_up");
            }
            player.m_5496_(SoundEvents.f_184215_, 0.8F, 1.0F);
            return true;
        } else if (slotstack.m_41619_() && !list.isEmpty()) {
            // Peeks at the last entry and removes it only after m_5857_ accepts it, so a refusing
            // slot leaves the pack unchanged.
            ItemStack popped = list.get(list.size() - 1);

            if (!slot.m_5857_(popped)) {
                return false;
            }

            list.remove(list.size() - 1);
            slot.m_5852_(popped);
            slot.m_6654_();

            save(pack, list);
            player.m_5496_(SoundEvents.f_184216_, 0.8F, 1.0F);
            return true;
        }

        return false;
    }

    /**
     * Mirrors the slot-click handler, except that the pack sits in the slot and `other` is the
     * stack the player carries. Items are drawn from `other` itself through m_41620_, so no
     * separate write-back is needed. Unloading hands the last entry to access.m_142104_ and
     * removes it only if that returns true.
     */
    public boolean m_142305_(ItemStack pack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
        if (action != ClickAction.SECONDARY || pack.m_41613_() != 1 || !slot.m_150651_(player))
            return false;

        List<ItemStack> list = contents(pack);

        if (player instanceof ServerPlayer sp && list.size() >= maxcapacity) {
            advancementutil.grant(sp, "pack_it_up");
        }

        if (!other.m_41619_() && validitem(other) && list.size() < maxcapacity) {
            while (!other.m_41619_() && list.size() < maxcapacity) {
                list.add(other.m_41620_(1));
            }

            save(pack, list);
            if (player instanceof ServerPlayer sp && list.size() >= maxcapacity) {
                advancementutil.grant(sp, "pack_it_up");
            }
            player.m_5496_(SoundEvents.f_184215_, 0.8F, 1.0F);
            return true;
        } else if (other.m_41619_() && !list.isEmpty()) {
            ItemStack popped = list.get(list.size() - 1);

            if (!access.m_142104_(popped)) {
                return false;
            }

            list.remove(list.size() - 1);
            save(pack, list);
            player.m_5496_(SoundEvents.f_184216_, 0.8F, 1.0F);
            return true;
        }

        return false;
    }

    /**
     * Use on a block gathers valid items into the pack. Work only happens when level.f_46443_ is
     * false; otherwise, or when nothing was collected, the result is PASS.
     */
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();

        if (!level.f_46443_) {
            BlockPos pos = ctx.m_8083_();
            ItemStack pack = ctx.m_43722_();

            if (pack.m_41613_() != 1)
                return InteractionResult.PASS;

            List<ItemStack> list = contents(pack);

            if (ctx.m_43723_() instanceof ServerPlayer sp && list.size() >= maxcapacity) {
                advancementutil.grant(sp, "pack_it_up");
            }

            // A full pack passes at once, though the grant just above has already fired for it.
            if (list.size() >= maxcapacity)
                return InteractionResult.PASS;

            boolean filled = false;
            // Item entities are searched in a box around the clicked position, widened with
            // m_82400_(1.2).
            AABB box = new AABB(pos).m_82400_(1.2);
            List<ItemEntity> entities = level.m_45976_(ItemEntity.class, box);

            for (ItemEntity ie : entities) {
                // Items are drawn from the m_41777_ result. The entity is then either handled with
                // m_146870_ once that result runs out or given the remainder through m_32045_.
                // Entities that yielded nothing are left untouched.
                ItemStack stack = ie.m_32055_().m_41777_();
                if (validitem(stack)) {
                    boolean took = false;
                    while (!stack.m_41619_() && list.size() < maxcapacity) {
                        list.add(stack.m_41620_(1));
                        filled = true;
                        took = true;
                    }
                    if (took) {
                        if (stack.m_41619_())
                            ie.m_146870_();
                        else
                            ie.m_32045_(stack);
                    }
                }
            }

            // Block inventories come after the entities and only while room is left. A handler is
            // looked up for the clicked face first and then with a null side, and a handler wins
            // over the Container fallback.
            BlockEntity be = level.m_7702_(pos);
            if (be != null && list.size() < maxcapacity) {
                IItemHandler handler = be.getCapability(ForgeCapabilities.ITEM_HANDLER, ctx.m_43719_()).orElse(null);
                if (handler == null)
                    handler = be.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);

                if (handler != null) {
                    for (int i = 0; i < handler.getSlots() && list.size() < maxcapacity; i++) {
                        ItemStack slot = handler.getStackInSlot(i);
                        if (validitem(slot)) {
                            // Asks for exactly the remaining room: with 13 entries this is 20 - 13
                            // = 7. Each unit returned becomes its own entry, and the outer loop
                            // ends once the list reaches capacity.
                            ItemStack ext = handler.extractItem(i, maxcapacity - list.size(), false);
                            for (int j = 0; j < ext.m_41613_(); j++) {
                                ItemStack single = ext.m_41777_();
                                single.m_41764_(1);
                                list.add(single);
                                filled = true;
                            }
                        }
                    }
                } else if (be instanceof Container c) {
                    // The Container fallback takes items straight from the slot stacks with
                    // m_41620_, then calls m_6596_ on both views, but only if anything was taken.
                    for (int i = 0; i < c.m_6643_() && list.size() < maxcapacity; i++) {
                        ItemStack slot = c.m_8020_(i);
                        if (validitem(slot)) {
                            while (!slot.m_41619_() && list.size() < maxcapacity) {
                                list.add(slot.m_41620_(1));
                                filled = true;
                            }
                        }
                    }
                    if (filled) {
                        c.m_6596_();
                        be.m_6596_();
                    }
                }
            }

            // Saving, the grant and the sound happen only when something was collected. Because
            // f_46443_ is false on this branch, it is what m_19078_ receives.
            if (filled) {
                save(pack, list);
                if (ctx.m_43723_() instanceof ServerPlayer sp && list.size() >= maxcapacity) {
                    advancementutil.grant(sp, "pack_it_up");
                }
                level.m_5594_(null, pos, SoundEvents.f_184215_, SoundSource.PLAYERS, 0.8F, 1.0F);
                return InteractionResult.m_19078_(level.f_46443_);
            }
        }

        return InteractionResult.PASS;
    }

    /**
     * Use in the air: sneaking pulls valid items from the player's own inventory, otherwise the
     * last entry is handed back to the player. A pack whose count is not 1 is passed through
     * unchanged.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack pack = player.m_21120_(hand);
        // Automated fake players such as deployers are ignored.
        if (pack.m_41613_() != 1 || player.getClass().getSimpleName().contains("Deployer"))
            return InteractionResultHolder.m_19098_(pack);

        List<ItemStack> list = contents(pack);

        if (player instanceof ServerPlayer sp && list.size() >= maxcapacity) {
            advancementutil.grant(sp, "pack_it_up");
        }

        if (player.m_6144_()) {
            if (!level.f_46443_ && list.size() < maxcapacity) {
                boolean added = false;
                // Walks every inventory slot from index 0, draining each valid stack until the
                // pack fills, and breaks out as soon as capacity is reached.
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack inv = player.m_150109_().m_8020_(i);
                    if (validitem(inv)) {
                        while (!inv.m_41619_() && list.size() < maxcapacity) {
                            list.add(inv.m_41620_(1));
                            added = true;
                        }

                        if (list.size() >= maxcapacity) {
                            break;
                        }
                    }
                }

                // If nothing was added, control falls through to the plain m_19098_ result at the
                // end.
                if (added) {
                    save(pack, list);
                    if (player instanceof ServerPlayer sp && list.size() >= maxcapacity) {
                        advancementutil.grant(sp, "pack_it_up");
                    }
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_184215_, SoundSource.PLAYERS, 0.8F, 1.0F);
                    return InteractionResultHolder.m_19090_(pack);
                }
            }
        } else if (!list.isEmpty()) {
            if (!level.f_46443_) {
                // The entry is removed and saved before it is given out. If m_36054_ refuses it,
                // m_36176_ is used instead.
                ItemStack popped = list.remove(list.size() - 1);
                save(pack, list);

                if (!player.m_150109_().m_36054_(popped)) {
                    player.m_36176_(popped, false);
                }

                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_184216_, SoundSource.PLAYERS, 0.8F, 1.0F);
            }

            // Returned on both sides, but the entry is only popped where f_46443_ is false.
            return InteractionResultHolder.m_19092_(pack, level.f_46443_);
        }

        return InteractionResultHolder.m_19098_(pack);
    }

    /**
     * Only ITEM_HANDLER is answered. The handler is built lazily at most once per provider and is
     * bound to this stack.
     */
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new ICapabilityProvider() {
            private final LazyOptional<IItemHandler> holder = LazyOptional.of(() -> new handler(stack));

            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
                if (cap == ForgeCapabilities.ITEM_HANDLER) {
                    return holder.cast();
                }
                return LazyOptional.empty();
            }
        };
    }

    /**
     * Views the pack as maxcapacity slots of one item each, where slot i is list index i and slots
     * past the list size read as empty. Each call re-reads contents, so no state is cached between
     * calls.
     */
    public static class handler implements IItemHandler {
        private final ItemStack pack;

        public handler(ItemStack pack) {
            this.pack = pack;
        }

        @Override
        public int getSlots() {
            return maxcapacity;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            List<ItemStack> list = contents(pack);
            if (slot >= 0 && slot < list.size()) {
                return list.get(slot);
            }
            return ItemStack.f_41583_;
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // Refuses outright when the pack stack's count is not 1, when `stack` is m_41619_, or
            // when the item isn't one of the three valid kinds.
            if (pack.m_41613_() != 1 || stack.m_41619_() || !isItemValid(slot, stack))
                return stack;

            List<ItemStack> list = contents(pack);
            if (slot < 0 || slot >= maxcapacity)
                return stack;

            if (list.size() >= maxcapacity)
                return stack;

            // Only the next free position accepts an item.
            if (slot != list.size())
                return stack;

            // Simulation skips the save but returns the same remainder, so callers see identical
            // results either way.
            if (!simulate) {
                ItemStack single = stack.m_41777_();
                single.m_41764_(1);
                list.add(single);
                save(pack, list);
            }

            // Takes at most one item per call: a stack of 5 returns a remainder built with
            // m_41774_(1), leaving 4.
            ItemStack rem = stack.m_41777_();
            rem.m_41774_(1);
            return rem;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (pack.m_41613_() != 1 || amount <= 0)
                return ItemStack.f_41583_;

            List<ItemStack> list = contents(pack);
            if (slot < 0 || slot >= list.size())
                return ItemStack.f_41583_;

            ItemStack extracted = list.get(slot).m_41777_();
            if (!simulate) {
                list.remove(slot);
                save(pack, list);
            }
            return extracted;
        }

        @Override
        public int getSlotLimit(int slot) {
            // Every slot holds at most one item, matching the single-item entries.
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return validitem(stack);
        }
    }

    /**
     * Moves one item from source into the first pack with room. It searches item entities in box
     * first, then the inventory of the block at pos, and considers only packs whose count is 1.
     * Source is drawn from only on paths that return true, so a false result leaves it untouched.
     */
    public static boolean insertintopackat(Level level, BlockPos pos, Direction side, AABB box, ItemStack source, SoundSource soundsrc) {
        if (source.m_41619_() || !validitem(source))
            return false;

        List<ItemEntity> entities = level.m_45976_(ItemEntity.class, box);
        for (ItemEntity ie : entities) {
            ItemStack item = ie.m_32055_();
            if (item.m_150930_(items.cigarettepack.get()) && item.m_41613_() == 1) {
                List<ItemStack> list = contents(item);
                if (list.size() < maxcapacity) {
                    ItemStack single = source.m_41620_(1);
                    list.add(single);
                    // The entity's stack is duplicated with m_41777_, updated, and set back
                    // through m_32045_.
                    ItemStack updated = item.m_41777_();
                    save(updated, list);
                    ie.m_32045_(updated);
                    level.m_5594_(null, pos, SoundEvents.f_184215_, soundsrc, 0.8F, 1.0F);
                    return true;
                }
            }
        }

        BlockEntity be = level.m_7702_(pos);
        if (be != null) {
            IItemHandler handler = be.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
            if (handler == null)
                handler = be.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);

            if (handler != null) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack inslot = handler.getStackInSlot(i);
                    if (inslot.m_150930_(items.cigarettepack.get()) && inslot.m_41613_() == 1) {
                        List<ItemStack> list = contents(inslot);
                        if (list.size() < maxcapacity) {
                            // A modifiable handler gets the updated duplicate written straight
                            // into slot i; other handlers go through extract, fill and reinsert.
                            if (handler instanceof IItemHandlerModifiable mod) {
                                ItemStack single = source.m_41620_(1);
                                list.add(single);
                                ItemStack updated = inslot.m_41777_();
                                save(updated, list);
                                mod.setStackInSlot(i, updated);
                                be.m_6596_();
                                level.m_5594_(null, pos, SoundEvents.f_184215_, soundsrc, 0.8F, 1.0F);
                                return true;
                            } else {
                                // Take the pack out, fill it and put it back.
                                if (!handler.extractItem(i, 1, true).m_41619_()) {
                                    // The simulated extraction above confirms that something can
                                    // be taken. The real result is checked again to make sure it
                                    // is still a pack before any item is moved.
                                    ItemStack extracted = handler.extractItem(i, 1, false);
                                    if (!extracted.m_41619_() && extracted.m_150930_(items.cigarettepack.get())) {
                                        List<ItemStack> extlist = contents(extracted);
                                        if (extlist.size() < maxcapacity) {
                                            ItemStack single = source.m_41620_(1);
                                            extlist.add(single);
                                            save(extracted, extlist);
                                            // Reinsertion targets the original slot first. Any
                                            // remainder is offered to every slot from 0 upward
                                            // and, if still left over, dropped as an item entity
                                            // at the centre of the block, offset 0.5 on each axis.
                                            ItemStack rem = handler.insertItem(i, extracted, false);
                                            if (!rem.m_41619_()) {
                                                int k = 0;
                                                while (k < handler.getSlots() && !rem.m_41619_()) {
                                                    rem = handler.insertItem(k, rem, false);
                                                    k++;
                                                }
                                                if (!rem.m_41619_()) {
                                                    level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, rem));
                                                }
                                            }
                                            be.m_6596_();
                                            level.m_5594_(null, pos, SoundEvents.f_184215_, soundsrc, 0.8F, 1.0F);
                                            return true;
                                        } else {
                                            // The extracted pack turned out to be full, so it is
                                            // put back, no item is consumed and the loop moves on
                                            // to later slots.
                                            ItemStack rem = handler.insertItem(i, extracted, false);
                                            if (!rem.m_41619_()) {
                                                level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, rem));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (be instanceof Container c) {
                // The Container path writes the updated duplicate with m_6836_ and calls m_6596_
                // on both the container and the block entity.
                for (int i = 0; i < c.m_6643_(); i++) {
                    ItemStack inslot = c.m_8020_(i);
                    if (inslot.m_150930_(items.cigarettepack.get()) && inslot.m_41613_() == 1) {
                        List<ItemStack> list = contents(inslot);
                        if (list.size() < maxcapacity) {
                            ItemStack single = source.m_41620_(1);
                            list.add(single);
                            ItemStack updated = inslot.m_41777_();
                            save(updated, list);
                            c.m_6836_(i, updated);
                            c.m_6596_();
                            be.m_6596_();
                            level.m_5594_(null, pos, SoundEvents.f_184215_, soundsrc, 0.8F, 1.0F);
                            return true;
                        }
                    }
                }
            }
        }

        // Reached when no pack with room was found in either place.
        return false;
    }
}
