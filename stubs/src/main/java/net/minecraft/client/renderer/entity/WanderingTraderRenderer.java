// Stand-in for Minecraft's net.minecraft.client.renderer.entity.WanderingTraderRenderer: holds only what the mod and the stand-in call.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.WanderingTrader;

public class WanderingTraderRenderer extends LivingEntityRenderer<WanderingTrader, VillagerModel<WanderingTrader>> {
    private static final ResourceLocation VILLAGER_BASE_SKIN = new ResourceLocation("minecraft", "textures/entity/wandering_trader.png");

    public WanderingTraderRenderer() {
        // Unlike the game, this renderer adds no head or held-item layers.
        super(new VillagerModel<>(LayerDefinition.m_171565_(VillagerModel.createBodyModel(), 64, 64).m_171564_()));
    }

    @Override
    public ResourceLocation m_5478_(WanderingTrader trader) {
        return VILLAGER_BASE_SKIN;
    }
}
