/*
 * Drives Create's machines directly against a testhost level and checks that the mod's drug and
 * lacing data survives their processing. The machines covered are a mixer and a press over a
 * basin, a belt deployer, a mechanical crafter's recipe grid, a spout and a fan's air current.
 * basin, turning and mixer place block entities and set the machine speed to 128. tank picks a
 * basin tank segment, and laced laces a fluid with an agent at strength 128. Each test builds its
 * own testhost, fills inputs, runs one tick or calls a Create entry point, and then inspects
 * outputs and leftovers.
 */
package net.cytera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.fluids.spout.FillingBySpout;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour.ProcessingResult;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.crafter.RecipeGridHandler;
import com.simibubi.create.content.kinetics.deployer.BeltDeployerCallbacks;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.content.kinetics.fan.AirCurrent;
import com.simibubi.create.content.kinetics.fan.IAirCurrentSource;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.foundation.fluid.SmartFluidTank;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/** Create's machines reaching the mod's mixins: mixer and press over a basin, deployer, crafter, spout, fan. */
public class createtest {
    /**
     * Built with null type and state and placed straight into the level at (x, 64, 0).
     */
    static BasinBlockEntity basin(testhost h, int x) {
        BasinBlockEntity b = new BasinBlockEntity(null, new BlockPos(x, 64, 0), null);
        h.level.setBlockEntity(b);
        return b;
    }

    // A machine placed in the level, turning at 128 rpm.
    static <T extends KineticBlockEntity> T turning(testhost h, T op) {
        // Returns the same instance so callers can chain, as deployer does with initialize.
        h.level.setBlockEntity(op);
        op.setSpeed(128);
        return op;
    }

    /**
     * The returned mixer is unused by the tests; only its placement above the basin matters.
     */
    static MechanicalMixerBlockEntity mixer(testhost h, BasinBlockEntity b) {
        // two blocks above the basin
        return turning(h, new MechanicalMixerBlockEntity(null, b.m_58899_().m_7494_().m_7494_(), null));
    }

    static SmartFluidTank tank(BasinBlockEntity b, boolean output, int seg) {
        // The tank groups are keyed by a boolean where true is the input side, hence the negation.
        // tank(b, false, 0) is the first input segment, which the tests fill.
        return b.getTanks().get(!output).getTanks()[seg].getTank();
    }

    static FluidStack laced(FluidStack fluid, ItemStack agent) {
        // Strength 128 and a null last argument are used for every laced fluid here.
        return vapefluidhandler.lacefluid(fluid, agent, 128, null);
    }

    @Test
    public void mixerlacesdrugonlywithagent() {
        testhost h = new testhost();
        BasinBlockEntity b = basin(h, 0);
        mixer(h, b);
        // Two cocaine and one honey bottle go in. One tick laces a single cocaine with the single
        // agent and empties the agent slot.
        b.getInputInventory().insertItem(0, new ItemStack(items.cocaine.get(), 2), false);
        b.getInputInventory().insertItem(1, new ItemStack(Items.f_42787_), false);
        h.tick(1);
        ItemStack out = b.getOutputInventory().getStackInSlot(0);
        assertEquals(items.cocaine.get(), out.m_41720_());
        assertEquals("minecraft:honey_bottle", drugdatacomponents.getlacingagents(out));
        assertEquals(1, drugdatacomponents.getlacecount(out));
        assertTrue(b.getInputInventory().getStackInSlot(1).m_41619_());
        // the cocaine left has no agent beside it: nothing more is laced
        h.tick(1);
        assertEquals(1, b.getInputInventory().getStackInSlot(0).m_41613_());
        assertEquals(1, b.getOutputInventory().getStackInSlot(0).m_41613_());
        assertTrue(b.getOutputInventory().getStackInSlot(1).m_41619_());
    }

    @Test
    public void mixerlacesandblendsfluids() {
        testhost h = new testhost();
        BasinBlockEntity b = basin(h, 4);
        mixer(h, b);
        // 500 mB of oil plus a honey bottle become 500 mB of laced oil in output segment 0,
        // emptying both the tank and the inventory.
        tank(b, false, 0).fill(new FluidStack(fluids.thcoil.get(), 500), IFluidHandler.FluidAction.EXECUTE);
        b.getInputInventory().insertItem(0, new ItemStack(Items.f_42787_), false);
        h.tick(1);
        FluidStack lacedout = tank(b, true, 0).getFluid();
        assertEquals(500, lacedout.getAmount());
        assertEquals("minecraft:honey_bottle", vapefluidhandler.getagentscsv(lacedout));
        assertTrue(tank(b, false, 0).isEmpty() && b.getInputInventory().isEmpty());
        // plain oil in the input blends with the laced oil in the output into one 1000 mB batch
        tank(b, false, 0).fill(new FluidStack(fluids.thcoil.get(), 500), IFluidHandler.FluidAction.EXECUTE);
        // The new 500 mB merges with the laced output into 1000 mB that still carries the agent.
        // Output segment 1 must stay empty, so the batch was not split.
        h.tick(1);
        FluidStack blend = tank(b, true, 0).getFluid();
        assertEquals(1000, blend.getAmount());
        assertEquals("minecraft:honey_bottle", vapefluidhandler.getagentscsv(blend));
        assertTrue(tank(b, false, 0).isEmpty() && tank(b, true, 1).isEmpty());
    }

