// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: holds only what the mod calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    // Active effects, in the order they were first added.
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final AttributeMap attributes = new AttributeMap();
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private float health;
    private int airSupply = 300;
    private DamageSource lastDamageSource;
    private int deathTime;
    protected ItemStack useItem = ItemStack.f_41583_;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public boolean swinging;
    public InteractionHand swingingArm;
    public float f_20885_;
    public float f_20883_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public AttributeMap getAttributes() { return attributes; }

    // ---- effects: the one place where effects are added, updated, removed and ticked ----

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    public boolean m_7292_(MobEffectInstance instance) { return addEffect(instance, null); }

    public boolean addEffect(MobEffectInstance instance, Entity source) {
        if (!canBeAffected(instance)) return false;
        MobEffectInstance existing = activeEffects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, existing, instance, source));
        if (existing == null) {
            activeEffects.put(instance.m_19544_(), instance);
            onEffectAdded(instance, source);
            return true;
        }
        if (existing.update(instance)) {
            onEffectUpdated(existing, true, source);
            return true;
        }
        return false;
    }

    /**
     * Always true here, with no Forge Applicable event and no undead immunity to regeneration and
     * poison as the game has.
     */
    public boolean canBeAffected(MobEffectInstance instance) { return true; }

    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        onEffectRemoved(removed);
        return true;
    }

    protected void onEffectAdded(MobEffectInstance instance, Entity source) {
        if (!level.f_46443_) instance.m_19544_().addAttributeModifiers(this, attributes, instance.m_19564_());
    }

    protected void onEffectUpdated(MobEffectInstance instance, boolean reapply, Entity source) {
        if (reapply && !level.f_46443_) {
            MobEffect effect = instance.m_19544_();
            effect.removeAttributeModifiers(this, attributes, instance.m_19564_());
            effect.addAttributeModifiers(this, attributes, instance.m_19564_());
        }
    }

    protected void onEffectRemoved(MobEffectInstance instance) {
        if (!level.f_46443_) instance.m_19544_().removeAttributeModifiers(this, attributes, instance.m_19564_());
    }

    // Runs each active effect's tick; an effect whose time has run out is removed (it expired).
    protected void tickEffects() {
        for (MobEffectInstance instance : List.copyOf(activeEffects.values())) {
            if (activeEffects.get(instance.m_19544_()) != instance) continue;
            boolean running = instance.tick(this, () -> onEffectUpdated(instance, true, null));
            if (!running && !level.f_46443_) {
                MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                activeEffects.remove(instance.m_19544_());
                onEffectExpired(instance);
            }
        }
    }

    protected void onEffectExpired(MobEffectInstance instance) {
        onEffectRemoved(instance);
    }

    // ---- health ----

    public float m_21223_() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }

    public float getMaxHealth() { return (float) attributes.getValue(Attributes.MAX_HEALTH); }

    public void m_5634_(float amount) {
        // No Forge LivingHealEvent is posted here, so listeners cannot change or cancel healing.
        if (health > 0.0F) setHealth(health + amount);
    }

    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the game's hurt, there are no invulnerability ticks, armor, enchantment or
        // absorption reductions, and no LivingAttackEvent or LivingHurtEvent; LivingDamageEvent is
        // the only event posted.
        if (level.f_46443_ || m_21224_() || amount <= 0.0F) return false;
        if (source.isFire() && m_21023_(net.minecraft.world.effect.MobEffects.f_19607_)) return false;
        lastDamageSource = source;
        // Forge's LivingDamageEvent: listeners may change the amount or cancel the damage.
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0.0F) return true;
        setHealth(health - event.getAmount());
        if (m_21224_()) die(source);
        return true;
    }

    // Called once when health reaches zero (the game fires its death event here).
    protected void die(DamageSource source) {
        // Nothing here drops loot or experience or credits a killer, as the game's die does.
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        stopUsingItem();
    }

    public DamageSource getLastDamageSource() { return lastDamageSource; }

    public int m_20146_() { return airSupply; }

    public void m_20301_(int air) { airSupply = air; }

    protected void m_6138_() {}

    public boolean m_142582_(Entity other) {
        // No block raycast here: same level and within 128 blocks.
        return other.m_9236_() == level && m_20280_(other) < 128.0D * 128.0D;
    }

    // ---- hands and item use ----

    public ItemStack m_21120_(InteractionHand hand) { return handItems[hand == InteractionHand.MAIN_HAND ? 0 : 1]; }

    public void m_21008_(InteractionHand hand, ItemStack stack) { handItems[hand == InteractionHand.MAIN_HAND ? 0 : 1] = stack; }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    public void m_6674_(InteractionHand hand) {
        swinging = true;
        swingingArm = hand;
    }

    public void m_21190_(InteractionHand hand) {}

    public boolean m_6117_() { return !useItem.m_41619_(); }

    public InteractionHand m_7655_() { return usedHand; }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        // Forge: Start may cancel the use or change how long it lasts.
        var start = new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Start(this, stack, stack.m_41720_().m_8105_(stack));
        if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) return;
        useItem = stack;
        useItemRemaining = start.getDuration();
        usedHand = hand;
    }

    public void m_5810_() {
        // Forge: a cancelled Stop skips the item's release.
        if (!useItem.m_41619_() && !MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining)))
            useItem.m_41720_().m_5551_(useItem, level, this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    // One tick of holding the use button: while the hand still holds that item, the item's use
    // tick, then completion when the time runs out (on the server).
    protected void updateUsingItem() {
        if (useItem.m_41619_()) return;
        ItemStack inHand = m_21120_(usedHand);
        if (inHand.m_41619_() || inHand.m_41720_() != useItem.m_41720_()) {
            stopUsingItem();
            return;
        }
        useItem = inHand;
        // Forge: Tick may change the time left; a cancelled one leaves -1 (the use never completes).
        var tick = new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
        useItemRemaining = MinecraftForge.EVENT_BUS.post(tick) ? -1 : tick.getDuration();
        if (useItemRemaining > 0) useItem.m_41720_().m_5929_(level, this, useItem, useItemRemaining);
        // The game also skips completion here for items that are used on release; this stub
        // completes any item whose time runs out.
        if (--useItemRemaining == 0 && !level.f_46443_) completeUsingItem();
    }

    protected void completeUsingItem() {
        ItemStack used = useItem;
        if (used != m_21120_(usedHand)) {
            m_5810_();
            return;
        }
        // Forge: Finish sees a copy of the stack as it was, and may replace the result.
        ItemStack before = used.m_41777_();
        var finish = new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish(this, before, useItemRemaining, used.m_41720_().m_5922_(used, level, this));
        MinecraftForge.EVENT_BUS.post(finish);
        ItemStack result = finish.getResultStack();
        if (result != used) m_21008_(usedHand, result);
        stopUsingItem();
    }

    // The game's order: the entity's base tick (fire, effects), then the item being used.
    @Override
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.tick();
        tickEffects();
        updateUsingItem();
        // Removal here happens on the client too, where the game removes a dead entity only on the
        // server.
        if (m_21224_() && !(this instanceof net.minecraft.world.entity.player.Player) && ++deathTime >= 20) {
            m_142687_(RemovalReason.KILLED);
        }
    }
}
