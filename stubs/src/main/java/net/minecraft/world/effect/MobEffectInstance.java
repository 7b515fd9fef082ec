// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance: holds only what the mod calls.
package net.minecraft.world.effect;


import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;

    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;
    // A weaker but longer instance that takes over when this one runs out.
    private MobEffectInstance hiddenEffect;

    public MobEffectInstance(MobEffect effect) { this(effect, 0, 0); }

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier, ambient, visible, showIcon, null);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon,
                             MobEffectInstance hiddenEffect) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
        this.hiddenEffect = hiddenEffect;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this.effect = other.effect;
        copyFrom(other);
    }

    private void copyFrom(MobEffectInstance other) {
        duration = other.duration;
        amplifier = other.amplifier;
        ambient = other.ambient;
        visible = other.visible;
        showIcon = other.showIcon;
    }

    public MobEffect m_19544_() { return effect; }

    public int m_19557_() { return duration; }

    public int m_19564_() { return amplifier; }

    public boolean m_19571_() { return ambient; }

    public boolean m_19572_() { return visible; }

    public boolean m_19575_() { return showIcon; }

    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }

    // Merges a newly applied instance of the same effect into this one, following the game's rules:
    // a stronger one replaces this (this is kept hidden underneath if it lasts longer); an equal one
    // extends the time; a weaker but longer one is kept hidden for later. True when this changed.
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier) {
            if (other.lastsShorterThan(this)) {
                MobEffectInstance previousHidden = hiddenEffect;
                hiddenEffect = new MobEffectInstance(this);
                hiddenEffect.hiddenEffect = previousHidden;
            }
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (lastsShorterThan(other)) {
            if (other.amplifier == amplifier) {
                duration = other.duration;
                changed = true;
            } else if (hiddenEffect == null) {
                hiddenEffect = new MobEffectInstance(other);
            } else {
                hiddenEffect.update(other);
            }
        }
        if ((!other.ambient && ambient) || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean lastsShorterThan(MobEffectInstance other) {
        return !isInfiniteDuration() && (duration < other.duration || other.isInfiniteDuration());
    }

    // One tick on the entity: the effect's work when due, then one tick less. When the time runs
    // out a hidden instance takes over (onHiddenTakeover runs). False once it is over.
    public boolean tick(LivingEntity entity, Runnable onHiddenTakeover) {
        if (duration > 0 || isInfiniteDuration()) {
            int clock = isInfiniteDuration() ? entity.f_19797_ : duration;
            if (effect.m_6584_(clock, amplifier)) effect.m_6742_(entity, amplifier);
            tickDownDuration();
            if (duration == 0 && hiddenEffect != null) {
                MobEffectInstance next = hiddenEffect;
                copyFrom(next);
                hiddenEffect = next.hiddenEffect;
                onHiddenTakeover.run();
            }
        }
        return duration > 0 || isInfiniteDuration();
    }

    // A hidden instance runs out alongside the one on top.
    private void tickDownDuration() {
        if (hiddenEffect != null) hiddenEffect.tickDownDuration();
        if (!isInfiniteDuration()) duration--;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MobEffectInstance other)) return false;
        return effect == other.effect && duration == other.duration && amplifier == other.amplifier
                && ambient == other.ambient && visible == other.visible && showIcon == other.showIcon;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * effect.hashCode() + duration) + amplifier;
    }

    @Override
    public String toString() {
        return effect + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
