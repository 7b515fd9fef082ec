/*
 * Declares every block as a RegistryObject on one deferred register, in three groups: five
 * crop-style blocks sharing one property chain, five wild plants, and four drugmetablock storage
 * blocks that blockentities ties to drugmeta. Each entry's properties are fixed inside its own
 * supplier chain. init must be passed an event bus before any entry can resolve.
 */
package net.cytera;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All blocks of the mod are created lazily through suppliers and registered under the cytera
 * namespace.
 */
public class blocks {

    /**
     * The names given below become ids in the cytera namespace, so renaming an entry changes its
     * registered id.
     */
    public static final DeferredRegister<Block> reg = DeferredRegister.create(ForgeRegistries.BLOCKS, "cytera");

    /**
     * This crop chain is repeated exactly for coca, poppy, shroom colony and tobacco: the same map
     * color and SoundType.f_56758_, an extra m_60977_ call, and PushReaction.DESTROY, so pistons
     * break the block rather than move it.
     */
    public static final RegistryObject<weedcropblock> weedcrop = reg.register("weed_crop", () -> new weedcropblock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56758_).m_278166_(PushReaction.DESTROY)));

    /**
     * Wild plants differ from crops by omitting m_60977_ and the DESTROY push reaction and by
     * using SoundType.f_56740_; the other four wild entries copy this chain exactly.
     */
    public static final RegistryObject<wildcropblock> wildweed = reg.register("wild_weed", () -> new wildcropblock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_60966_().m_60918_(SoundType.f_56740_)));

    /**
     * Storage blocks all use m_60978_(0.5F), each with its own sound; these four are the valid
     * blocks of blockentities.drugmeta, so a new drugmetablock added here must also be listed
     * there.
     */
    public static final RegistryObject<drugmetablock> weedblock = reg.register("weed_block", () -> new drugmetablock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60978_(0.5F).m_60918_(SoundType.f_154669_)));

    public static final RegistryObject<drugmetablock> cocaineblock = reg.register("cocaine_block", () -> new drugmetablock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_60978_(0.5F).m_60918_(SoundType.f_154659_)));

    public static final RegistryObject<drugmetablock> crackblock = reg.register("crack_block", () -> new drugmetablock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283762_).m_60978_(0.5F).m_60918_(SoundType.f_154654_)));

    /**
     * Fentanyl reuses the same map color constant as cocaine_block.
     */
    public static final RegistryObject<drugmetablock> fentanylblock = reg.register("fentanyl_block", () -> new drugmetablock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_60978_(0.5F).m_60918_(SoundType.f_154681_)));

    public static final RegistryObject<wildcropblock> wildcoca = reg.register("wild_coca", () -> new wildcropblock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_60966_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<wildcropblock> wildpoppy = reg.register("wild_poppy", () -> new wildcropblock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_60966_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<wildcropblock> wildshrooms = reg.register("wild_shrooms", () -> new wildcropblock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_60966_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<wildcropblock> wildtobacco = reg.register("wild_tobacco", () -> new wildcropblock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_60966_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<cocacropblock> cocacrop = reg.register("coca_crop", () -> new cocacropblock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56758_).m_278166_(PushReaction.DESTROY)));

    public static final RegistryObject<poppycropblock> poppycrop = reg.register("poppy_crop", () -> new poppycropblock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56758_).m_278166_(PushReaction.DESTROY)));

    public static final RegistryObject<shroomcolonyblock> shroomcolony = reg.register("shroom_colony", () -> new shroomcolonyblock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56758_).m_278166_(PushReaction.DESTROY)));

    public static final RegistryObject<tobaccocropblock> tobaccocrop = reg.register("tobacco_crop", () -> new tobaccocropblock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56758_).m_278166_(PushReaction.DESTROY)));

    /**
     * This must be called with the mod event bus; until registration completes, calling get() on
     * the entries above does not return a block.
     */
    public static void init(IEventBus bus) {
        reg.register(bus);
    }
}
