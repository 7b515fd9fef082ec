// Stand-in for Minecraft's net.minecraft.client.renderer.entity.player.PlayerRenderer: holds only what the mod and the stand-in call.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer() {
        // This is always the wide-arm mesh, with none of the armor, held-item or cape layers the
        // game adds.
        super(new PlayerModel<>(LayerDefinition.m_171565_(PlayerModel.createMesh(), 64, 64).m_171564_()));
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return player.m_108560_();
    }

    @Override
    public void render(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        model.m_8009_(true);
        super.render(player, yaw, partialTick, pose, buffer, light);
    }
}
