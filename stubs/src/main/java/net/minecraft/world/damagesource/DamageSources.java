// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: holds only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess access) {
        DamageTypes.bootstrap();
        this.damageTypes = access.m_175515_(Registries.f_268580_);
    }

    /**
     * Each call builds a new source; the game's DamageSources hands back one cached source per
     * fixed type such as generic.
     */
    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(damageTypes.m_246971_(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity entity) {
        return new DamageSource(damageTypes.m_246971_(key), entity);
    }

    // generic
    public DamageSource m_269264_() { return source(DamageTypes.GENERIC); }

    // magic
    public DamageSource m_269425_() { return source(DamageTypes.MAGIC); }

    // drown
    public DamageSource m_269063_() { return source(DamageTypes.DROWN); }

    // cactus
    public DamageSource m_269325_() { return source(DamageTypes.CACTUS); }

    // onFire
    public DamageSource m_269549_() { return source(DamageTypes.ON_FIRE); }

    // explosion(source, attacker)
    public DamageSource m_269036_(Entity source, Entity attacker) {
        ResourceKey<DamageType> key = source != null && attacker != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION;
        return new DamageSource(damageTypes.m_246971_(key), source, attacker);
    }

    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }

    public DamageSource wither() { return source(DamageTypes.WITHER); }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
}
