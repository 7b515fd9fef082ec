// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: holds only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public DamageType type() { return type.value(); }

    public Entity getEntity() { return causingEntity; }

    public ResourceKey<DamageType> key() {
        return type instanceof Holder.Reference<DamageType> ref ? ref.key() : null;
    }

    public boolean is(ResourceKey<DamageType> key) { return key.equals(key()); }

    // is(TagKey): membership in a damage type tag.
    public boolean m_269533_(TagKey<DamageType> tag) {
        ResourceKey<DamageType> key = key();
        // Membership comes from the fixed table in DamageTypes, so only minecraft types in is_fire
        // pass and every other tag gives false; the game reads tags from data.
        return key != null && DamageTypes.isInTag(key.m_135782_(), tag.location());
    }

    public boolean isFire() {
        ResourceKey<DamageType> key = key();
        return key != null && DamageTypes.isInTag(key.m_135782_(), DamageTypes.IS_FIRE);
    }

    public String getMsgId() { return type().msgId(); }

    @Override
    public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
