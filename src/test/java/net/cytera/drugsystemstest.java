package net.cytera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import net.cytera.client.clienthandler;
import net.cytera.network.visualsyncpacket;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import org.junit.jupiter.api.Test;

/** The drug systems, driven by the host's ticks, effect events, network and tooltips. */
public class drugsystemstest {
    static void give(ServerPlayer p, MobEffect effect, int duration, int amp) {
        p.m_7292_(new MobEffectInstance(effect, duration, amp, false, false, true));
    }

    static boolean done(testhost h, ServerPlayer p, String id) {
        var adv = h.server.m_129889_().m_136041_(new ResourceLocation("cytera", id));
        return adv != null && p.m_8960_().m_135996_(adv).m_8193_();
    }

    // A high's modifiers come with it and go at its expiry; its tick work runs at its interval;
    // an overdose hurts with the mod's damage type.
    @Test
    public void highticksandoverdosedamage() {
        testhost h = new testhost();
        ServerPlayer p = h.player("meth");
        UUID speedmod = UUID.fromString("C3F08671-12EE-429C-A235-86A9BC120DF9");
        give(p, effects.methhigh.get(), 70, 0);
        assertEquals(0.135, p.getAttributes().getValue(Attributes.f_22279_), 1e-6);
        h.tick(59);
        assertFalse(p.m_21023_(MobEffects.f_19611_));
        assertEquals(1.0f, p.m_36324_().getExhaustionLevel(), 1e-6); // 0.5 at ticks 20 and 40
        h.tick(1);
        assertTrue(p.m_21023_(MobEffects.f_19611_)); // night vision every 60
        h.tick(10);
        assertFalse(p.m_21023_(effects.methhigh.get()));
        assertNull(p.getAttributes().getInstance(Attributes.f_22279_).getModifier(speedmod));

        ServerPlayer q = h.player("od");
        give(q, effects.overdose.get(), 480, 0);
        h.tick(25 - q.f_19797_ % 25);
        assertEquals(17.5f, q.m_21223_(), 1e-6);
        assertEquals("cytera:overdose", q.getLastDamageSource().key().m_135782_().toString());
    }

    // Tolerance rises with use, decays every 600 ticks, crossing 0.45 brings withdrawal, and a
    // high running out brings its comedown.
    @Test
    public void toleranceandwithdrawal() {
        testhost h = new testhost();
        ServerPlayer p = h.player("tol");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(items.meth.get()));
        h.level.f_46441_.setSeed(7); // no overdose roll passes
        p.useItem(InteractionHand.MAIN_HAND);
        h.tick(32); // eaten: 0.05 + addictiveness 0 * 0.1
        assertEquals(0.05f, tolerancehandler.gettolerance(p, "cocaine"), 1e-6); // one stimulant pool
        h.tick(600 - p.f_19797_);
        assertEquals(0.02f, tolerancehandler.gettolerance(p, "stimulant"), 1e-6);
        assertFalse(p.m_21023_(MobEffects.f_19599_));
        h.level.f_46441_.setSeed(31337); // the crash roll passes
        tolerancehandler.addtolerance(p, "crack", 0.45f);
        assertEquals(192, p.m_21124_(MobEffects.f_19599_).m_19557_()); // 80 + (int) (240 * 0.47)

