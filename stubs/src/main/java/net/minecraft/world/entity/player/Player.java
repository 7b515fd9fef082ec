// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: holds only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    // Chat and action-bar lines shown to this player, oldest first.
    private final List<Component> shownMessages = new ArrayList<>();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    public int experienceLevel;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        m_146922_(yRot);
        getAttributes().getInstance(Attributes.f_22279_).setBaseValue(0.1);
        getAttributes().getInstance(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public float getEyeHeight() { return 1.62F; }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public FoodData m_36324_() { return foodData; }

    public ItemCooldowns m_36335_() { return cooldowns; }

    public boolean m_7500_() { return abilities.f_35937_; }

    public void m_36399_(float exhaustion) {
        if (!abilities.invulnerable && !level.f_46443_) foodData.addExhaustion(exhaustion);
    }

    public void m_6756_(int levels) { experienceLevel = Math.max(0, experienceLevel + levels); }

    public void m_36246_(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }

    public int getStat(Stat<?> stat) { return stats.getOrDefault(stat, 0); }

    public void m_5661_(Component message, boolean actionBar) { shownMessages.add(message); }

    public void m_213846_(Component message) { shownMessages.add(message); }

    public List<Component> getShownMessages() { return shownMessages; }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    // The player's own client plays it itself, so the level sends it to the others.
    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(this, m_20185_(), m_20186_(), m_20189_(), sound, getSoundSource(), volume, pitch);
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public boolean m_36170_(PlayerModelPart part) { return true; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    public void m_5706_(Entity target) {
        target.m_6469_(m_269291_().playerAttack(this), (float) getAttributes().getValue(Attributes.ATTACK_DAMAGE));
    }

    // Drops a stack in front of the player as an item entity; null for an empty stack.
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity drop = new ItemEntity(level, m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        if (!level.f_46443_) level.m_7967_(drop);
        return drop;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.f_35976_.get(0);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.m_6836_(inventory.f_35977_, stack);
        else inventory.f_35976_.set(0, stack);
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.m_41518_();
    }
}