    @Test
    public void mixercrossesseeds() {
        testhost h = new testhost();
        BasinBlockEntity b = basin(h, 8);
        mixer(h, b);
        // Two slots each hold 2 seeds with identical strain data. One tick consumes one seed from
        // each slot and puts seeds in the output.
        for (int slot = 0; slot < 2; slot++) {
            ItemStack seed = new ItemStack(items.weedseeds.get(), 2);
            drugdatacomponents.setstraindata(seed, new drugdatacomponents.strainrecord(1f, 1f, 1f, "pine", "Pine Kush"));
            b.getInputInventory().insertItem(slot, seed, false);
        }
        h.tick(1);
        assertEquals(items.weedseeds.get(), b.getOutputInventory().getStackInSlot(0).m_41720_());
        assertEquals(1, b.getInputInventory().getStackInSlot(0).m_41613_());
        assertEquals(1, b.getInputInventory().getStackInSlot(1).m_41613_());
    }

    @Test
    public void presscompactsdrugkeepingdata() {
        testhost h = new testhost();
        BasinBlockEntity b = basin(h, 12);
        turning(h, new MechanicalPressBlockEntity(null, b.m_58899_().m_7494_().m_7494_(), null));
        // All 16 weed are pressed into one block that keeps the same stats, leaving the input
        // empty.
        ItemStack weed = new ItemStack(items.weed.get(), 16);
        drugdatacomponents.setstats(weed, new drugdatacomponents.statsrecord(0.5f, 2f, 0.25f));
        b.getInputInventory().insertItem(0, weed, false);
        h.tick(1);
        ItemStack block = b.getOutputInventory().getStackInSlot(0);
        assertEquals(items.weedblock.get(), block.m_41720_());
        assertEquals(new drugdatacomponents.statsrecord(0.5f, 2f, 0.25f), drugdatacomponents.getstats(block));
        assertTrue(b.getInputInventory().isEmpty());
    }

    static DeployerBlockEntity deployer(testhost h, ItemStack held) {
        DeployerBlockEntity d = new DeployerBlockEntity(null, new BlockPos(0, 66, 20), null);
        // initialize runs after placement and before getPlayer is used to set the held item.
        turning(h, d).initialize();
        d.getPlayer().m_21008_(InteractionHand.MAIN_HAND, held);
        return d;
    }

    // The belt brings the stack under the deployer, which holds and processes it.
    static TransportedItemStackHandlerBehaviour belt(DeployerBlockEntity d, ItemStack stack) {
        // The belt behaviour is built on the deployer itself. Asserting HOLD inside the helper
        // makes a test fail early if the deployer refuses the stack.
        TransportedItemStackHandlerBehaviour belt = new TransportedItemStackHandlerBehaviour(d);
        TransportedItemStack t = new TransportedItemStack(stack);
        belt.insert(t);
        assertEquals(ProcessingResult.HOLD, BeltDeployerCallbacks.onItemReceived(t, belt, d));
        BeltDeployerCallbacks.whenItemHeld(t, belt, d);
        return belt;
    }

    @Test
    public void beltdeployerputscigaretteintopack() {
        testhost h = new testhost();
        // Two cigarettes are held. Processing the pack on the belt stores one with purity 0.4 and
        // leaves 1 in the hand.
        ItemStack cig = new ItemStack(items.cigarette.get(), 2);
        drugdatacomponents.setstats(cig, new drugdatacomponents.statsrecord(0.4f, 1.5f, 0.3f));
        DeployerBlockEntity d = deployer(h, cig);
        TransportedItemStackHandlerBehaviour belt = belt(d, new ItemStack(items.cigarettepack.get()));
        List<ItemStack> inpack = cigarettepackitem.contents(belt.getItems().get(0).stack);
        assertEquals(1, inpack.size());
        assertEquals(0.4f, drugdatacomponents.getstats(inpack.get(0)).purity());
        assertEquals(1, d.getPlayer().m_21205_().m_41613_());
        assertEquals(items.cigarette.get(), d.getPlayer().getSpawnedItemEffects().m_41720_());
    }

