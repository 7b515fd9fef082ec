// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt: holds only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }

    // A bolt that is not visual-only sets entities near it on fire; it lasts two ticks.
    @Override
    public void tick() {
        super.tick();
        if (!visualOnly && !level.f_46443_ && f_19797_ == 1) {
            for (Entity e : level.m_6249_(this, m_20191_().m_82400_(3.0), x -> x.m_6084_())) {
                e.m_20254_(8);
                e.m_6469_(m_269291_().lightningBolt(), 5.0F);
            }
        }
        if (--life < 0) m_146870_();
    }
}
