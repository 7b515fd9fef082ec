// Stand-in for Minecraft's net.minecraft.world.entity.Entity: holds only what the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    protected Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = new Vec3(0.0, 0.0, 0.0);
    private float yRot, xRot;
    private Pose pose = Pose.STANDING;
    private boolean invisible;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private RemovalReason removalReason;
    private int remainingFireTicks;
    private CompoundTag persistentData;
    public int f_19797_;
    public boolean f_19864_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    // Entities draw from their level's generator.
    public RandomSource m_217043_() { return level.f_46441_; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public float getEyeHeight() { return m_20206_() * 0.85F; }

    public double m_20188_() { return y + getEyeHeight(); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_20219_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 v) { deltaMovement = v; }

    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public void m_5997_(double x, double y, double z) { deltaMovement = deltaMovement.m_82520_(x, y, z); }

    public float m_146908_() { return yRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public float m_146909_() { return xRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    // Unit vector of the view direction from yaw and pitch (degrees).
    public Vec3 m_20154_() {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cy = (float) Math.cos(yaw), sy = (float) Math.sin(yaw);
        float cp = (float) Math.cos(pitch), sp = (float) Math.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    // pick: walks the view ray from the eyes up to the distance: the first non-air block, or with
    // hitFluids the first liquid source too, hit on the face the ray came through; null for none.
    public BlockHitResult pick(double hitDistance, float partialTicks, boolean hitFluids) {
        // Unlike the game, partialTicks is ignored, the ray is sampled every 0.05 blocks, any
        // non-air block counts rather than its outline shape, and a miss gives null instead of a
        // miss result.
        Vec3 eye = m_146892_();
        Vec3 look = m_20154_();
        BlockPos prev = BlockPos.m_274561_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        for (double d = 0.0; d <= hitDistance; d += 0.05) {
            Vec3 at = eye.m_82520_(look.f_82479_ * d, look.f_82480_ * d, look.f_82481_ * d);
            BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
            if ((hitFluids && level.m_6425_(pos).m_76170_()) || !level.m_8055_(pos).m_60795_()) {
                Direction face = pos.equals(prev) ? Direction.UP
                        : Direction.m_122372_(prev.m_123341_() - pos.m_123341_(), prev.m_123342_() - pos.m_123342_(), prev.m_123343_() - pos.m_123343_());
                return new BlockHitResult(at, face, pos, false);
            }
            prev = pos;
        }
        return null;
    }

    public float getBbWidth() { return type == null ? 0.6F : type.getWidth(); }

    public float m_20206_() { return type == null ? 1.8F : type.getHeight(); }

    public AABB m_20191_() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
    }

    public BlockPos m_20097_() { return BlockPos.m_274561_(x, y - 0.2, z); }

    public BlockState m_20075_() { return level.m_8055_(m_20183_()); }

    // Turns to face the point, from the eyes or the feet.
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        double fromY = anchor == EntityAnchorArgument.Anchor.EYES ? m_20188_() : y;
        double dx = target.f_82479_ - x, dy = target.f_82480_ - fromY, dz = target.f_82481_ - z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // The game wraps both angles into -180..180; here a target one block back in both x and z
        // gives yaw -225, where the game stores 135.
        xRot = (float) -(Math.atan2(dy, horizontal) * (180.0 / Math.PI));
        yRot = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
    }

    public Pose m_20089_() { return pose; }

    public void setPose(Pose pose) { this.pose = pose; }

    public boolean m_213877_() { return removalReason != null; }

    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public boolean m_6084_() { return removalReason == null; }

    public boolean m_20145_() { return invisible; }

    /**
     * The player is ignored, where the game shows invisible entities to spectators and to
     * teammates who can see friendly invisibles.
     */
    public boolean m_20177_(Player player) { return m_20145_(); }

    public boolean m_6094_() { return false; }

    protected void m_7324_(Entity other) {}

    public boolean m_6144_() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean m_20142_() { return sprinting; }

    /**
     * The game's crouch test is the CROUCHING pose; here it is the shift-key flag, so setPose does
     * not change it.
     */
    public boolean m_6047_() { return shiftKeyDown; }

    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public void m_7311_(int ticks) { remainingFireTicks = ticks; }

    public void m_20095_() { remainingFireTicks = 0; }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    // Plays at this entity's position for everyone around.
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // No silent check, where the game plays nothing for a silent entity.
        level.m_6263_(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    /**
     * Always null, where the game looks the team up on the scoreboard.
     */
    public Team m_5647_() { return null; }

    /**
     * The registry id as a literal, where the game gives a custom name or the translated type
     * name.
     */
    public Component m_7755_() { return Component.m_237113_(type == null ? "entity" : type.toString()); }

    public DamageSources m_269291_() { return level.m_269111_(); }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    // Forge: entity data kept across saves, read and written by mods.
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // One game tick. The tick counter is advanced here, so a level only calls tick().
    public void tick() {
        f_19797_++;
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && !level.f_46443_) m_6469_(m_269291_().m_269549_(), 1.0F);
            remainingFireTicks--;
        }
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
