// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance: holds only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike the game's class, it caches no value, notifies no owner when changed, and keeps no
 * separate set of permanent modifiers, so getValue recomputes on every call.
 */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public void setBaseValue(double value) { baseValue = value; }

    public AttributeModifier getModifier(UUID id) { return modifiers.get(id); }

    public void addPermanentModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void removeModifier(UUID id) { modifiers.remove(id); }

    // base + additions, scaled by (1 + sum of MULTIPLY_BASE), then by (1 + each MULTIPLY_TOTAL).
    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.ADDITION) value += m.getAmount();
        }
        double result = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) result += value * m.getAmount();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1.0 + m.getAmount();
        }
        return attribute.sanitizeValue(result);
    }
}
