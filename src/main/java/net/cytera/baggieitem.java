/*
 * Implements a bag item that holds up to 64 of one allowed item kind, stored as a one-element list
 * through drugdatacomponents. Right-clicking in an inventory either loads the clicked stack into
 * the bag or unloads up to one max stack into an empty slot or onto the cursor. Sneak-using it in
 * the world unloads into the player's inventory. Every path reads contents with getstored, which
 * returns a copy, changes that copy and writes it back with setstored, so nothing persists until
 * that write. The nested handler exposes the same storage as a one-slot Forge item handler,
 * attached through initCapabilities.
 */
package net.cytera;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public class baggieitem extends Item {
    /**
     * Limit shared by every insert path and independent of the stored item's own max stack size,
     * so an allowed item with a smaller max stack still fills to 64. Extraction instead caps each
     * withdrawal at that max stack size.
     */
    private static final int capacity = 64;

    public baggieitem(Properties properties) {
        // Forces the bag itself to stack to one. Every interaction below also rejects a bag stack
        // whose count is not 1, because the stored contents belong to the whole stack.
        super(properties.m_41487_(1));
    }

    /**
     * Handles the bag on the cursor being right-clicked onto a slot: an empty slot receives
     * contents, and an occupied one gives its stack to the bag. Returning true consumes the click
     * so the default swap does not run.
     */
    @Override
    public boolean m_142207_(ItemStack baggie, Slot slot, ClickAction action, Player player) {
        if (action != ClickAction.SECONDARY) return false;
        if (baggie.m_41613_() != 1) return false;
        if (!slot.m_150651_(player)) return false;

        var other = slot.m_7993_();
        if (other.m_41619_()) {
            return extracttoslot(baggie, slot, player);
        }

        var ok = insertfromstack(baggie, other, player);
        if (ok) {
            // The source may be fully consumed, so it is replaced with the empty stack; otherwise
            // the slot is only marked changed so the partly shrunk stack is synced.
            if (other.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
        }
        return ok;
    }

    /**
     * Mirror case, where the bag sits in the slot and the cursor stack is right-clicked onto it.
     * An empty cursor pulls contents out through the slot access; otherwise the cursor stack is
     * shrunk in place.
     */
    @Override
    public boolean m_142305_(ItemStack baggie, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
        if (action != ClickAction.SECONDARY) return false;
        if (baggie.m_41613_() != 1) return false;
        if (!slot.m_150651_(player)) return false;

        if (other.m_41619_()) {
            return extracttocursor(baggie, access, player);
        }

        return insertfromstack(baggie, other, player);
    }
    /**
     * Sneak-use dumps one max stack of the contents into the inventory; without sneaking, or for a
     * stack of several bags, it passes.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        var baggie = player.m_21120_(hand);
        if (baggie.m_41613_() != 1) return InteractionResultHolder.m_19098_(baggie);
        if (!player.m_6144_()) return InteractionResultHolder.m_19098_(baggie);

        // On the client it reports success without changing anything, leaving the real move to the
        // server.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(baggie);

        var stored = getstored(baggie);
        if (stored.m_41619_()) return InteractionResultHolder.m_19098_(baggie);

        // At most one max stack leaves per use: 64 stored of a 64-stacking item empties the bag at
        // once, while a 16-stacking item would need four uses.
        int take = Math.min(stored.m_41613_(), stored.m_41741_());
        var out = stored.m_41777_();
        out.m_41764_(take);

        // Whatever the inventory cannot take is dropped at the player rather than lost.
        if (!player.m_150109_().m_36054_(out)) {
            player.m_36176_(out, false);
        }

        // Shrinks by the full take whether it landed in the inventory or was dropped; at zero,
        // setstored clears the list.
        stored.m_41774_(take);
        setstored(baggie, stored);

        player.m_5496_(SoundEvents.f_184216_, 0.8F, 0.95F + level.f_46441_.m_188501_() * 0.1F);
        return InteractionResultHolder.m_19090_(baggie);
    }
    /**
     * Shows the count and name of the contents, or an empty note, followed by a line noting that
     * only one item kind fits.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        var stored = getstored(stack);

        if (stored.m_41619_()) {
            tooltip.add(Component.m_237115_("tooltip.cytera.empty").m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.m_237110_("tooltip.cytera.contains", stored.m_41613_(), stored.m_41786_())
                    .m_130940_(ChatFormatting.GRAY));
        }

        tooltip.add(Component.m_237115_("tooltip.cytera.single_item_type").m_130940_(ChatFormatting.DARK_GRAY));
    }

    /**
     * Returns a copy of the first stored entry, or the empty stack when the list is empty; callers
     * may change it freely but must call setstored to persist.
     */
    public static ItemStack getstored(ItemStack baggie) {
        var list = drugdatacomponents.getbaggiecontent(baggie);
        return list.isEmpty() ? ItemStack.f_41583_ : list.get(0).m_41777_();
    }

    /**
     * Alias of getstored used by the item handler, with the same copy semantics.
     */
    public static ItemStack content(ItemStack baggie) {
        return getstored(baggie);
    }

    /**
     * Another alias of getstored, with the same copy semantics.
     */
    public static ItemStack getstoredforrender(ItemStack baggie) {
        return getstored(baggie);
    }

    /**
     * Empty content is written as an empty list, which getstored reads back as the empty stack.
     * Otherwise a copy is stored, so later edits to the argument do not reach the bag.
     */
    public static void setstored(ItemStack baggie, ItemStack content) {
        if (content.m_41619_()) {
            drugdatacomponents.setbaggiecontent(baggie, List.of());
        } else {
            drugdatacomponents.setbaggiecontent(baggie, List.of(content.m_41777_()));
        }
    }

    /**
     * Alias of setstored used by the item handler.
     */
    public static void store(ItemStack baggie, ItemStack inside) {
        setstored(baggie, inside);
    }

    /**
     * Moves as much of source into the bag as fits and shrinks source in place. Returns false when
     * nothing moved, so callers skip slot updates.
     */
    private static boolean insertfromstack(ItemStack baggie, ItemStack source, Player player) {
        if (source.m_41619_()) return false;
        if (source.m_41720_() instanceof baggieitem) return false;
        if (!allowedcontent(source.m_41720_())) return false;

        var stored = getstored(baggie);
        if (stored.m_41619_()) {
            // Empty bag: up to capacity moves, e.g. a 40-stack moves whole and leaves source
            // empty, while a 100-count source would leave 36.
            int move = Math.min(source.m_41613_(), capacity);
            var created = source.m_41777_();
            created.m_41764_(move);
            setstored(baggie, created);

            source.m_41774_(move);
            player.m_5496_(SoundEvents.f_184215_, 0.8F, 0.95F + player.m_9236_().f_46441_.m_188501_() * 0.1F);
            return true;
        }

        // Only one item type can be held at a time.
        if (!ItemStack.m_150942_(stored, source)) return false;

        // Example: 50 stored and 30 offered gives space 14, so 14 move and 16 stay in source; a
        // full bag returns false.
        int space = capacity - stored.m_41613_();
        if (space <= 0) return false;

        int move = Math.min(space, source.m_41613_());
        stored.m_41769_(move);
        source.m_41774_(move);

        setstored(baggie, stored);
        player.m_5496_(SoundEvents.f_184215_, 0.8F, 0.95F + player.m_9236_().f_46441_.m_188501_() * 0.1F);
        return true;
    }

    /**
     * Whitelist of accepted item kinds, compared by identity against the registered items.
     */
    public static boolean allowedcontent(net.minecraft.world.item.Item item) {
        return item == items.weed.get()
                || item == items.shrooms.get()
                || item == items.mdma.get()
                || item == items.dmt.get()
                || item == items.lsd.get()
                || item == items.driedtobacco.get()
                || item == items.nicotine.get()
                || item == items.nicotineresidue.get()
                || item == items.cocaine.get()
                || item == items.crack.get()
                || item == items.meth.get()
                || item == items.heroin.get()
                || item == items.fentanyl.get()
                || item == items.hash.get()
                || item == items.adderall.get()
                || item == items.benzos.get()
                || item == items.caffeinepill.get()
                || item == items.caffeine.get()
                || item == items.thccookie.get();
    }

    /**
     * Same checks as the start of insertfromstack; the handler uses it as its validity test.
     */
    public static boolean canstore(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41720_() instanceof baggieitem) return false;
        return allowedcontent(stack.m_41720_());
    }

    /**
     * Fills an empty slot with up to one max stack. Occupancy and placement are checked before the
     * stored contents change, so a refused placement leaves the bag untouched.
     */
    private static boolean extracttoslot(ItemStack baggie, Slot slot, Player player) {
        var stored = getstored(baggie);
        if (stored.m_41619_()) return false;

        int take = Math.min(stored.m_41613_(), stored.m_41741_());
        var out = stored.m_41777_();
        out.m_41764_(take);

        if (!slot.m_7993_().m_41619_()) return false;
        if (!slot.m_5857_(out)) return false;

        slot.m_5852_(out);
        slot.m_6654_();

        stored.m_41774_(take);
        setstored(baggie, stored);

        player.m_5496_(SoundEvents.f_184216_, 0.8F, 0.95F + player.m_9236_().f_46441_.m_188501_() * 0.1F);
        return true;
    }
    /**
     * One-slot handler view over a bag stack. Each call reads the contents fresh and writes
     * through store, so it caches nothing.
     */
    public static class handler implements IItemHandler {
        private final ItemStack baggie;

        public handler(ItemStack baggie) {
            this.baggie = baggie;
        }

        @Override public int getSlots() { return 1; }

        @Override public ItemStack getStackInSlot(int slot) {
            if (slot != 0) return ItemStack.f_41583_;
            return content(baggie);
        }

        /**
         * Returns the part of stack that was not inserted and writes only when simulate is false.
         */
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (slot != 0) return stack;
            if (stack.m_41619_()) return stack;
            if (!isItemValid(slot, stack)) return stack;
            if (baggie.m_41613_() != 1) return stack;

            var cur = content(baggie);
            if (!cur.m_41619_() && !ItemStack.m_150942_(cur, stack)) return stack;

            // Example: 60 stored and 10 offered gives space 4, so 4 go in and a copy of count 6
            // comes back.
            int currentCount = cur.m_41619_() ? 0 : cur.m_41613_();
            int space = capacity - currentCount;
            if (space <= 0) return stack;

            int toinsert = Math.min(space, stack.m_41613_());

            if (!simulate) {
                // The stored entry is rebuilt from the incoming stack with the combined count; the
                // item and tag match above makes this the same as growing the current contents.
                var next = stack.m_41777_();
                next.m_41764_(currentCount + toinsert);
                store(baggie, next);
            }

            if (toinsert == stack.m_41613_()) return ItemStack.f_41583_;
            return stack.m_255036_(stack.m_41613_() - toinsert);
        }

        /**
         * Withdrawals are capped by the requested amount, the stored count and the item's max
         * stack size.
         */
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (slot != 0) return ItemStack.f_41583_;
            if (amount <= 0) return ItemStack.f_41583_;
            if (baggie.m_41613_() != 1) return ItemStack.f_41583_;

            var cur = content(baggie);
            if (cur.m_41619_()) return ItemStack.f_41583_;

            int toextract = Math.min(amount, Math.min(cur.m_41613_(), cur.m_41741_()));
            var extracted = cur.m_41777_();
            extracted.m_41764_(toextract);

            if (!simulate) {
                // Exhausting the contents stores the empty stack, which clears the list.
                if (cur.m_41613_() - toextract <= 0) {
                    store(baggie, ItemStack.f_41583_);
                } else {
                    var next = cur.m_41777_();
                    next.m_41764_(cur.m_41613_() - toextract);
                    store(baggie, next);
                }
            }

            return extracted;
        }

        /**
         * Reports the bag capacity rather than the item's own max stack size.
         */
        @Override public int getSlotLimit(int slot) { return capacity; }

        @Override public boolean isItemValid(int slot, ItemStack stack) {
            return canstore(stack);
        }
    }
    /**
     * Gives each bag stack its own handler, created lazily on first query and exposed only for the
     * item handler capability.
     */
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable net.minecraft.nbt.CompoundTag nbt) {
        return new ICapabilityProvider() {
            private final LazyOptional<IItemHandler> holder = LazyOptional.of(() -> new handler(stack));

            @Override
            public <T> LazyOptional<T> getCapability(net.minecraftforge.common.capabilities.Capability<T> cap, @Nullable net.minecraft.core.Direction side) {
                if (cap == ForgeCapabilities.ITEM_HANDLER) return holder.cast();
                return LazyOptional.empty();
            }
        };
    }
    /**
     * Puts up to one max stack onto the cursor through the slot access.
     */
    private static boolean extracttocursor(ItemStack baggie, SlotAccess access, Player player) {
        var stored = getstored(baggie);
        if (stored.m_41619_()) return false;

        int take = Math.min(stored.m_41613_(), stored.m_41741_());
        var out = stored.m_41777_();
        out.m_41764_(take);

        // The contents shrink only if the access accepted the stack, so a refused cursor leaves
        // the bag unchanged.
        if (!access.m_142104_(out)) return false;

        stored.m_41774_(take);
        setstored(baggie, stored);

        player.m_5496_(SoundEvents.f_184216_, 0.8F, 0.95F + player.m_9236_().f_46441_.m_188501_() * 0.1F);
        return true;
    }
}
