// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer: holds only what the mod and the stand-in call.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    // addLayer
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    public List<RenderLayer<T, M>> getLayers() {
        return layers;
    }

    @Override
    public M m_7200_() {
        return model;
    }

    // Poses the model for this frame (setupAnim), draws it unless the entity is invisible, then every layer.
    // Limbs are posed at rest (no walk animation is tracked here).
    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        pose.m_85836_();
        if (model instanceof HumanoidModel<?> humanoid) {
            humanoid.crouching = entity.m_6047_();
            humanoid.f_102818_ = entity.m_20089_() == Pose.SWIMMING ? 1.0F : 0.0F;
        }
        // Unlike the game, no value is interpolated by partialTick and the yaw argument is
        // ignored, so the body is never rotated to face its heading.
        float netHeadYaw = entity.f_20885_ - entity.f_20883_;
        float headPitch = entity.m_146909_();
        float ageInTicks = entity.f_19797_ + partialTick;
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        pose.m_252880_(0.0F, -1.501F, 0.0F);
        model.setupAnim(entity, 0.0F, 0.0F, ageInTicks, netHeadYaw, headPitch);
        if (!entity.m_20145_()) {
            // The overlay is always NO_OVERLAY, so the game's red hurt flash never shows.
            model.m_7695_(pose, buffer.m_6299_(RenderType.m_110458_(m_5478_(entity))), light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(pose, buffer, light, entity, 0.0F, 0.0F, partialTick, ageInTicks, netHeadYaw, headPitch);
        }
        pose.m_85849_();
    }
}
