// Stand-in for Minecraft's net.minecraft.client.Minecraft: holds only what the mod and the stand-in call.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

// The one client. Its level and player stay null until the host sets them.
public class Minecraft {
    private static final Minecraft instance = new Minecraft();

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public final GameRenderer f_91063_;
    public final Font f_91062_ = new Font();
    private final TextureManager textureManager = new TextureManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private EntityRenderDispatcher entityRenderDispatcher;
    private Entity cameraEntity;
    // The block the camera entity looks at, picked each tick; null for none.
    public BlockHitResult hitResult;
    private boolean pause;

    private Minecraft() {
        this.f_91063_ = new GameRenderer(this);
    }

    // getInstance
    public static Minecraft m_91087_() {
        return instance;
    }

    // getMainRenderTarget
    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    // isPaused
    public boolean m_91104_() {
        return pause;
    }

    // getTextureManager
    public TextureManager m_91097_() {
        return textureManager;
    }

    // getItemRenderer
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    // Built on first use: the renderers name entity types, which must be registered by then.
    public synchronized EntityRenderDispatcher getEntityRenderDispatcher() {
        if (entityRenderDispatcher == null) entityRenderDispatcher = new EntityRenderDispatcher();
        return entityRenderDispatcher;
    }

    public Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : f_91074_;
    }

    public void setCameraEntity(Entity entity) {
        this.cameraEntity = entity;
        f_91063_.checkEntityPostEffect(entity);
    }

    // Puts the client in a level with its player (both may be null to leave the world).
    public void setLevel(ClientLevel level, LocalPlayer player) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.cameraEntity = null;
        if (level != null && player != null && level.m_6815_(player.m_19879_()) != player) level.addPlayer(player.m_19879_(), player);
        f_91063_.checkEntityPostEffect(player);
    }

    // One client tick: START event, fov, key presses, the level's clock and entities (the player
    // reads its input first), END event. Nothing but the events runs while paused.
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (!pause && f_91073_ != null) {
            f_91063_.tick();
            if (f_91074_ != null) {
                hitResult = getCameraEntity().pick(5.0, 1.0F, false);
                handleKeybinds();
                f_91074_.aiStep();
            }
            f_91073_.tick(); // the level's clock and its entities
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void handleKeybinds() {
        while (f_91066_.keyAttack.consumeClick()) startAttack();
        while (f_91066_.keyUse.consumeClick()) startUseItem();
        while (f_91066_.keyPickItem.consumeClick()) pickBlock();
    }

    // Each returns false when a mod cancelled the key press (the game would then do nothing).
    public boolean startAttack() {
        return !MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.keyAttack, InteractionHand.MAIN_HAND));
    }

    public boolean startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.keyUse, hand))) return false;
        }
        return true;
    }

    // The pick key: the targeted block's clone item is selected where the hotbar holds it, or put in a
    // creative player's hand.
    public boolean pickBlock() {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(2, f_91066_.keyPickItem, InteractionHand.MAIN_HAND))) return false;
        if (hitResult == null) return true;
        BlockState state = f_91073_.m_8055_(hitResult.m_82425_());
        ItemStack picked = state.m_60734_().m_7397_(f_91073_, hitResult.m_82425_(), state);
        if (picked.m_41619_()) return true;
        Inventory inventory = f_91074_.m_150109_();
        for (int i = 0; i < 9; i++) {
            if (ItemStack.m_150942_(inventory.m_8020_(i), picked)) {
                inventory.f_35977_ = i;
                return true;
            }
        }
        if (f_91074_.m_150110_().f_35937_) f_91074_.m_21008_(InteractionHand.MAIN_HAND, picked);
        return true;
    }

    // One frame.
    public void render(float partialTick) {
        f_91063_.render(partialTick);
    }
}
