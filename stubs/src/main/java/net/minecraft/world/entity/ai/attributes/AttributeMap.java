// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap: holds only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

// The game builds an entity's map from its type's attribute table; here every attribute is present
// with its default base value.
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeInstance getInstance(Attribute attribute) {
        return attribute == null ? null : instances.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getValue(Attribute attribute) { return getInstance(attribute).getValue(); }
}
