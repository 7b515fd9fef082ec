/*
 * Acts as the mod entry point: the constructor registers each deferred register, the config specs
 * and the common-setup listener on the mod event bus. Setup then queues network, drug, lacing,
 * dispenser and compost initialisation. The class also defines the creative tab, whose display
 * list adds some preconfigured stacks through small factory helpers. It also defines a global loot
 * modifier that merges another loot table's rolled drops into generated loot.
 */
package net.cytera;

import net.cytera.network.visualsyncpacket;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("cytera")
public class cytera {
    /**
     * Namespace used by the registers, the logger and the advancement and tab ids.
     */
    public static final String modid = "cytera";
    public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(cytera.modid);
    /**
     * Creative tab register; it takes effect only once registered on the bus in the constructor.
     */
    public static final DeferredRegister<CreativeModeTab> tabs = DeferredRegister.create(Registries.f_279569_, cytera.modid);
    /**
     * Tab with a translated title and a cigarette pack icon, placed after the given vanilla tab.
     * The display callback lists entries in the order shown.
     */
    public static final RegistryObject<CreativeModeTab> tab = cytera.tabs.register("tab", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.cytera.tab")).withTabsBefore(new ResourceKey[]{CreativeModeTabs.f_256797_}).m_257737_(() -> new ItemStack(items.cigarettepack.get())).m_257501_((params, output) -> {
        output.m_246326_(items.wildweed.get());
        output.m_246326_(items.weedseeds.get());
        output.m_246326_(items.weed.get());
        output.m_246326_(items.thccookie.get());
        output.m_246326_(items.weedblock.get());
        output.m_246326_(items.kief.get());
        output.m_246326_(items.hash.get());
        output.m_246342_(makebudjoint());
        output.m_246326_(items.smallvape.get());
        output.m_246326_(items.mediumvape.get());
        output.m_246326_(items.bigvape.get());
        output.m_246326_(items.yart.get());
        output.m_246326_(items.dabpen.get());
        // Vapes appear twice: empty from the plain entries above, and prefilled here with a hit
        // count and fluid name, e.g. the small nicotine vape with 800 hits.
        output.m_246342_(makevape(items.smallvape.get(), 800, "nicotine"));
        output.m_246342_(makevape(items.mediumvape.get(), 3000, "nicotine"));
        output.m_246342_(makevape(items.bigvape.get(), 7000, "nicotine"));
        output.m_246342_(makevape(items.yart.get(), 600, "thc"));
        output.m_246342_(makevape(items.dabpen.get(), 300, "thc"));
        // The dab pen is listed with two fluids, giving two distinct stacks.
        output.m_246342_(makevape(items.dabpen.get(), 300, "dmt"));
        output.m_246326_(fluids.nicotineliquidbucket.get());
        output.m_246326_(fluids.thcoilbucket.get());
        output.m_246326_(fluids.dmtoilbucket.get());
        output.m_246326_(fluids.spicebucket.get());
        output.m_246326_(items.dmtpipe.get());
        output.m_246326_(items.wildcoca.get());
        output.m_246326_(items.cocaseeds.get());
        output.m_246326_(items.cocaleaf.get());
        output.m_246326_(items.cocaine.get());
        output.m_246326_(items.cocaineblock.get());
        output.m_246326_(items.crack.get());
        output.m_246326_(items.crackblock.get());
        output.m_246326_(items.baggie.get());
        output.m_246326_(items.crackpipe.get());
        output.m_246326_(items.meth.get());
        output.m_246326_(items.unstablemix.get());
        output.m_246326_(items.crystalshards.get());
        output.m_246326_(items.adderall.get());
        output.m_246326_(items.benadryl.get());
        output.m_246326_(items.benzos.get());
        output.m_246326_(items.methpipe.get());
        output.m_246326_(items.wildpoppy.get());
        output.m_246326_(items.poppyseeds.get());
        output.m_246326_(items.poppypod.get());
        output.m_246326_(items.heroin.get());
        output.m_246326_(items.heroinsyringe.get());
        output.m_246326_(items.narcanpowder.get());
        output.m_246326_(items.narcan.get());
        output.m_246326_(items.fentanyl.get());
        output.m_246326_(items.fentanylblock.get());
        output.m_246326_(items.nitazene.get());
        output.m_246326_(items.syringe.get());
        output.m_246326_(items.wildshrooms.get());
        output.m_246326_(items.shroomspores.get());
        output.m_246326_(items.shrooms.get());
        output.m_246326_(items.mdma.get());
        output.m_246326_(items.dmt.get());
        output.m_246326_(items.lsd.get());
        output.m_246326_(items.wildtobacco.get());
        output.m_246326_(items.tobaccoseeds.get());
        output.m_246326_(items.tobaccoleaves.get());
        output.m_246326_(items.driedtobacco.get());
        output.m_246326_(items.crudeextract.get());
        output.m_246326_(items.nicotine.get());
        output.m_246326_(items.caffeine.get());
        output.m_246326_(items.caffeinepill.get());
        output.m_246326_(items.energydrink.get());
        output.m_246326_(items.coffee.get());
        output.m_246326_(items.nicotineresidue.get());
        // Pack prefilled with 20 cigarettes, next to the plain cigarette entry.
        output.m_246342_(makefullpack());
        output.m_246326_(items.cigarette.get());
        output.m_246326_(items.cigar.get());
        output.m_246326_(items.winna.get());
        output.m_246326_(items.velo.get());
        output.m_246326_(items.greatest.get());
        output.m_246326_(items.killa.get());
        output.m_246326_(items.cuba.get());
        output.m_246326_(items.pablo.get());
        output.m_246326_(items.iceberg.get());
        output.m_246326_(items.makatussin.get());
        output.m_246326_(items.cup.get());
        output.m_246326_(items.lean.get());
        output.m_246326_(items.pipe.get());
    }).m_257652_());
    /**
     * Joint stack tagged with the bud material.
     */
    private static ItemStack makebudjoint() {
        var st = new ItemStack(items.joint.get());
        drugdatacomponents.setjointmaterial(st, "bud");
        return st;
    }
    /**
     * Sets both the hit count and the fluid id on a fresh stack of the given vape item.
     */
    private static ItemStack makevape(net.minecraft.world.item.Item item, int maxhits, String fluid) {
        var st = new ItemStack(item);
        drugdatacomponents.sethits(st, maxhits);
        drugdatacomponents.setfluid(st, fluid);
        return st;
    }
    /**
     * Fills the pack through cigarettepackitem.store.
     */
    private static ItemStack makefullpack() {
        var pack = new ItemStack(items.cigarettepack.get());
        var cig = new ItemStack(items.cigarette.get(), 20);
        cigarettepackitem.store(pack, cig);
        return pack;
    }
    /**
     * Every deferred register is attached here, before the bus fires registry events; attaching
     * one later would leave its entries unregistered.
     */
    public cytera(FMLJavaModLoadingContext context) {
        var bus = context.getModEventBus();
        effects.init(bus);
        lootmods.register(bus);
        blocks.init(bus);
        blockentities.init(bus);
        items.init(bus);
        fluids.init(bus);
        modsounds.init(bus);
        tabs.register(bus);
        bus.addListener(this::setup);
        context.registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, config.commonspec);
        context.registerConfig(net.minecraftforge.fml.config.ModConfig.Type.SERVER, config.serverspec);
    }
    private void setup(FMLCommonSetupEvent e) {
        // enqueueWork runs this block on the main thread after parallel setup, which matters for
        // writes into shared vanilla maps such as the composter table.
        e.enqueueWork(() -> {
            // The packet is registered with id 0.
            visualsyncpacket.register(0);
            drugregistry.init();
            lacingregistry.init();
            lacingeffects.init();
            drugdispenserbehavior.init();
            compost();
        });
    }
    /**
     * Adds compost chances: 0.3 for seeds and spores, 0.65 for harvested and wild plants.
     */
    private void compost() {
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.weedseeds.get(), 0.3f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.cocaseeds.get(), 0.3f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.poppyseeds.get(), 0.3f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.tobaccoseeds.get(), 0.3f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.shroomspores.get(), 0.3f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.weed.get(), 0.65f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.cocaleaf.get(), 0.65f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.tobaccoleaves.get(), 0.65f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.driedtobacco.get(), 0.65f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.poppypod.get(), 0.65f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.shrooms.get(), 0.65f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.wildweed.get(), 0.65f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.wildcoca.get(), 0.65f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.wildpoppy.get(), 0.65f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.wildtobacco.get(), 0.65f);
        net.minecraft.world.level.block.ComposterBlock.f_51914_.put(items.wildshrooms.get(), 0.65f);
    }
    /**
     * Serializer register for global loot modifiers; the codec registered below lets data files
     * name the table to add.
     */
    public static final DeferredRegister<com.mojang.serialization.Codec<? extends IGlobalLootModifier>> lootmods = DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, cytera.modid);
    public static final RegistryObject<com.mojang.serialization.Codec<addtablemodifier>> addtable =
            cytera.lootmods.register("add_table", () -> addtablemodifier.codec);
    // Appends the rolled drops of another loot table to the generated loot.
    public static class addtablemodifier extends LootModifier {
        /**
         * Reads the standard conditions plus a table field parsed as a resource location.
         */
        public static final com.mojang.serialization.Codec<addtablemodifier> codec =
                com.mojang.serialization.codecs.RecordCodecBuilder.create(inst -> codecStart(inst)
                        .and(net.minecraft.resources.ResourceLocation.f_135803_.fieldOf("table").forGetter(m -> ((addtablemodifier)m).table))
                        .apply(inst, addtablemodifier::new));
        private final net.minecraft.resources.ResourceLocation table;
        public addtablemodifier(net.minecraft.world.level.storage.loot.predicates.LootItemCondition[] conds, net.minecraft.resources.ResourceLocation table) {
            super(conds);
            this.table = table;
        }
        @Override
        protected it.unimi.dsi.fastutil.objects.ObjectArrayList<net.minecraft.world.item.ItemStack> doApply(
                it.unimi.dsi.fastutil.objects.ObjectArrayList<net.minecraft.world.item.ItemStack> loot,
                net.minecraft.world.level.storage.loot.LootContext ctx) {
            // Resolves the table through the context and rolls it with the same context, appending
            // each drop to the existing loot list in place.
            var lt = ctx.m_278643_().m_278676_(table);
            lt.m_79131_(ctx, loot::add);
            return loot;
        }
        @Override
        public com.mojang.serialization.Codec<? extends IGlobalLootModifier> codec() { return codec; }
    }
}
