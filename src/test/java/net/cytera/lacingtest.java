package net.cytera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

/** Lacing a drug item or fluid with an agent, and what a laced drug does when consumed. */
public class lacingtest {
    static ItemStack spidereyecocaine() {
        return lacinghandler.lacedrug(new ItemStack(items.cocaine.get()), new ItemStack(Items.f_42591_), 128f);
    }

    @Test
    public void lacingchangesthedrugandrefusesnonagents() {
        ItemStack cocaine = new ItemStack(items.cocaine.get());
        ItemStack laced = spidereyecocaine();
        // spider eye: toxic, purity -0.20, potency +0.15, addictiveness +0.15, at cocaine's optimal rpm
        assertEquals(new drugdatacomponents.statsrecord(0.8f, 1.15f, 0.15f), drugdatacomponents.getstats(laced));
        assertEquals("minecraft:spider_eye", drugdatacomponents.getlacing(laced).agent());
        assertEquals("toxic", drugdatacomponents.getlacing(laced).category());
        assertEquals("toxic", drugdatacomponents.getactiveeffect(laced));
        assertEquals(1, drugdatacomponents.getlacecount(laced));
        assertEquals(drugdatacomponents.getdrugname(laced), laced.m_41786_().getString());
        assertNull(cocaine.m_41783_(), "the input is never changed");
        // a sponge is no lacing agent: the drug comes back unchanged
        assertNull(lacinghandler.lacedrug(cocaine, new ItemStack(Items.f_41902_), 128f).m_41783_());
        // a drug fluid takes the agent too
        FluidStack oil = vapefluidhandler.lacefluid(new FluidStack(fluids.thcoil.get(), 1000), new ItemStack(Items.f_42591_), 128f, null);
        assertTrue(vapefluidhandler.hasfluidagent(oil, Items.f_42591_), String.valueOf(oil.getTag()));
        assertEquals(1000, oil.getAmount());
    }

    @Test
    public void consumingalaceddrugappliesitsagent() {
        testhost host = new testhost();
        ServerPlayer p = host.player("a");
        p.m_21008_(InteractionHand.MAIN_HAND, spidereyecocaine());
        p.useItem(InteractionHand.MAIN_HAND);
        host.tick(40);
        assertTrue(p.m_21205_().m_41619_(), "the drug was eaten");
        // applyonconsume("toxic"): poison and weakness; applyspecial("eighteyes"): night vision
        assertTrue(p.m_21023_(MobEffects.f_19614_));
        assertTrue(p.m_21023_(MobEffects.f_19613_));
        assertTrue(p.m_21023_(MobEffects.f_19611_));
    }
}
