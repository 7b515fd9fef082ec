// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: holds only what the mod and the stand-in call.
package net.minecraft.client.renderer;

import com.google.gson.JsonParseException;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import java.io.IOException;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// One frame = camera setup, camera-angle and fov events, entities, level stage, post effect, hand, gui.
// Nothing reaches a screen; the state each step leaves is kept.
public class GameRenderer implements AutoCloseable {
    private static final Logger LOGGER = LoggerFactory.getLogger(GameRenderer.class);
    private static final VertexConsumer NO_VERTICES = new VertexConsumer() {};
    private static final int FULL_BRIGHT = 0xF000F0;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final MultiBufferSource buffers = type -> NO_VERTICES;
    private PostChain postEffect;
    private boolean effectActive;
    private float fov = 1.0F;
    private float oldFov = 1.0F;
    private float cameraRoll;
    private double lastFov = 70.0D;
    private GuiGraphics lastGui;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // currentEffect
    public PostChain m_109149_() {
        return postEffect;
    }

    // shutdownEffect
    public void m_109086_() {
        if (postEffect != null) postEffect.close();
        postEffect = null;
        effectActive = false;
    }

    // loadEffect: a chain whose json is missing or broken is logged and leaves no effect
    public void m_109128_(ResourceLocation location) {
        if (postEffect != null) postEffect.close();
        postEffect = null;
        try {
            postEffect = new PostChain(location);
            effectActive = true;
        } catch (IOException | JsonParseException e) {
            LOGGER.warn("Failed to load shader: {}: {}", location, e.toString());
            effectActive = false;
        }
    }

    // Mixins target this method by its name. Called when the camera entity changes: the post effect
    // of the previous view is dropped (no entity-specific vanilla effects ship here).
    public void checkEntityPostEffect(Entity entity) {
        m_109086_();
    }

    // getMainCamera
    public Camera m_109153_() {
        return mainCamera;
    }

    // the gui of the last frame, with what was drawn on it
    public GuiGraphics getLastGui() {
        return lastGui;
    }

    public float getCameraRoll() {
        return cameraRoll;
    }

    public double getLastFov() {
        return lastFov;
    }

    public void tick() {
        oldFov = fov;
        float target = minecraft.getCameraEntity() instanceof AbstractClientPlayer player ? player.getFieldOfViewModifier() : 1.0F;
        fov += (target - fov) * 0.5F;
        fov = Math.max(0.1F, Math.min(1.5F, fov));
    }

    /**
     * Unlike Minecraft's, this takes no camera and skips the narrowing for a dying camera entity
     * or a camera inside water or lava.
     */
    public double getFov(float partialTick, boolean useFovSetting) {
        double value = 70.0D;
        if (useFovSetting) {
            value = minecraft.f_91066_.m_231837_().m_231551_().intValue();
            value *= oldFov + (fov - oldFov) * partialTick;
        }
        ViewportEvent.ComputeFov event = new ViewportEvent.ComputeFov(partialTick, value);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getFOV();
    }

    public void render(float partialTick) {
        if (minecraft.f_91073_ != null && minecraft.getCameraEntity() != null) {
            renderLevel(partialTick);
            if (postEffect != null && effectActive) postEffect.process(partialTick);
        }
        if (minecraft.f_91074_ != null) {
            // The gui scale is fixed at 2 here, while Minecraft takes it from the window's current
            // gui scale.
            int scale = 2;
            GuiGraphics graphics = new GuiGraphics(minecraft.m_91385_().width / scale, minecraft.m_91385_().height / scale);
            lastGui = graphics;
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics, partialTick))) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, partialTick));
            }
        }
    }

    private void renderLevel(float partialTick) {
        Entity cameraEntity = minecraft.getCameraEntity();
        CameraType type = minecraft.f_91066_.m_92176_();
        mainCamera.setup(minecraft.f_91073_, cameraEntity, !type.m_90612_(), type.isMirrored(), partialTick);

        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(partialTick,
                mainCamera.m_90590_(), mainCamera.m_90589_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        mainCamera.setAnglesInternal(angles.getYaw(), angles.getPitch());
        cameraRoll = angles.getRoll();

        // No hurt shake or walking bob is applied to this pose, unlike Minecraft's renderLevel.
        PoseStack pose = new PoseStack();
        pose.m_252781_(Axis.f_252403_.m_252977_(cameraRoll));
        pose.m_252781_(Axis.f_252529_.m_252977_(mainCamera.m_90589_()));
        pose.m_252781_(Axis.f_252436_.m_252977_(mainCamera.m_90590_() + 180.0F));

        lastFov = getFov(partialTick, true);

        // Entities are not culled, not moved relative to the camera and all get full-bright light,
        // whereas Minecraft culls them, places each relative to the camera and samples its light.
        for (Entity entity : minecraft.f_91073_.entities()) {
            if (entity == cameraEntity && !mainCamera.isDetached()) continue;
            pose.m_85836_();
            minecraft.getEntityRenderDispatcher().render(entity, entity.m_146908_(), partialTick, pose, buffers, FULL_BRIGHT);
            pose.m_85849_();
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, pose, partialTick));

        LocalPlayer player = minecraft.f_91074_;
        if (player != null && type.m_90612_()) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = hand == InteractionHand.MAIN_HAND ? player.m_21205_() : player.m_21206_();
                PoseStack handPose = new PoseStack();
                // Swing and equip progress are always 0 here, and nothing is drawn when the event
                // is not cancelled.
                MinecraftForge.EVENT_BUS.post(new RenderHandEvent(handPose, buffers, FULL_BRIGHT, partialTick,
                        player.m_146909_(), 0.0F, 0.0F, stack));
            }
        }
    }

    @Override
    public void close() {
        m_109086_();
    }
}
