/*
 * Draws extra layers over rendered players for drug effects. A player that methhallucinations
 * flags as a shadow gets only a dark tinted body, an optional hat and a few lit eye pixels, all
 * faded by a computed alpha. Any other player can get a black silhouette or a tinted shadow,
 * chosen from effects on mc.f_91074_, plus an eye overlay chosen from the player's own effects.
 * Small textures and the hat model are built once and held in static fields. The eye overlay is
 * copied from the player's skin, cached by UUID and mode, and dropped when the skin location
 * changes; failed builds block retries for 5000 ms.
 */
package net.cytera.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.cytera.config;
import net.cytera.effects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.RegistryObject;

import org.lwjgl.opengl.GL11;

public class drugeffectlayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * True only when the registry object is non-null, has a value, and m_21023_ on the entity
     * accepts that value, so an effect that isn't registered just counts as inactive.
     */
    private static boolean eff(LivingEntity e, RegistryObject<MobEffect> r) {
        return r != null && r.isPresent() && e.m_21023_(r.get());
    }

    /**
     * Null until first use, then shared by every instance of the layer.
     */
    private static ResourceLocation blackskin = null;
    private static ResourceLocation shadowskintex = null;
    private static ResourceLocation hatmaneyestex = null;
    private static ModelPart hatmodelpart = null;
    /**
     * SimpleEntry compares both key and value, so a newly built (UUID, mode) entry finds the one
     * that is already stored.
     */
    private static final Map<AbstractMap.SimpleEntry<UUID, Integer>, ResourceLocation> eyecache = new HashMap<>();
    /**
     * Time in milliseconds of the last failed build for each key, compared against
     * System.currentTimeMillis to delay retries.
     */
    private static final Map<AbstractMap.SimpleEntry<UUID, Integer>, Long> failedskins = new HashMap<>();
    /**
     * The skin location last seen for each player; when it no longer matches, that player's cached
     * overlays are released.
     */
    private static final Map<UUID, ResourceLocation> lastskinmap = new HashMap<>();

    public drugeffectlayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    /**
     * A fully opaque black 64 by 64 texture, created and registered on the first call and reused
     * after that.
     */
    private static ResourceLocation black() {
        if (blackskin == null) {
            NativeImage img = new NativeImage(NativeImage.Format.RGBA, 64, 64, false);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    img.m_84988_(x, y, 0xFF000000);
                }
            }
            DynamicTexture dt = new DynamicTexture(img);
            blackskin = Minecraft.m_91087_().m_91097_().m_118490_("cytera_black_skin", dt);
        }
        return blackskin;
    }

    private static ResourceLocation shadowskin() {
        if (shadowskintex == null) {
            NativeImage img = new NativeImage(NativeImage.Format.RGBA, 64, 64, false);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    // hashed per-pixel noise for a slightly uneven dark tint
                    int h = ((x * 73856093) ^ (y * 19349663)) & 7;
                    // h is always 0..7, so red runs 4..11, green 3..10 and blue 7..14; at x 0, y 0
                    // h is 0, which gives 4, 3, 7. The bytes are packed alpha, blue, green, red
                    // from high to low, the same order build unpacks them.
                    int r = 4 + h;
                    int g = 3 + h;
                    int b = 7 + h;
                    img.m_84988_(x, y, 0xF2000000 | (b << 16) | (g << 8) | r);
                }
            }
            DynamicTexture dt = new DynamicTexture(img);
            shadowskintex = Minecraft.m_91087_().m_91097_().m_118490_("cytera_shadow_skin", dt);
        }
        return shadowskintex;
    }

    /**
     * A transparent 64 by 64 texture with four set pixels on row 12: one colour at x 10 and 13 and
     * another at x 9 and 14.
     */
    private static ResourceLocation hatmaneyes() {
        if (hatmaneyestex == null) {
            NativeImage img = new NativeImage(NativeImage.Format.RGBA, 64, 64, false);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    img.m_84988_(x, y, 0);
                }
            }
            int bright = -660754;
            int soft = -2001692508;
            img.m_84988_(10, 12, bright);
            img.m_84988_(13, 12, bright);
            img.m_84988_(9, 12, soft);
            img.m_84988_(14, 12, soft);
            DynamicTexture dt = new DynamicTexture(img);
            hatmaneyestex = Minecraft.m_91087_().m_91097_().m_118490_("cytera_hatman_eyes", dt);
        }
        return hatmaneyestex;
    }

    /**
     * Three boxes (brim, band, crown) in a 64 by 64 UV space, all at texture offset 0,0. They
     * stack with no gaps: the brim spans y -7.2 to -6.3, the band -8.2 to -7.2 and the crown -12.6
     * to -8.2.
     */
    private static ModelPart hatmodel() {
        if (hatmodelpart == null) {
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition root = mesh.m_171576_();
            root.m_171599_("brim", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-7.5F, -7.2F, -7.5F, 15.0F, 0.9F, 15.0F), PartPose.f_171404_);
            root.m_171599_("band", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4.65F, -8.2F, -4.65F, 9.3F, 1.0F, 9.3F), PartPose.f_171404_);
            root.m_171599_("crown", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4.4F, -12.6F, -4.4F, 8.8F, 4.4F, 8.8F), PartPose.f_171404_);
            hatmodelpart = LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
        }
        return hatmodelpart;
    }

    /**
     * Builds the overlay for mode 0 only; any other mode returns null. While the skin texture is
     * bound it fills an image of the same size through m_85045_, then writes tinted pixels only
     * where the eye rows are bright and grey. The result is registered under a name made from the
     * mode and the UUID. Every failure path returns null, and eye records that as a failed
     * attempt.
     */
    private static ResourceLocation build(AbstractClientPlayer player, int mode) {
        if (mode != 0) return null;
        Minecraft mc = Minecraft.m_91087_();
        ResourceLocation skinloc = player.m_108560_();
        AbstractTexture tex;
        try {
            tex = mc.m_91097_().m_118506_(skinloc);
        } catch (Throwable t) {
            return null;
        }
        if (tex == null) return null;
        int texid;
        try {
            texid = tex.m_117963_();
        } catch (Throwable t) {
            return null;
        }
        // An id of -1 counts as no usable texture.
        if (texid == -1) return null;
        // The previous binding is saved so that every later exit can restore it; without this the
        // skin texture would stay bound for whatever draws next.
        int prevtex = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        int w, h;
        try {
            RenderSystem.bindTexture(texid);
            w = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
            h = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
        } catch (Throwable t) {
            RenderSystem.bindTexture(prevtex);
            return null;
        }
        // Each side must be 64 to 4096: a 64 by 64 skin passes, while one 32 wide or 8192 wide is
        // rejected before any image is allocated.
        if (w < 64 || h < 64 || w > 4096 || h > 4096) {
            RenderSystem.bindTexture(prevtex);
            return null;
        }
        try {
            try (NativeImage skin = new NativeImage(NativeImage.Format.RGBA, w, h, false)) {
                // The earlier binding is restored as soon as the read ends, even if the read
                // throws, because nothing after this needs the skin bound.
                try {
                    skin.m_85045_(0, false);
                } finally {
                    RenderSystem.bindTexture(prevtex);
                }
                // The overlay has the same size as the skin so that pixel coordinates match, and
                // it starts fully transparent so that only tinted pixels show.
                NativeImage overlay = new NativeImage(NativeImage.Format.RGBA, w, h, false);
                for (int x = 0; x < w; x++)
                    for (int y = 0; y < h; y++)
                        overlay.m_84988_(x, y, 0);
                if (mode == 0) {
                    // tint bright, low-saturation pixels of the eye row red
                    for (int sy = 11; sy <= 13; sy++)
                        for (int sx = 8; sx <= 15; sx++) {
                            int px = skin.m_84985_(sx, sy);
                            // Red sits in the low byte, matching how pixels are written; pixels
                            // with alpha below 10 are skipped as empty.
                            int r = px & 0xFF, g = (px >> 8) & 0xFF, b = (px >> 16) & 0xFF, a = (px >> 24) & 0xFF;
                            if (a < 10) continue;
                            int brightness = (r + g + b) / 3;
                            int maxch = Math.max(r, Math.max(g, b));
                            int minch = Math.min(r, Math.min(g, b));
                            int sat = maxch - minch;
                            // Example: a pixel 210, 200, 190 has brightness 200 and saturation 20,
                            // so t = 50/105 ≈ 0.476, giving red 206, green and blue 79 and alpha
                            // 144; brightness 255 gives t = 1 and 235, 100, 100, 160.
                            if (brightness > 150 && sat < 60) {
                                float t = Math.min(1.0F, (brightness - 150) / 105.0F);
                                int rr = (int) (180 + t * 55);
                                int rg = (int) (60 + t * 40);
                                int rb = (int) (60 + t * 40);
                                int ra = (int) (130 + t * 30);
                                overlay.m_84988_(sx, sy, (ra << 24) | (rb << 16) | (rg << 8) | rr);
                            }
                        }
                }
                DynamicTexture result;
                // If the texture can't be created, the overlay image is closed here, since nothing
                // else holds it.
                try {
                    result = new DynamicTexture(overlay);
                } catch (Throwable t) {
                    overlay.close();
                    return null;
                }
                // Example key: "cytera_eye0_" followed by the UUID with its hyphens removed.
                String key = "cytera_eye" + mode + "_" + player.m_20148_().toString().replace("-", "");
                // Once registered, the result is kept by the texture manager; if registration
                // throws, it is closed here instead.
                try {
                    return mc.m_91097_().m_118490_(key, result);
                } catch (Throwable t) {
                    result.close();
                    return null;
                }
            }
        } catch (Throwable t) {
            RenderSystem.bindTexture(prevtex);
            return null;
        }
    }

    /**
     * Returns the cached overlay for this player and mode, or builds it on a miss. A cached
     * location whose lookup returns null or throws is removed and null is returned for this call,
     * so the next call rebuilds it. After a failure, further builds are skipped for 5000 ms: a
     * failure at time 10000 blocks them until 15000.
     */
    private static ResourceLocation eye(AbstractClientPlayer player, int mode) {
        UUID id = player.m_20148_();
        ResourceLocation currentskin;
        try {
            currentskin = player.m_108560_();
        } catch (Throwable t) {
            // If the skin location can't be read, no cache state changes.
            return null;
        }
        // A changed skin location makes both cached modes stale for this player, and their
        // textures are released. The new skin is recorded before rebuilding.
        if (!currentskin.equals(lastskinmap.get(id))) {
            for (int m = 0; m <= 1; m++) {
                ResourceLocation stale = eyecache.remove(new AbstractMap.SimpleEntry<>(id, m));
                if (stale != null) Minecraft.m_91087_().m_91097_().m_118513_(stale);
            }
            lastskinmap.put(id, currentskin);
        }
        AbstractMap.SimpleEntry<UUID, Integer> key = new AbstractMap.SimpleEntry<>(id, mode);
        ResourceLocation cached = eyecache.get(key);
        if (cached != null) {
            try {
                if (Minecraft.m_91087_().m_91097_().m_118506_(cached) != null) return cached;
                eyecache.remove(key);
                return null;
            } catch (Throwable t) {
                eyecache.remove(key);
                return null;
            }
        }
        Long failedtime = failedskins.get(key);
        if (failedtime != null && System.currentTimeMillis() - failedtime < 5000) return null;
        ResourceLocation loc = build(player, mode);
        if (loc != null) {
            eyecache.put(key, loc);
            // A success clears the failure time, so a later failure starts a fresh 5000 ms window.
            failedskins.remove(key);
        } else {
            failedskins.put(key, System.currentTimeMillis());
        }
        return loc;
    }

    /**
     * A flagged shadow player returns after its own drawing. Otherwise the black silhouette or the
     * benadryl shadow (never both) may draw, followed by the eye overlay, which can be added to
     * either.
     */
    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, AbstractClientPlayer player,
                       float limbswing, float limbswingamount, float partialtick, float ageinticks,
                       float netheadyaw, float headpitch) {
        PlayerModel<AbstractClientPlayer> model = m_117386_();
        Minecraft mc = Minecraft.m_91087_();
        if (methhallucinations.isbenadrylshadow(player.m_19879_())) {
            float alpha = methhallucinations.getshadowalpha(player.m_19879_(), partialtick);
            // At or below 0.01 the shadow is fully skipped, and so are the normal overlays.
            if (alpha <= 0.01F) return;
            boolean hatman = methhallucinations.ishatman(player.m_19879_());
            // Each push here is paired with a pop, so the caller's pose is unchanged once this
            // branch ends normally.
            try {
                pose.m_85836_();
                // The hatman is raised, stretched taller and narrowed. When static is above 0.08
                // (jitter above 0.002) and config.reduceflashing is off, it also sways sideways by
                // up to 0.025 times the static value.
                if (hatman) {
                    pose.m_252880_(0F, -0.21F, 0F);
                    pose.m_85841_(0.92F, 1.14F, 0.92F);
                    float jitter = methhallucinations.getbenadrylstatic() * 0.025F;
                    if (jitter > 0.002F && !config.reduceflashing) {
                        pose.m_252880_((float) Math.sin(ageinticks * 3.1F) * jitter, 0F, (float) Math.cos(ageinticks * 2.7F) * jitter);
                    }
                } else {
                    pose.m_252880_(0F, -0.03F, 0F);
                    pose.m_85841_(0.95F, 1.02F, 0.95F);
                }
                model.m_8009_(true);
                // The body uses 89 percent of the fade, clamped to 0..1; at alpha 0.8 that is
                // 0.712.
                float bodyalpha = Math.max(0F, Math.min(1F, alpha * 0.89F));
                VertexConsumer bodybuf = buffer.m_6299_(RenderType.m_110473_(shadowskin()));
                model.m_7695_(pose, bodybuf, 0x200020, OverlayTexture.f_118083_, 1F, 1F, 1F, bodyalpha);
                if (hatman) {
                    // The hat takes on the head part's transform through m_104299_ inside its own
                    // push, so the pose used for the eyes afterwards is unaffected.
                    pose.m_85836_();
                    model.f_102808_.m_104299_(pose);
                    hatmodel().m_104306_(pose, bodybuf, 0x200020, OverlayTexture.f_118083_, 1F, 1F, 1F, bodyalpha);
                    pose.m_85849_();
                }
                // Hatman eyes pulse, with a factor between 0.35 and 0.95, so at alpha 0.8 the eye
                // alpha runs from 0.28 to 0.76; plain shadows use a fixed 0.35, which gives 0.28.
                // Below 0.02 the eyes are not drawn.
                float eyefactor = hatman ? 0.65F + 0.3F * (float) Math.sin(ageinticks * 0.12F) : 0.35F;
                float eyealpha = Math.max(0F, Math.min(1F, alpha * eyefactor));
                if (eyealpha > 0.02F) {
                    VertexConsumer eyebuf = buffer.m_6299_(RenderType.m_110473_(hatmaneyes()));
                    model.f_102808_.m_104306_(pose, eyebuf, 0xF000F0, OverlayTexture.f_118083_, 1F, 1F, 1F, eyealpha);
                }
                pose.m_85849_();
            } catch (Throwable e) {

            }
            return;
        }
        // Both flags test effects on mc.f_91074_ and never apply to that same player;
        // benadrylother is off whenever meth holds, while bloodshot depends on the rendered
        // player's own effects.
        boolean meth = mc.f_91074_ != null && player != mc.f_91074_
                && (eff(mc.f_91074_, effects.methhigh) || eff(mc.f_91074_, effects.crackhigh));
        boolean benadrylother = mc.f_91074_ != null && player != mc.f_91074_ && !meth
                && eff(mc.f_91074_, effects.benadrylhigh);
        boolean bloodshot = eff(player, effects.weedhigh) || eff(player, effects.heroinhigh)
                || eff(player, effects.fentanylhigh) || eff(player, effects.leanhigh);
        if (!meth && !benadrylother && !bloodshot) return;
        try {
            // The silhouette is scaled up 8 percent so that it encloses the normal model, drawn
            // with colour 0, 0, 0 at full alpha.
            if (meth) {
                pose.m_85836_();
                pose.m_85841_(1.08F, 1.08F, 1.08F);
                model.m_8009_(true);
                VertexConsumer buf = buffer.m_6299_(RenderType.m_110458_(black()));
                model.m_7695_(pose, buf, 0xF000F0, OverlayTexture.f_118083_, 0F, 0F, 0F, 1F);
                pose.m_85849_();
            }
            if (benadrylother) {
                // With an intensity of 0.5 the alpha is 0.62, the body alpha 0.5332 and the eye
                // alpha about 0.353.
                float alpha = 0.42F + 0.40F * methhallucinations.getbenadrylintensity();
                float bodyalpha = Math.max(0F, Math.min(1F, alpha * 0.86F));
                pose.m_85836_();
                pose.m_85841_(1.03F, 1.03F, 1.03F);
                model.m_8009_(true);
                VertexConsumer buf = buffer.m_6299_(RenderType.m_110473_(shadowskin()));
                model.m_7695_(pose, buf, 0x200020, OverlayTexture.f_118083_, 1F, 1F, 1F, bodyalpha);
                float eyealpha = Math.max(0F, Math.min(1F, alpha * 0.57F));
                if (eyealpha > 0.02F) {
                    VertexConsumer eyebuf = buffer.m_6299_(
                            RenderType.m_110473_(hatmaneyes()));
                    model.f_102808_.m_104306_(pose, eyebuf, 0xF000F0, OverlayTexture.f_118083_,
                            1F, 1F, 1F, eyealpha);
                }
                pose.m_85849_();
            }
            if (bloodshot) {
                // A null result, from a failed build or a retry that is still delayed, just skips
                // the overlay for this call.
                ResourceLocation eye = eye(player, 0);
                if (eye != null) {
                    pose.m_85836_();
                    // Scaled by 1.002 so the overlay lies just over the base skin, and drawn with
                    // the incoming light so it is shaded like the skin.
                    pose.m_85841_(1.002F, 1.002F, 1.002F);
                    VertexConsumer buf = buffer.m_6299_(RenderType.m_110458_(eye));
                    model.m_7695_(pose, buf, light, OverlayTexture.f_118083_, 1F, 1F, 1F, 1F);
                    pose.m_85849_();
                }
            }
        } catch (Throwable t) {

            // After any error in these draws both maps are emptied, so overlays are rebuilt and
            // failed skins are retried right away on the next call.
            eyecache.clear();
            failedskins.clear();
        }
    }
}
