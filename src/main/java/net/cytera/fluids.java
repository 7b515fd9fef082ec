/*
 * Registers four mod fluids, each as a FluidType, a source and a flowing fluid, a liquid block, a
 * bucket item, and the ForgeFlowingFluid.Properties that tie them together. Fluid types and fluids
 * go into the two DeferredRegisters here, while blocks and buckets go into blocks.reg and
 * items.reg. init attaches the first two registers to the bus. Every type built by makefluidtype
 * passes extra data between fluid stacks and buckets through vapefluidhandler, and the custom
 * liquid block keeps the per-position data in fluidworlddata in step with the block.
 */
package net.cytera;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.joml.Vector3f;

public class fluids {
    public static final DeferredRegister<FluidType> types = DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "cytera");
    public static final DeferredRegister<Fluid> reg = DeferredRegister.create(ForgeRegistries.FLUIDS, "cytera");
    public static void init(IEventBus bus) {
        types.register(bus);
        reg.register(bus);
    }
    /**
     * Builds an anonymous FluidType from a description key, density, viscosity, an ARGB tint and
     * an RGB fog colour with each component between 0 and 1. Every fluid here is one of these
     * types, differing only in those numbers.
     */
    private static FluidType makefluidtype(String descid, int density, int viscosity, int tint, float fogr, float fogg, float fogb) {
        return new FluidType(FluidType.Properties.create().descriptionId(descid).density(density).viscosity(viscosity)) {
            @Override
            public ItemStack getBucket(FluidStack stack) {
                // The base bucket is made first and then receives the stack's extra data through
                // vapefluidhandler.copyfromfluid, so a filled bucket keeps what the fluid carried.
                ItemStack bucket = super.getBucket(stack);
                vapefluidhandler.copyfromfluid(stack, bucket);
                return bucket;
            }
            @Override
            public Component getDescription(FluidStack stack) {
                String name = vapefluidhandler.getfluiddrugname(stack);
                // When getfluiddrugname gives an empty string, the stock description from the
                // description key is used instead.
                if (!name.isEmpty()) {
                    return Component.m_237113_(name).m_130940_(ChatFormatting.LIGHT_PURPLE);
                }
                return super.getDescription(stack);
            }
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                ResourceLocation still = ResourceLocation.m_214293_("minecraft", "block/water_still");
                ResourceLocation flow = ResourceLocation.m_214293_("minecraft", "block/water_flow");
                consumer.accept(new IClientFluidTypeExtensions() {
                    @Override public ResourceLocation getStillTexture() {return still;}
                    @Override public ResourceLocation getFlowingTexture() {return flow;}
                    @Override public ResourceLocation getOverlayTexture() {return still;}
                    @Override public ResourceLocation getRenderOverlayTexture(Minecraft mc) {return null;}
                    @Override public int getTintColor() {return tint;}

                    public Vector3f modifyFogColor(Camera camera, float partialtick, ClientLevel level,
                                                   int renderdistance, float darkenworldamount,
                                                   Vector3f fluidfogcolor) {
                        return new Vector3f(fogr, fogg, fogb);
                    }
                    @Override
                    public void modifyFogRender(Camera camera, FogRenderer.FogMode mode,
                                                float renderdistance, float partialtick,
                                                float neardistance, float fardistance,
                                                FogShape shape) {
                        // Fog that starts at 0 and ends at 0.85 blocks makes the view almost fully
                        // fogged as soon as the camera is in the fluid, in the colour returned by
                        // modifyFogColor.
                        RenderSystem.setShaderFogStart(0.0F);
                        RenderSystem.setShaderFogEnd(0.85F);
                    }
                });
            }
        };
    }
    /**
     * Density 1100 and viscosity 1500 are above Forge's FluidType defaults of 1000 and 1000, so
     * thc oil is heavier and slower than a default fluid.
     */
    public static final RegistryObject<FluidType> thcoiltype =
            types.register("thc_oil", () -> makefluidtype("fluid.cytera.thc_oil", 1100, 1500, -2443948, 0.55f, 0.38f, 0.08f));
    /**
     * Referring to thcoilprops through the class name lets this lambda use a field declared
     * further down. The supplier runs only at registration, after the static initializer has
     * assigned that field. The anonymous source returns false from m_6760_ for every level.
     */
    public static final RegistryObject<FlowingFluid> thcoil = reg.register("thc_oil",
            () -> new ForgeFlowingFluid.Source(fluids.thcoilprops) {protected boolean m_6760_(Level level) {return false;}});
    public static final RegistryObject<FlowingFluid> thcoilflowing = reg.register("thc_oil_flowing", () -> new ForgeFlowingFluid.Flowing(fluids.thcoilprops));
    public static final RegistryObject<LiquidBlock> thcoilblock = blocks.reg.register("thc_oil_block",
            () -> new customliquidblock(thcoil, BlockBehaviour.Properties.m_60926_(Blocks.f_49990_).m_222994_()));
    public static final RegistryObject<Item> thcoilbucket = items.reg.register("thc_oil_bucket",
            () -> new customfluidbucket(thcoil, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));
    /**
     * The properties hold the registry objects, not their values, so those resolve only when the
     * fluids are used. slopeFindDistance 2 limits how far the flow searches for a downhill path.
     * levelDecreasePerBlock 2 lowers the level by two per block, so the fluid spreads about half
     * as far as with one. tickRate 30 waits 30 game ticks between flow updates.
     */
    public static final ForgeFlowingFluid.Properties thcoilprops = new ForgeFlowingFluid.Properties(thcoiltype, thcoil, thcoilflowing)
            .bucket(thcoilbucket).block(thcoilblock).slopeFindDistance(2).levelDecreasePerBlock(2).tickRate(30);
    /**
     * Same pattern as thc oil, with slightly lower density and viscosity and a faster tick rate of
     * 25.
     */
    public static final RegistryObject<FluidType> dmtoiltype =
            types.register("dmt_oil", () -> makefluidtype("fluid.cytera.dmt_oil", 1080, 1200, -2443948, 0.58f, 0.40f, 0.08f));
    public static final RegistryObject<FlowingFluid> dmtoil = reg.register("dmt_oil",
            () -> new ForgeFlowingFluid.Source(fluids.dmtoilprops) {protected boolean m_6760_(Level level) {return false;}});
    public static final RegistryObject<FlowingFluid> dmtoilflowing = reg.register("dmt_oil_flowing", () -> new ForgeFlowingFluid.Flowing(fluids.dmtoilprops));
    public static final RegistryObject<LiquidBlock> dmtoilblock = blocks.reg.register("dmt_oil_block",
            () -> new customliquidblock(dmtoil, BlockBehaviour.Properties.m_60926_(Blocks.f_49990_).m_222994_()));
    public static final RegistryObject<Item> dmtoilbucket = items.reg.register("dmt_oil_bucket",
            () -> new customfluidbucket(dmtoil, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));
    public static final ForgeFlowingFluid.Properties dmtoilprops = new ForgeFlowingFluid.Properties(dmtoiltype, dmtoil, dmtoilflowing)
            .bucket(dmtoilbucket).block(dmtoilblock).slopeFindDistance(2).levelDecreasePerBlock(2).tickRate(25);
    public static final RegistryObject<FluidType> nicotineliquidtype =
            types.register("nicotine_liquid", () -> makefluidtype("fluid.cytera.nicotine_liquid", 1040, 900, -5218272, 0.35f, 0.18f, 0.04f));
    public static final RegistryObject<FlowingFluid> nicotineliquid = reg.register("nicotine_liquid",
            () -> new ForgeFlowingFluid.Source(fluids.nicotineliquidprops) {protected boolean m_6760_(Level level) {return false;}});
    public static final RegistryObject<FlowingFluid> nicotineliquidflowing = reg.register("nicotine_liquid_flowing", () -> new ForgeFlowingFluid.Flowing(fluids.nicotineliquidprops));
    public static final RegistryObject<LiquidBlock> nicotineliquidblock = blocks.reg.register("nicotine_liquid_block",
            () -> new customliquidblock(nicotineliquid, BlockBehaviour.Properties.m_60926_(Blocks.f_49990_).m_222994_()));
    public static final RegistryObject<Item> nicotineliquidbucket = items.reg.register("nicotine_liquid_bucket",
            () -> new customfluidbucket(nicotineliquid, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));
    public static final ForgeFlowingFluid.Properties nicotineliquidprops = new ForgeFlowingFluid.Properties(nicotineliquidtype, nicotineliquid, nicotineliquidflowing)
            .bucket(nicotineliquidbucket).block(nicotineliquidblock).slopeFindDistance(2).levelDecreasePerBlock(2).tickRate(25);
    /**
     * Spice repeats thc oil's type numbers and tick rate exactly, so the two differ only in names
     * and registry entries.
     */
    public static final RegistryObject<FluidType> spicetype =
            types.register("spice", () -> makefluidtype("fluid.cytera.spice", 1100, 1500, -2443948, 0.55f, 0.38f, 0.08f));
    public static final RegistryObject<FlowingFluid> spice = reg.register("spice",
            () -> new ForgeFlowingFluid.Source(fluids.spiceprops) {protected boolean m_6760_(Level level) {return false;}});
    public static final RegistryObject<FlowingFluid> spiceflowing = reg.register("spice_flowing", () -> new ForgeFlowingFluid.Flowing(fluids.spiceprops));
    public static final RegistryObject<LiquidBlock> spiceblock = blocks.reg.register("spice_block",
            () -> new customliquidblock(spice, BlockBehaviour.Properties.m_60926_(Blocks.f_49990_).m_222994_()));
    public static final RegistryObject<Item> spicebucket = items.reg.register("spice_bucket",
            () -> new customfluidbucket(spice, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));
    public static final ForgeFlowingFluid.Properties spiceprops = new ForgeFlowingFluid.Properties(spicetype, spice, spiceflowing)
            .bucket(spicebucket).block(spiceblock).slopeFindDistance(2).levelDecreasePerBlock(2).tickRate(30);
    /**
     * Liquid block that keeps fluidworlddata in step with itself. It copies saved data into
     * picked-up buckets and drops the saved entry once the fluid is taken or the block is
     * replaced.
     */
    public static class customliquidblock extends LiquidBlock {
        public customliquidblock(Supplier<? extends FlowingFluid> fluid, BlockBehaviour.Properties props) {super(fluid, props);}
        @Override
        public ItemStack m_142598_(LevelAccessor level, BlockPos pos, BlockState state) {
            FluidStack saved = null;
            // Saved data is read only for a state whose f_54688_ is 0 on a server level. It is
            // read before super runs, so the lookup sees the entry as it was before the pick-up.
            if (level instanceof ServerLevel sl && state.m_61143_(f_54688_) == 0) {
                saved = fluidworlddata.get(sl).getchecked(sl, pos);
            }
            ItemStack stack = super.m_142598_(level, pos, state);
            // Data is copied only when super returned a non-empty stack and the saved fluid
            // normalizes to the same fluid as this block. For example, saved data for a different
            // fluid at this position is ignored, and the bucket keeps its default contents.
            if (!stack.m_41619_() && saved != null && !saved.isEmpty() &&
                    vapefluidhandler.normalizefluid(saved.getFluid()) == vapefluidhandler.normalizefluid(getFluid())) {
                vapefluidhandler.copyfromfluid(saved, stack);
            }
            // The entry is removed whenever something was picked up, even when its data was not
            // copied, so old data cannot attach to a fluid placed here later.
            if (!stack.m_41619_() && level instanceof ServerLevel sl) {
                fluidworlddata.get(sl).remove(pos);
            }
            return stack;
        }
        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newstate, boolean moved) {
            super.m_6810_(state, level, pos, newstate, moved);
            // The entry survives only when the new state is the same block and
            // newstate.m_60819_().m_76170_() holds. For example, changing to another block, or to
            // this block with that check false, removes the data for pos.
            if (!level.f_46443_ && level instanceof ServerLevel sl &&
                    (!state.m_60713_(newstate.m_60734_()) || !newstate.m_60819_().m_76170_())) {
                fluidworlddata.get(sl).remove(pos);
            }
        }
    }
}