        ServerPlayer q = h.player("comedown");
        give(q, effects.heroinhigh.get(), 5, 0);
        h.tick(5);
        assertFalse(q.m_21023_(effects.heroinhigh.get()));
        assertEquals(2, q.m_21124_(MobEffects.f_19613_).m_19564_());
        assertEquals(1600, q.m_21124_(MobEffects.f_19599_).m_19557_());
    }

    // A dangerous combination brings an overdose; heroin needs amplifier 1 to clash with cocaine.
    @Test
    public void combinationoverdose() {
        testhost h = new testhost();
        ServerPlayer light = h.player("light"), heavy = h.player("heavy");
        for (ServerPlayer p : List.of(light, heavy)) give(p, effects.cocainehigh.get(), 2000, 0);
        give(light, effects.heroinhigh.get(), 2000, 0);
        give(heavy, effects.heroinhigh.get(), 2000, 1);
        h.tick(60);
        assertFalse(light.m_21023_(effects.overdose.get()));
        assertEquals(480, heavy.m_21124_(effects.overdose.get()).m_19557_());
        assertTrue(done(h, heavy, "overdose_advance"));
    }

    // Lacing specials count down; zombie turns its visual on and, at its end, off again; the
    // light block follows the feet and is removed at the end.
    @Test
    public void lacingspecials() {
        testhost h = new testhost();
        ServerPlayer p = h.player("laced");
        give(p, effects.weedhigh.get(), 1000, 0);
        p.getPersistentData().m_128405_("cytera_zombie", 102);
        p.getPersistentData().m_128405_("cytera_light", 3);
        h.tick(1);
        BlockPos feet = p.m_20183_();
        assertTrue(h.level.m_8055_(feet).m_60713_(Blocks.f_152480_));
        assertEquals(14, h.level.m_8055_(feet).m_61143_(LightBlock.f_153657_));
        h.tick(3);
        assertFalse(h.level.m_8055_(feet).m_60713_(Blocks.f_152480_));
        h.tick(96);
        assertTrue(clienthandler.hasvisual(p.m_19879_(), visualsyncpacket.zombifying)); // re-sent on tick 100
        h.tick(2);
        assertFalse(clienthandler.hasvisual(p.m_19879_(), visualsyncpacket.zombifying));
        assertEquals(-20, p.getPersistentData().m_128451_("cytera_zombie"));
        h.tick(20);
        assertFalse(p.getPersistentData().m_128441_("cytera_zombie"));

        ServerPlayer q = h.player("leaves"); // logging out takes the light block away
        q.m_6034_(3, 0, 3);
        give(q, effects.weedhigh.get(), 1000, 0);
        q.getPersistentData().m_128405_("cytera_light", 100);
        h.tick(1);
        assertTrue(h.level.m_8055_(q.m_20183_()).m_60713_(Blocks.f_152480_));
        h.server.getPlayerList().removePlayer(q);
        assertFalse(h.level.m_8055_(q.m_20183_()).m_60713_(Blocks.f_152480_));

        ServerPlayer r = h.player("travels"); // so does changing dimension, in the old dimension
        r.m_6034_(6, 0, 6);
        give(r, effects.weedhigh.get(), 1000, 0);
        r.getPersistentData().m_128405_("cytera_light", 100);
        h.tick(1);
        assertTrue(h.level.m_8055_(r.m_20183_()).m_60713_(Blocks.f_152480_));
        r.changeDimension(new ServerLevel(h.server, ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether"))));
        assertFalse(h.level.m_8055_(r.m_20183_()).m_60713_(Blocks.f_152480_));
    }

    // A synced high reaches the players tracking its owner; a visual reaches clienthandler
    // and goes off once the high is gone.
    @Test
    public void effectandvisualsync() {
        testhost h = new testhost();
        ServerPlayer high = h.player("high"), watcher = h.player("watcher");
        give(high, effects.weedhigh.get(), 1000, 0);
        var seen = watcher.f_8906_.getSentPackets();
        assertTrue(seen.get(seen.size() - 1) instanceof ClientboundUpdateMobEffectPacket u && u.getEntityId() == high.m_19879_());
        high.getPersistentData().m_128379_("cytera_cookiewave", true);
        visualsyncmanager.queue(high, visualsyncpacket.cookiewave, true);
        h.tick(1);
        assertTrue(clienthandler.hasvisual(high.m_19879_(), visualsyncpacket.cookiewave));
        high.m_21195_(effects.weedhigh.get());
        assertTrue(seen.get(seen.size() - 1) instanceof ClientboundRemoveMobEffectPacket);
        h.tick(1);
        assertFalse(clienthandler.hasvisual(high.m_19879_(), visualsyncpacket.cookiewave));
    }

    // A DMT high at amplifier 2 grants the breakthrough advancement.
    @Test
    public void advancementgranted() {
        testhost h = new testhost();
        ServerPlayer p = h.player("dmt");
        give(p, effects.dmthigh.get(), 200, 1);
        h.tick(1);
        assertFalse(done(h, p, "break_through"));
        give(p, effects.dmthigh.get(), 200, 2);
        h.tick(1);
        assertTrue(done(h, p, "break_through"));
    }

    // The advanced tooltip adds the formula line under the name; a laced drug shows its stats and
    // agents to its maker only, seen on the maker's own client.
    @Test
    public void tooltipstats() {
        ServerPlayer laceman = new testhost().player("maker");
        ItemStack laced = lacinghandler.lacedrug(new ItemStack(items.cocaine.get()), new ItemStack(Items.f_42403_), 0,
                laceman.m_20148_().toString());
        LocalPlayer maker = new LocalPlayer(new ClientLevel(), testhost.profile("maker"));
        LocalPlayer other = new LocalPlayer(new ClientLevel(), testhost.profile("other"));
        String formula = drugregistry.getstructure(laced).text();
        List<String> shown = lines(laced.m_41651_(maker, TooltipFlag.ADVANCED));
        assertEquals(formula, shown.get(1));
        assertTrue(shown.contains("tooltip.cytera.lacing(Gunpowder)"), shown.toString());
        assertTrue(shown.stream().anyMatch(l -> l.startsWith("tooltip.cytera.purity(")), shown.toString());
        List<String> hidden = lines(laced.m_41651_(other, TooltipFlag.NORMAL));
        assertFalse(hidden.contains(formula) || hidden.stream().anyMatch(l -> l.startsWith("tooltip.cytera.")), hidden.toString());
    }

    static List<String> lines(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }
}