    // A held stack of packs is left to Create's activate, whose recipe applier stores the cigarette in a pack.
    @Test
    public void deployerholdingpacksstoresbeltcigarette() {
        testhost h = new testhost();
        // Two packs are held and the belt carries a cigarette. Afterwards the belt stack is a pack
        // storing it, and one pack is left in the hand.
        DeployerBlockEntity d = deployer(h, new ItemStack(items.cigarettepack.get(), 2));
        TransportedItemStackHandlerBehaviour belt = belt(d, new ItemStack(items.cigarette.get()));
        ItemStack pack = belt.getItems().get(0).stack;
        assertEquals(items.cigarettepack.get(), pack.m_41720_());
        assertEquals(items.cigarette.get(), cigarettepackitem.getstored(pack).m_41720_());
        assertEquals(1, d.getPlayer().m_21205_().m_41613_());
    }

    @Test
    public void mechanicalcrafterkeepsdrugdata() {
        testhost h = new testhost();
        // Laced weed and paper sit side by side in row 0 of the crafter grid.
        ItemStack weed = lacinghandler.lacedrug(new ItemStack(items.weed.get()), new ItemStack(Items.f_42787_), 128);
        RecipeGridHandler.GroupedItems grid = new RecipeGridHandler.GroupedItems();
        grid.put(0, 0, weed);
        grid.put(1, 0, new ItemStack(Items.f_42516_));
        ItemStack joint = RecipeGridHandler.tryToApplyRecipe(h.level, grid);
        assertEquals(items.joint.get(), joint.m_41720_());
        assertEquals("minecraft:honey_bottle", drugdatacomponents.getlacingagents(joint));
        assertEquals("bud", drugdatacomponents.getjointmaterial(joint));
    }

    @Test
    public void spoutfillsjointwithspiceonce() {
        testhost h = new testhost();
        // 1000 mB of laced spice and a stack of 2 joints.
        FluidStack spice = laced(new FluidStack(fluids.spice.get(), 1000), new ItemStack(Items.f_42787_));
        ItemStack joints = new ItemStack(items.joint.get(), 2);
        int amount = FillingBySpout.getRequiredAmountForItem(h.level, joints, spice);
        assertEquals(250, amount);
        // Filling takes the 250 mB it asked for, leaving 750. One joint is split off the stack, so
        // the stack keeps 1.
        ItemStack filled = FillingBySpout.fillItem(h.level, amount, joints, spice);
        assertTrue(vapefluidhandler.hasactiveeffect(filled, "spice"));
        assertEquals("minecraft:honey_bottle", drugdatacomponents.getlacingagents(filled));
        assertEquals(750, spice.getAmount());
        assertEquals(1, joints.m_41613_());
        // -1 for an already-filled joint means the spout will not fill it a second time.
        assertEquals(-1, FillingBySpout.getRequiredAmountForItem(h.level, filled, spice));
    }

    @Test
    public void fanblowslacedfluidontoplayer() {
        testhost h = new testhost();
        // The fan sits at (0, 64, 40) blowing east. The basin is 2 blocks east of it and holds
        // 1000 mB of laced oil, and the player stands at x 3.5, past the basin along the current.
        BlockPos fan = new BlockPos(0, 64, 40);
        BasinBlockEntity b = new BasinBlockEntity(null, fan.m_5484_(Direction.EAST, 2), null);
        h.level.setBlockEntity(b);
        tank(b, false, 0).fill(laced(new FluidStack(fluids.thcoil.get(), 1000), new ItemStack(Items.f_42787_)), IFluidHandler.FluidAction.EXECUTE);
        ServerPlayer p = h.player("a");
        p.m_6034_(3.5, 64, 40.5);
        AirCurrent current = new AirCurrent(new IAirCurrentSource() {
            public BlockPos getAirCurrentPos() { return fan; }
            public Level getAirCurrentWorld() { return h.level; }
            public Direction getAirflowOriginSide() { return Direction.EAST; }
            public float getSpeed() { return 128; }
        });
        // rebuild lays out the current from the source before tick applies its effects to the
        // entities in it.
        current.rebuild();
        current.tick();
        // The player must receive the weed high and also an effect from MobEffects.
        assertNotNull(p.m_21124_(effects.weedhigh.get()));
        assertNotNull(p.m_21124_(MobEffects.f_19597_));
    }
}
