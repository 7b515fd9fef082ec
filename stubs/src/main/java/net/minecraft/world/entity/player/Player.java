// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: holds only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    // Chat and action-bar lines shown to this player, oldest first.
    private final List<Component> shownMessages = new ArrayList<>();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    public int experienceLevel;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        setUUID(profile.getId());
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        m_146922_(yRot);
        getAttributes().getInstance(Attributes.f_22279_).setBaseValue(0.1);
        getAttributes().getInstance(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
    }

    @Override
    public float getEyeHeight() { return 1.62F; }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public FoodData m_36324_() { return foodData; }

    public ItemCooldowns m_36335_() { return cooldowns; }

    public boolean m_7500_() { return abilities.f_35937_; }

    public void m_36399_(float exhaustion) {
        if (!abilities.invulnerable && !level.f_46443_) foodData.addExhaustion(exhaustion);
    }

    public void m_6756_(int levels) { experienceLevel = Math.max(0, experienceLevel + levels); }

    public void m_36246_(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }

    public void m_5661_(Component message, boolean actionBar) { shownMessages.add(message); }

    public void m_213846_(Component message) { shownMessages.add(message); }

    public List<Component> getShownMessages() { return shownMessages; }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    // The player's own client plays it itself, so the level sends it to the others.
    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(this, m_20185_(), m_20186_(), m_20189_(), sound, getSoundSource(), volume, pitch);
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public boolean m_36170_(PlayerModelPart part) { return true; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    // attack: a hit that lands lets the held item act on the target (hurtEnemy); a used-up stack
    // empties the hand.
    public void m_5706_(Entity target) {
        boolean hit = target.m_6469_(m_269291_().playerAttack(this), (float) getAttributes().getValue(Attributes.ATTACK_DAMAGE));
        ItemStack held = m_21205_();
        if (hit && target instanceof LivingEntity living && !held.m_41619_()) {
            held.m_41720_().m_7579_(held, living, this);
            if (held.m_41619_()) m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    // Host: the use button in the air (the server's useItem): nothing while the item cools down,
    // then Forge's RightClickItem, then the item's use; the hand holds what the use answered, and an
    // empty answer empties it.
    public net.minecraft.world.InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || cooldowns.m_41519_(stack.m_41720_())) return net.minecraft.world.InteractionResult.PASS;
        var event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        net.minecraft.world.InteractionResultHolder<ItemStack> r = stack.m_41720_().m_7203_(level, this, hand);
        ItemStack out = r.m_19095_();
        if (out != stack) m_21008_(hand, out);
        if (out.m_41619_()) m_21008_(hand, ItemStack.f_41583_);
        return r.m_19089_();
    }

    // Host: the use button on a block face: the held item's useOn.
    public net.minecraft.world.InteractionResult useItemOn(InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || cooldowns.m_41519_(stack.m_41720_())) return net.minecraft.world.InteractionResult.PASS;
        return stack.m_41720_().m_6225_(new net.minecraft.world.item.context.UseOnContext(this, hand, hit));
    }

    // interactOn: Forge's EntityInteract, then the held item on a living target (a creative
    // player's stack is left as it was); a used-up stack empties the hand.
    public net.minecraft.world.InteractionResult interactOn(Entity target, InteractionHand hand) {
        var event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || !(target instanceof LivingEntity living)) return net.minecraft.world.InteractionResult.PASS;
        ItemStack used = m_150110_().f_35937_ ? stack.m_41777_() : stack;
        net.minecraft.world.InteractionResult r = used.m_41720_().m_6880_(used, this, living, hand);
        if (stack.m_41619_()) m_21008_(hand, ItemStack.f_41583_);
        return r;
    }

    // Drops a stack in front of the player as an item entity; null for an empty stack.
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity drop = new ItemEntity(level, m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        if (!level.f_46443_) level.m_7967_(drop);
        return drop;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.f_35976_.get(0);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.m_6836_(inventory.f_35977_, stack);
        else inventory.f_35976_.set(0, stack);
    }

    @Override
    public void tick() {
        // Forge's player tick events wrap the whole tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
