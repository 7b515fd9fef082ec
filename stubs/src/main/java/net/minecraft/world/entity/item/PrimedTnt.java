// Stand-in for Minecraft's net.minecraft.world.entity.item.PrimedTnt: holds only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private final LivingEntity owner;
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
        this.owner = null;
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        super(EntityType.TNT, level);
        this.owner = owner;
        m_6034_(x, y, z);
    }

    public LivingEntity getOwner() { return owner; }

    public void m_32085_(int fuse) { this.fuse = fuse; }

    // Counts the fuse down; at zero it is removed and explodes with strength 4 (on the server).
    @Override
    public void tick() {
        super.tick();
        if (m_213877_()) return;
        if (--fuse <= 0) {
            m_146870_();
            if (!level.f_46443_) {
                level.m_254849_(this, m_20185_(), m_20186_() + 0.0625, m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
            }
        }
    }
}
