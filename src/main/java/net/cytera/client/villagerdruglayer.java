/*
 * Adds drug visuals to villager-model entities based on per-entity flags held by clienthandler. Up
 * to three small eye textures are drawn over the head, and an item can be posed at the mouth. Each
 * texture is 64 by 64 and mostly transparent, built on first use and shared by all instances. The
 * render method returns early when no flag and no mouth item apply, and it wraps each of its two
 * drawing steps in its own push and pop.
 */
package net.cytera.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.cytera.network.visualsyncpacket;
import net.cytera.villagerdrughandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class villagerdruglayer<t extends AbstractVillager> extends RenderLayer<t, VillagerModel<t>> {
    private static ResourceLocation redeyetex = null;
    private static ResourceLocation stimtex = null;
    private static ResourceLocation opioidtex = null;

    public villagerdruglayer(RenderLayerParent<t, VillagerModel<t>> parent) {
        super(parent);
    }

    /**
     * Each value is masked to 0..255 and packed with alpha high and red low, the same order the
     * images use; abgr(255, 115, 115, 220) puts 220 in the top byte and 255 in the bottom one.
     */
    private static int abgr(int r, int g, int b, int a) {
        return ((a & 0xFF) << 24) | ((b & 0xFF) << 16) | ((g & 0xFF) << 8) | (r & 0xFF);
    }

    /**
     * Fully transparent, so only the pixels each builder sets appear over the head.
     */
    private static NativeImage emptyimg() {
        NativeImage img = new NativeImage(NativeImage.Format.RGBA, 64, 64, false);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.m_84988_(x, y, 0);
            }
        }
        return img;
    }

    /**
     * Sets mirrored pixels at x 9 and 14 and x 10 and 13 on row 14, plus x 9 and 14 on row 15;
     * registered once and reused.
     */
    private static ResourceLocation buildredeye() {
        if (redeyetex == null) {
            NativeImage img = emptyimg();
            int sclera = abgr(255, 115, 115, 220);
            int iris = abgr(255, 145, 145, 155);
            int rim = abgr(240, 140, 140, 85);
            img.m_84988_(9, 14, sclera);
            img.m_84988_(14, 14, sclera);
            img.m_84988_(10, 14, iris);
            img.m_84988_(13, 14, iris);
            img.m_84988_(9, 15, rim);
            img.m_84988_(14, 15, rim);
            DynamicTexture dt = new DynamicTexture(img);
            redeyetex = Minecraft.m_91087_().m_91097_().m_118490_("cytera_villager_redeyes", dt);
        }
        return redeyetex;
    }

    /**
     * Same row-14 layout as the red texture, but with its extra pair on row 13 above the outer
     * pixels instead of on row 15.
     */
    private static ResourceLocation buildstim() {
        if (stimtex == null) {
            NativeImage img = emptyimg();
            int wide = abgr(245, 252, 255, 210);
            int bright = abgr(170, 240, 255, 115);
            int brow = abgr(255, 255, 255, 80);
            img.m_84988_(9, 14, wide);
            img.m_84988_(14, 14, wide);
            img.m_84988_(10, 14, bright);
            img.m_84988_(13, 14, bright);
            img.m_84988_(9, 13, brow);
            img.m_84988_(14, 13, brow);
            DynamicTexture dt = new DynamicTexture(img);
            stimtex = Minecraft.m_91087_().m_91097_().m_118490_("cytera_villager_stim", dt);
        }
        return stimtex;
    }

    /**
     * Fills row 13 at x 9, 10, 13 and 14, then rows 14 and 15 only at the outer x 9 and 14.
     */
    private static ResourceLocation buildopioid() {
        if (opioidtex == null) {
            NativeImage img = emptyimg();
            int lid = abgr(62, 36, 28, 175);
            int dim = abgr(145, 72, 72, 160);
            int bag = abgr(42, 26, 34, 135);
            img.m_84988_(9, 13, lid);
            img.m_84988_(10, 13, lid);
            img.m_84988_(13, 13, lid);
            img.m_84988_(14, 13, lid);
            img.m_84988_(9, 14, dim);
            img.m_84988_(14, 14, dim);
            img.m_84988_(9, 15, bag);
            img.m_84988_(14, 15, bag);
            DynamicTexture dt = new DynamicTexture(img);
            opioidtex = Minecraft.m_91087_().m_91097_().m_118490_("cytera_villager_opioid", dt);
        }
        return opioidtex;
    }

    /**
     * Checks count ids starting at mouthbase, each narrowed to a byte, and returns the item for
     * the first one set on the entity. When none is set it returns ItemStack.f_41583_, which the
     * render method tests with m_41619_.
     */
    private static ItemStack resolvesmokeitem(int eid) {
        int count = villagerdrughandler.mouthcount();
        for (int i = 0; i < count; i++) {
            byte id = (byte) (villagerdrughandler.mouthbase + i);
            if (clienthandler.hasvisual(eid, id)) {
                return villagerdrughandler.mouthitem(id);
            }
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, t entity, float limbswing,
            float limbswingamount, float partialtick, float ageinticks, float netheadyaw, float headpitch) {
        // Exits before any per-entity lookups when clienthandler has no visuals at all.
        if (entity == null || !clienthandler.hasanyvisual()) return;

        int eid = entity.m_19879_();
        boolean redeyes = clienthandler.hasvisual(eid, visualsyncpacket.villagerredeyes);
        boolean stim = clienthandler.hasvisual(eid, visualsyncpacket.villagerstim);
        boolean opioid = clienthandler.hasvisual(eid, visualsyncpacket.villageropioid);
        ItemStack mouthitem = resolvesmokeitem(eid);

        // mouthitem.m_41619_() being true counts as no mouth item, so nothing at all is drawn in
        // that case.
        if (!redeyes && !stim && !opioid && mouthitem.m_41619_()) return;

        VillagerModel<t> model = m_117386_();

        // The three eye textures share one pose enlarged by 0.3 percent and are submitted in the
        // order opioid, stim, red eyes. The red eyes use 0xF000F0 in place of the entity's light.
        if (redeyes || stim || opioid) {
            pose.m_85836_();
            pose.m_85841_(1.003F, 1.003F, 1.003F);
            if (opioid) {
                VertexConsumer buf = buffer.m_6299_(RenderType.m_110473_(buildopioid()));
                model.m_5585_().m_104301_(pose, buf, light, OverlayTexture.f_118083_);
            }
            if (stim) {
                VertexConsumer buf = buffer.m_6299_(RenderType.m_110473_(buildstim()));
                model.m_5585_().m_104301_(pose, buf, light, OverlayTexture.f_118083_);
            }
            if (redeyes) {
                VertexConsumer buf = buffer.m_6299_(RenderType.m_110473_(buildredeye()));
                model.m_5585_().m_104301_(pose, buf, 0xF000F0, OverlayTexture.f_118083_);
            }
            pose.m_85849_();
        }

        if (!mouthitem.m_41619_()) {
            // The item takes on the head part's transform through m_104299_, then is shifted,
            // turned 90 and 35 degrees about two axes and scaled to 0.28. The pop keeps this
            // transform away from later layers.
            pose.m_85836_();
            model.m_5585_().m_104299_(pose);
            pose.m_252880_(0.06F, -0.09F, -0.33F);
            pose.m_252781_(Axis.f_252436_.m_252977_(90F));
            pose.m_252781_(Axis.f_252529_.m_252977_(35F));
            pose.m_85841_(0.28F, 0.28F, 0.28F);
            Minecraft.m_91087_().m_91291_().m_269128_(mouthitem, ItemDisplayContext.FIXED, light,
                    OverlayTexture.f_118083_, pose, buffer, entity.m_9236_(), eid);
            pose.m_85849_();
        }
    }
}
