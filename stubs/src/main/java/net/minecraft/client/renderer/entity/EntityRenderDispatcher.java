// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: holds only what the stand-in calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

// The renderers the game builds on a resource reload: players by skin model, the rest by entity type.
public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Map<String, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>();

    public EntityRenderDispatcher() {
        playerRenderers.put("default", new PlayerRenderer());
        playerRenderers.put("slim", new PlayerRenderer());
        // Only these two entity types get a renderer here, while Minecraft registers one for every
        // entity type.
        renderers.put(EntityType.f_20492_, new VillagerRenderer());
        renderers.put(EntityType.f_20494_, new WanderingTraderRenderer());
    }

    public Map<String, EntityRenderer<? extends Player>> getSkinMap() {
        return playerRenderers;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> r = playerRenderers.get(player.getModelName());
            return (EntityRenderer<? super T>) (r != null ? r : playerRenderers.get("default"));
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    public <T extends Entity> void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        EntityRenderer<? super T> renderer = getRenderer(entity);
        // An entity with no renderer is skipped. Minecraft's render also takes a position,
        // translates to it and draws shadows, which this version does not.
        if (renderer != null) renderer.render(entity, yaw, partialTick, pose, buffer, light);
    }
}
