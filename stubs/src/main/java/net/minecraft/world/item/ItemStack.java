// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: holds only what the mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack implements ICapabilityProvider {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0, null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;
    // The custom name as set, so its style survives; the tag keeps its text.
    @Nullable
    private Component customName;
    @Nullable
    private ICapabilityProvider capabilities;
    private boolean capabilitiesMade;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item, count, null);
    }

    public ItemStack(ItemLike item, int count, @Nullable CompoundTag tag) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        this.tag = tag;
        // As in the game, a damageable stack starts with an explicit Damage of 0.
        if (this.item != null && this.item.m_41463_()) m_41721_(m_41773_());
    }

    // of: reads the form m_41739_ writes.
    public static ItemStack m_41712_(CompoundTag nbt) {
        ResourceLocation id = ResourceLocation.m_135820_(nbt.m_128461_("id"));
        Item item = id == null ? null : Item.registry().get(id);
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, nbt.m_128445_("Count"));
        // Minecraft reapplies Damage after loading, so a damageable stack keeps the key; here the
        // saved tag replaces the constructor's Damage 0, which can drop it.
        if (nbt.m_128425_("tag", 10)) stack.tag = nbt.m_128469_("tag").m_6426_();
        return stack;
    }

    // save
    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation id = Item.registry().getKey(m_41720_());
        nbt.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        nbt.m_128344_("Count", (byte) count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack out = m_255036_(taken);
        m_41774_(taken);
        return out;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count, tag == null ? null : tag.m_6426_());
        copy.customName = customName;
        return copy;
    }

    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    public int m_41741_() {
        return m_41720_().getMaxStackSize(this);
    }

    public boolean m_41614_() {
        return m_41720_().m_41472_();
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        return a.tag == null ? b.tag == null : a.tag.equals(b.tag);
    }

    // Tags

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
        if (!m_41788_()) customName = null;
    }

    // Damage lives in the tag under "Damage", as in the game.

    public boolean m_41763_() {
        // Minecraft also treats a stack tagged Unbreakable as not damageable; this stub ignores
        // that flag.
        return !m_41619_() && m_41720_().getMaxDamage(this) > 0;
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public int m_41776_() {
        return m_41720_().getMaxDamage(this);
    }

    // hurtAndBreak: server side only, creative players take no wear; at the limit the stack breaks.
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_() || entity.m_9236_().f_46443_) return;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return;
        // Minecraft lets Unbreaking enchantments and Forge's damageItem hook cut the amount, and
        // it awards a break stat; here the full amount lands.
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // Names

    public Component m_41786_() {
        CompoundTag display = tag == null ? null : tag.m_128469_("display");
        if (display != null && display.m_128425_("Name", 8)) {
            String name = display.m_128461_("Name");
            if (customName != null && customName.getString().equals(name)) return customName;
            return Component.m_237113_(name);
        }
        return m_41720_().m_7626_(this);
    }

    public ItemStack m_41714_(@Nullable Component name) {
        if (name == null) {
            if (tag != null && tag.m_128425_("display", 10)) {
                CompoundTag display = tag.m_128469_("display");
                display.m_128473_("Name");
                if (display.m_128456_()) tag.m_128473_("display");
            }
            customName = null;
            return this;
        }
        CompoundTag display = m_41784_().m_128469_("display");
        // Minecraft stores the name as JSON text with its style; this stub stores plain text,
        // which differs from the game's tag format.
        display.m_128359_("Name", name.getString());
        tag.m_128365_("display", display);
        customName = name;
        return this;
    }

    public boolean m_41788_() {
        return tag != null && tag.m_128425_("display", 10) && tag.m_128469_("display").m_128425_("Name", 8);
    }

    // getTooltipLines: the name, the item's own lines, then Forge's ItemTooltipEvent.
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        // Minecraft also styles the name by rarity and adds enchantment, attribute and advanced id
        // and durability lines; only the name and the item's own lines appear here.
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    // Forge capabilities: the item's provider, made on first ask.

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (!capabilitiesMade) {
            capabilitiesMade = true;
            if (!m_41619_()) capabilities = item.initCapabilities(this, null);
        }
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(cap, side);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
