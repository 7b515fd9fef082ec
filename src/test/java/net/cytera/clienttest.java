/*
 * Exercises the mod's client-side behaviour against one shared Minecraft instance by driving
 * client ticks and rendered frames and then reading the resulting shader chain, camera, sounds,
 * textures, GUI fills and model parts. join must run before a test touches level or me. It builds
 * a fresh ClientLevel and LocalPlayer and installs them on the instance. high applies an effect
 * for a fixed long duration, and ticks advances the client. leave runs after every test and undoes
 * the key, camera and level changes so they do not leak into the next one.
 */
package net.cytera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.NativeImage;
import java.util.UUID;
import net.cytera.client.clienthandler;
import net.cytera.client.drugeffectlayer;
import net.cytera.client.methhallucinations;
import net.cytera.client.villagerdruglayer;
import net.cytera.network.visualsyncpacket;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A local player in a client level, driven by client ticks and rendered frames. */
public class clienttest {
    /**
     * Obtained from a static accessor rather than built per test, so anything a test sets on it
     * has to be undone in leave.
     */
    final Minecraft mc = Minecraft.m_91087_();
    /**
     * Set only by join. It stays null in tests that never call join, such as modelpredicates.
     */
    ClientLevel level;
    LocalPlayer me;

    /**
     * Each call replaces the previous level and player. The random UUID gives every joined player
     * a distinct profile id, while the name stays "me".
     */
    LocalPlayer join() {
        level = new ClientLevel();
        me = new LocalPlayer(level, new GameProfile(UUID.randomUUID(), "me"));
        mc.setLevel(level, me);
        return me;
    }

    /**
     * Releases the forward key and restores first person first, then clears the level. The final
     * tick lets the client run once with no level before the next test starts.
     */
    @AfterEach
    void leave() {
        // cameraandmovement leaves this key held down.
        mc.f_91066_.keyUp.setDown(false);
        // methandbenadryl switches the camera to third person.
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        mc.setLevel(null, null);
        mc.tick();
    }

