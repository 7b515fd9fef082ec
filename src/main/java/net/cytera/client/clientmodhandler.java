/*
 * Registers client-only handlers on the mod event bus. At client setup it queues
 * clienthandler.init through enqueueWork. When layers are built, it appends a drugeffectlayer to
 * each player skin renderer and a villagerdruglayer to the villager and wandering trader
 * renderers.
 */
package net.cytera.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.WanderingTraderRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "cytera", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class clientmodhandler {

    @SubscribeEvent
    public static void clientsetup(FMLClientSetupEvent event) {
        // Setup events run in parallel across mods, so the init call is queued rather than run
        // directly here.
        event.enqueueWork(clienthandler::init);
    }

    @SubscribeEvent
    public static void addrenderlayers(EntityRenderersEvent.AddLayers event) {
        // attach the drug effect layer to every player skin
        for (String skin : event.getSkins()) {
            // getSkin returns a generic LivingEntityRenderer, so the pattern match below is needed
            // before the layer can take a PlayerRenderer.
            LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>> renderer = event.getSkin(skin);

            // only add to player renderers
            if (renderer instanceof PlayerRenderer playerrenderer) {
                playerrenderer.m_115326_(new drugeffectlayer(playerrenderer));
            }
        }

        // add the drug layer to villagers and wandering traders
        if (event.getEntityRenderer(EntityType.f_20492_) instanceof VillagerRenderer vr) {
            // The instanceof test also skips this step when the lookup yields null or another
            // renderer type.
            vr.m_115326_(new villagerdruglayer<>(vr));
        }
        if (event.getEntityRenderer(EntityType.f_20494_) instanceof WanderingTraderRenderer wr) {
            // Each renderer gets its own layer instance, built from that renderer.
            wr.m_115326_(new villagerdruglayer<>(wr));
        }
    }
}
