// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer: holds only what the stand-in calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    // getTextureLocation
    public abstract ResourceLocation m_5478_(T entity);

    /**
     * Draws nothing here, whereas Minecraft's version renders the name tag.
     */
    public void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
    }
}