    /**
     * A duration of 4000 ticks outlasts every tick count used here, the longest being the 600-tick
     * poll, so the effect is still active when assertions run. amp is passed through as the
     * amplifier.
     */
    void high(RegistryObject<MobEffect> eff, int amp) {
        me.m_7292_(new MobEffectInstance(eff.get(), 4000, amp));
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) mc.tick();
    }

    /**
     * Reads from pass 0 of the game renderer's current post chain, so it is only meaningful after
     * a render has installed a chain.
     */
    float uniform(String name) {
        return mc.f_91063_.m_109149_().getPasses().get(0).m_110074_().getUniform(name).get();
    }

    @Test
    public void modelpredicates() {
        ResourceLocation fill = new ResourceLocation("cytera", "fill"), kind = new ResourceLocation("cytera", "kind");
        Item baggie = items.baggie.get();
        ItemStack bag = new ItemStack(baggie);
        // A baggie with nothing stored reports fill 0.
        assertEquals(0f, ItemProperties.getProperty(baggie, fill).call(bag, null, null, 0));
        // After 5 meth are stored, fill reads 1 and kind reads the asserted 0.44.
        baggieitem.setstored(bag, new ItemStack(items.meth.get(), 5));
        assertEquals(1f, ItemProperties.getProperty(baggie, fill).call(bag, null, null, 0));
        assertEquals(0.44f, ItemProperties.getProperty(baggie, kind).call(bag, null, null, 0));
        ItemStack pen = new ItemStack(items.dabpen.get());
        drugdatacomponents.setfluid(pen, "dmt");
        // A dmt pen with 150 hits is expected to report a fill_level of 0.5.
        drugdatacomponents.sethits(pen, 150);
        assertEquals(0.5f, ItemProperties.getProperty(items.dabpen.get(), new ResourceLocation("cytera", "fill_level")).call(pen, null, null, 0));
    }

    @Test
    public void shaders() {
        join();
        high(effects.lsdhigh, 1);
        // The effect is applied and ticked before the first render, because the chain is only
        // checked after a render.
        ticks(2);
        mc.render(0f);
        PostChain chain = mc.f_91063_.m_109149_();
        assertEquals("cytera:shaders/post/lsd.json", chain.m_110022_());
        assertTrue(uniform("Lsd") > 0f);
        // the camera entity changing does not drop our chain (gamerenderermixin)
        mc.setCameraEntity(me);
        // The same chain object must still be installed, not merely one with the same name.
        assertEquals(chain, mc.f_91063_.m_109149_());
        // lsd ends, benzos starts: the lsd chain fades out, then benzos gets its own
        me.m_21195_(effects.lsdhigh.get());
        high(effects.benzoshigh, 0);
        // 80 ticks cover both the lsd fade-out and the switch, and the chain is checked only after
        // all of them.
        ticks(80);
        mc.render(0f);
        assertEquals("cytera:shaders/post/benzos.json", mc.f_91063_.m_109149_().m_110022_());
        assertTrue(uniform("Benzos") > 0f);
    }

    @Test
    public void cameraandmovement() {
        join();
        mc.render(0f);
        // benzos alone: the camera lags behind a turn
        high(effects.benzoshigh, 0);
        // The camera value asserted after one render at partial tick 0 is 4.5, far short of the 90
        // set on the player.
        me.m_146922_(90f);
        mc.render(0f);
        assertEquals(4.5f, mc.f_91063_.m_109153_().m_90590_(), 1e-3);
        // Benzos is removed and ticked away before heroin, so the heroin checks start without the
        // lagging camera.
        me.m_21195_(effects.benzoshigh.get());
        ticks(1);
        high(effects.heroinhigh, 0);
        mc.f_91066_.keyUp.setDown(true);
        // After one tick with forward held, the forward input must lie strictly between 0 and 0.1.
        // The failure message prints the actual value.
        ticks(1);
        // heroin: forward input eases in slowly
        assertTrue(me.input.f_108567_ > 0f && me.input.f_108567_ < 0.1f, "" + me.input.f_108567_);
        ticks(10);
        // Ten more ticks let the input and breathing develop, and partial tick 0.5 renders between
        // ticks.
        mc.render(0.5f);
        // heroin: breathing roll and a narrowed field of view
        assertNotEquals(0f, mc.f_91063_.getCameraRoll());
        assertTrue(mc.f_91063_.getLastFov() < 68.0, "" + mc.f_91063_.getLastFov());
    }

    @Test
    public void dmtbreakthrough() {
        join();
        // Amplifier 2 is used, and a single tick is enough for the breakthrough to report active.
        high(effects.dmthigh, 2);
        ticks(1);
        assertTrue(net.cytera.client.dmtbreakthrough.isactive());
        assertFalse(mc.startAttack());
        // The played-sound count is taken before the 60 ticks, so the sublist from it to the new
        // size holds exactly the sounds played during them.
        int before = mc.getSoundManager().getPlayed().size();
        ticks(60);
        // the storm began with its sound, the heartbeat runs
        assertTrue(mc.getSoundManager().getPlayed().subList(before, mc.getSoundManager().getPlayed().size()).stream()
                .anyMatch(s -> s.getSoundEvent() == SoundEvents.f_12563_ && s.getPitch() == 0.4f));
        mc.render(0f);
        // the camera floats away from the eyes (cameramixin)
        assertNotEquals(me.m_20188_(), mc.f_91063_.m_109153_().m_90583_().f_82480_, 1e-3);
        assertNotEquals(0f, mc.f_91063_.getCameraRoll());
    }

    @Test
    public void methandbenadryl() {
        join();
        // Third person is set before meth so the test can see meth force first person after one
        // tick.
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        high(effects.methhigh, 0);
        ticks(1);
        assertEquals(CameraType.FIRST_PERSON, mc.f_91066_.m_92176_());
        me.m_21195_(effects.methhigh.get());
        // a floor to stand on, for shadows to appear on
        for (int x = -20; x <= 20; x++)
            for (int z = -20; z <= 20; z++) level.m_46597_(new BlockPos(x, -1, z), Blocks.STONE.m_49966_());
        // The loop polls for up to 600 ticks and stops at the first RemotePlayer in the level.
        // join adds none, so any that appears came from the benadryl high.
        high(effects.benadrylhigh, 4);
        Entity shadow = null;
        for (int i = 0; i < 600 && shadow == null; i++) {
            mc.tick();
            shadow = level.entities().stream().filter(e -> e instanceof RemotePlayer).findFirst().orElse(null);
        }
        assertNotNull(shadow);
        // The shadow is recognised by its entity id.
        assertTrue(methhallucinations.isbenadrylshadow(shadow.m_19879_()));
        mc.render(1f);
        // drawn as a shadow (drugeffectlayer), and the delirium's dark edges on the hud
        assertNotNull(mc.m_91097_().m_118506_(new ResourceLocation("minecraft", "dynamic/cytera_shadow_skin_1")));
        assertTrue(mc.f_91063_.getLastGui().fills.size() > 8);
    }

    @Test
    public void renderlayers() {
        // Renderer registration is checked before join, since it needs no level.
        var skins = mc.getEntityRenderDispatcher().getSkinMap();
        PlayerRenderer renderer = (PlayerRenderer) skins.get("default");
        assertTrue(renderer.getLayers().stream().anyMatch(l -> l instanceof drugeffectlayer));
        LivingEntityRenderer<?, ?> vr = (LivingEntityRenderer<?, ?>) mc.getEntityRenderDispatcher().renderers.get(EntityType.f_20492_);
        assertTrue(vr.getLayers().stream().anyMatch(l -> l instanceof villagerdruglayer));
        join();
        // a stoned player with a white-eyed skin gets a red-eyed overlay built from it
        RemotePlayer other = new RemotePlayer(level, new GameProfile(UUID.randomUUID(), "other"));
        ResourceLocation skin = new ResourceLocation("cytera", "test/skin.png");
        NativeImage img = new NativeImage(NativeImage.Format.RGBA, 64, 64, false);
        // Every pixel is set to opaque white, so each byte of every pixel is 255.
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.m_84988_(x, y, 0xFFFFFFFF);
        mc.m_91097_().register(skin, new DynamicTexture(img));
        other.setSkin(skin, "default");
        // Fixed entity ids: 77 for the player and 78 for the villager. handlevisual addresses the
        // villager by its id.
        level.addPlayer(77, other);
        other.m_7292_(new MobEffectInstance(effects.weedhigh.get(), 4000, 0));
        Villager villager = new Villager(EntityType.f_20492_, level);
        level.m_104630_(78, villager);
        clienthandler.handlevisual(78, visualsyncpacket.villagerredeyes, true);
        mc.render(0f);
        // The player's UUID without dashes goes into the name of the eye texture that is looked up
        // below.
        String uuid = other.m_20148_().toString().replace("-", "");
        DynamicTexture eyes = (DynamicTexture) mc.m_91097_().m_118506_(new ResourceLocation("minecraft", "dynamic/cytera_eye0_" + uuid + "_1"));
        assertNotNull(eyes);
        // The lowest byte of pixel (10, 12) is expected to be 235, which differs from the 255 of
        // the white source, so the overlay really altered the skin.
        assertEquals(235, eyes.getPixels().m_84985_(10, 12) & 0xFF);
        assertNotNull(mc.m_91097_().m_118506_(new ResourceLocation("minecraft", "dynamic/cytera_villager_redeyes_1")));
    }

    @Test
    public void bodyshape() {
        join();
        RemotePlayer other = new RemotePlayer(level, new GameProfile(UUID.randomUUID(), "other"));
        level.addPlayer(79, other);
        // The default renderer's model object is read after each render, so the assertions see the
        // part values set for the last entity drawn.
        PlayerModel<?> model = ((PlayerRenderer) mc.getEntityRenderDispatcher().getSkinMap().get("default")).m_7200_();
        clienthandler.handlevisual(79, visualsyncpacket.bighead, true);
        mc.render(0f);
        // bighead on gives this part a value of 2.0. Turning it off restores 1.0 on the next
        // render.
        assertEquals(2.0f, model.f_102808_.f_233553_);
        clienthandler.handlevisual(79, visualsyncpacket.bighead, false);
        mc.render(0f);
        assertEquals(1.0f, model.f_102808_.f_233553_);
        // a seizing swimmer's hat and sleeves follow the shaking head and arms
        other.setPose(Pose.SWIMMING);
        clienthandler.handlevisual(79, visualsyncpacket.seizure, true);
        mc.render(0.5f);
        // The first part must be moved off 0, and the next two assertions require each paired part
        // to carry the same value as the part it follows.
        assertNotEquals(0f, model.f_102808_.f_104205_);
        assertEquals(model.f_102808_.f_104205_, model.f_102809_.f_104205_);
        assertEquals(model.f_102811_.f_104203_, model.f_103375_.f_104203_);
    }
}
