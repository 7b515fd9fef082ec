// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: holds only what the mod calls.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

public class MobEffect {
    private final MobEffectCategory category;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    // The colour is not kept here.
    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
    }

    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    // Each level multiplies the base amount: amplifier 0 gives it once, 1 twice, ...
    public double getAttributeModifierValue(int amplifier, AttributeModifier modifier) {
        return modifier.getAmount() * (amplifier + 1);
    }

    public void addAttributeModifiers(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = map.getInstance(e.getKey());
            if (instance == null) continue;
            AttributeModifier base = e.getValue();
            instance.removeModifier(base.getId());
            instance.addPermanentModifier(new AttributeModifier(base.getId(), base.getName() + " " + amplifier,
                    getAttributeModifierValue(amplifier, base), base.getOperation()));
        }
    }

    public void removeAttributeModifiers(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = map.getInstance(e.getKey());
            if (instance != null) instance.removeModifier(e.getValue().getId());
        }
    }

    // The game's own periodic effects; effects of mods override this.
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Only these five effects do work here; the game's class also applies instant health and
        // harming, which MobEffects does not register.
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.getMaxHealth()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        } else if (this == MobEffects.f_19615_) {
            entity.m_6469_(entity.m_269291_().wither(), 1.0F);
        } else if (this == MobEffects.f_19612_ && entity instanceof Player player) {
            player.m_36399_(0.005F * (amplifier + 1));
        } else if (this == MobEffects.f_19618_ && entity instanceof Player player) {
            if (!entity.m_9236_().f_46443_) player.m_36324_().m_38707_(amplifier + 1, 1.0F);
        }
    }

    // Whether m_6742_ runs on this tick of the effect (given its remaining duration).
    public boolean m_6584_(int duration, int amplifier) {
        if (this == MobEffects.f_19605_) return every(duration, 50 >> amplifier);
        if (this == MobEffects.f_19614_) return every(duration, 25 >> amplifier);
        if (this == MobEffects.f_19615_) return every(duration, 40 >> amplifier);
        return this == MobEffects.f_19612_ || this == MobEffects.f_19618_;
    }

    private static boolean every(int duration, int interval) {
        return interval <= 0 || duration % interval == 0;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.registry(Registries.MOB_EFFECT).getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}
