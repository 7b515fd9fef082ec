/*
 * Builds the mod's item table. One DeferredRegister, bound to the item registry under "cytera",
 * collects a supplier for each item, and init attaches it to an event bus so that Forge calls
 * every supplier during item registration. Entries are plain Item objects, BlockItem or
 * ItemNameBlockItem wrappers around blocks from the blocks class, instances of custom item
 * classes, or food items whose food properties attach effects from the effects class. A few
 * anonymous subclasses change the use animation, add a tooltip line, or hand back an empty cup
 * after drinking. Suppliers run in declaration order, so an entry that reads another item's
 * RegistryObject must be declared after it, as lean is after cup.
 */
package net.cytera;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registers every item of the mod under the "cytera" namespace. Each supplier runs only when
 * Forge fires item registration, not when this class loads.
 */
public class items {

    /**
     * This one register owns every entry in the class. Each RegistryObject below stays empty until
     * Forge fires item registration after init has attached reg to a bus, so calling get() before
     * then fails.
     */
    public static final DeferredRegister<Item> reg =
            DeferredRegister.create(ForgeRegistries.ITEMS, "cytera");

    // ── Psychoactive substances ────────────────────────────────────────────
    public static final RegistryObject<Item> lsd           = reg.register("lsd", () ->
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0f).m_38765_()
                    .effect(() -> new MobEffectInstance(effects.lsdhigh.get(), config.getdrugduration("lsd", 2400), 0, false, false, true), 1f).m_38767_())));
    /**
     * Same shape as lsd. The food properties given to m_41489_ carry one effect supplier at
     * probability 1, so eating always applies the effect. The MobEffectInstance uses amplifier 0,
     * with ambient and visible set to false and the icon shown. Its duration in ticks is whatever
     * config.getdrugduration returns for the key "meth" with 1800 passed as the second argument.
     * Both the effect lookup and the config call wait until the supplier is invoked, not
     * registration.
     */
    public static final RegistryObject<Item> meth          = reg.register("meth", () ->
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0f).m_38765_()
                    .effect(() -> new MobEffectInstance(effects.methhigh.get(), config.getdrugduration("meth", 1800), 0, false, false, true), 1f).m_38767_())));
    /**
     * A plain ingredient with default properties. It carries no effect itself; the crack effect is
     * attached to crack_pipe instead.
     */
    public static final RegistryObject<Item> crack         = reg.register("crack",         () -> new Item(new Item.Properties()));
    /**
     * Same single-effect food pattern as meth, with key "fentanyl" and 1200 as the second argument
     * to the config call.
     */
    public static final RegistryObject<Item> fentanyl      = reg.register("fentanyl", () ->
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0f).m_38765_()
                    .effect(() -> new MobEffectInstance(effects.fentanylhigh.get(), config.getdrugduration("fentanyl", 1200), 0, false, false, true), 1f).m_38767_())));
    public static final RegistryObject<Item> nitazene      = reg.register("nitazene", () ->
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0f).m_38765_()
                    .effect(() -> new MobEffectInstance(effects.nitazenehigh.get(), config.getdrugduration("nitazene", 1200), 0, false, false, true), 1f).m_38767_())));
    public static final RegistryObject<Item> heroin        = reg.register("heroin",        () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> cocaine       = reg.register("cocaine", () ->
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0f).m_38765_()
                    .effect(() -> new MobEffectInstance(effects.cocainehigh.get(), config.getdrugduration("cocaine", 1200), 0, false, false, true), 1f).m_38767_())));
    public static final RegistryObject<Item> weed          = reg.register("weed",          () -> new Item(new Item.Properties()));
    /**
     * Each BlockItem supplier calls get() on a block RegistryObject. This works because Forge
     * registers blocks before items, so the block already exists when this supplier runs.
     */
    public static final RegistryObject<Item> weedblock     = reg.register("weed_block",    () -> new BlockItem(blocks.weedblock.get(), new Item.Properties()));
    public static final RegistryObject<Item> cocaineblock  = reg.register("cocaine_block", () -> new BlockItem(blocks.cocaineblock.get(), new Item.Properties()));
    public static final RegistryObject<Item> crackblock    = reg.register("crack_block",   () -> new BlockItem(blocks.crackblock.get(), new Item.Properties()));
    public static final RegistryObject<Item> fentanylblock = reg.register("fentanyl_block",() -> new BlockItem(blocks.fentanylblock.get(), new Item.Properties()));
    /**
     * Built from a custom class. The 16 given to m_41487_ matches the value used for cigarettes
     * and cigars.
     */
    public static final RegistryObject<Item> baggie        = reg.register("baggie",        () -> new baggieitem(new Item.Properties().m_41487_(16)));
    /**
     * The smoke effect holds the effects RegistryObject itself, not its value, so smokingitem
     * resolves the effect later. The values 10 and 0 pass through as given.
     */
    public static final RegistryObject<Item> cigarette     = reg.register("cigarette",     () -> new smokingitem(new Item.Properties().m_41487_(16),
            List.of(new smokingitem.smokeeffect(
                    effects.nicotinehigh,
                    10,
                    0
            ))));
    public static final RegistryObject<Item> cigarettepack = reg.register("cigarette_pack",() -> new cigarettepackitem(new Item.Properties().m_41487_(1)));
    /**
     * Same structure as the cigarette, but with cigarhigh and 30 as the middle argument.
     */
    public static final RegistryObject<Item> cigar         = reg.register("cigar",         () -> new smokingitem(new Item.Properties().m_41487_(16),
            List.of(new smokingitem.smokeeffect(
                    effects.cigarhigh,
                    30,
                    0
            ))));
    public static final RegistryObject<Item> joint         = reg.register("joint",         () -> new jointitem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> kief          = reg.register("kief",          () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> hash          = reg.register("hash",          () -> new Item(new Item.Properties()));
    /**
     * Uses the same effect pattern as the pill-style entries, but passes 4 and 0.4 to m_38760_ and
     * m_38758_ instead of 0 and 0. The default duration argument of 3600 is the largest in this
     * class.
     */
    public static final RegistryObject<Item> thccookie     = reg.register("thc_cookie", () ->
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.4f).m_38765_()
                    .effect(() -> new MobEffectInstance(effects.weedhigh.get(), config.getdrugduration("thc_cookie", 3600), 0, false, false, true), 1f).m_38767_())));
    /**
     * ItemNameBlockItem places blocks.weedcrop while keeping the item's own name instead of the
     * crop block's. The other seed and spore entries follow the same pattern.
     */
    public static final RegistryObject<Item> weedseeds     = reg.register("weed_seeds",    () -> new ItemNameBlockItem(blocks.weedcrop.get(), new Item.Properties()));
    public static final RegistryObject<Item> wildweed      = reg.register("wild_weed",     () -> new BlockItem(blocks.wildweed.get(), new Item.Properties()));
    public static final RegistryObject<Item> wildcoca      = reg.register("wild_coca",     () -> new BlockItem(blocks.wildcoca.get(), new Item.Properties()));
    public static final RegistryObject<Item> wildpoppy     = reg.register("wild_poppy",    () -> new BlockItem(blocks.wildpoppy.get(), new Item.Properties()));
    public static final RegistryObject<Item> wildshrooms   = reg.register("wild_shrooms",  () -> new BlockItem(blocks.wildshrooms.get(), new Item.Properties()));
    public static final RegistryObject<Item> wildtobacco   = reg.register("wild_tobacco",  () -> new BlockItem(blocks.wildtobacco.get(), new Item.Properties()));
    public static final RegistryObject<Item> cocaseeds     = reg.register("coca_seeds",   () -> new ItemNameBlockItem(blocks.cocacrop.get(), new Item.Properties()));
    public static final RegistryObject<Item> pipe          = reg.register("pipe",          () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * The pipe entries pass 64 to m_41487_, where the cigarette and cigar pass 16. Each pipe wraps
     * one smoke effect with 20 and 0.
     */
    public static final RegistryObject<Item> crackpipe     = reg.register("crack_pipe",    () -> new smokingitem(new Item.Properties().m_41487_(64),
            List.of(new smokingitem.smokeeffect(
                    effects.crackhigh,
                    20,
                    0
            ))));
    public static final RegistryObject<Item> methpipe      = reg.register("meth_pipe",     () -> new smokingitem(new Item.Properties().m_41487_(64),
            List.of(new smokingitem.smokeeffect(
                    effects.methhigh,
                    20,
                    0
            ))));
    public static final RegistryObject<Item> syringe       = reg.register("syringe",       () -> new Item(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> heroinsyringe = reg.register("heroin_syringe", () -> new syringeitem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> narcanpowder  = reg.register("narcan_powder",  () -> new Item(new Item.Properties()));
    /**
     * An anonymous subclass whose only change is an extra tooltip line.
     */
    public static final RegistryObject<Item> emptynarcan   = reg.register("empty_narcan", () -> new Item(new Item.Properties().m_41487_(16)) {
        @Override
        public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel,
                            @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
            // The line comes from the key tooltip.cytera.empty and is styled gray. It is added
            // before super runs, so it sits above any lines the base method appends.
            pTooltipComponents.add(Component.m_237115_("tooltip.cytera.empty").m_130940_(ChatFormatting.GRAY));
            super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        }
    });
    /**
     * The custom narcan class is given 1 for m_41487_, while empty_narcan is given 16.
     */
    public static final RegistryObject<Item> narcan        = reg.register("narcan",         () -> new narcanitem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> poppyseeds    = reg.register("poppy_seeds",    () -> new ItemNameBlockItem(blocks.poppycrop.get(), new Item.Properties()));
    public static final RegistryObject<Item> shroomspores  = reg.register("shroom_spores",  () -> new ItemNameBlockItem(blocks.shroomcolony.get(), new Item.Properties()));
    public static final RegistryObject<Item> tobaccoseeds  = reg.register("tobacco_seeds",  () -> new ItemNameBlockItem(blocks.tobaccocrop.get(), new Item.Properties()));
    public static final RegistryObject<Item> cocaleaf      = reg.register("coca_leaf",     () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> poppypod      = reg.register("poppy_pod",     () -> new Item(new Item.Properties()));
    /**
     * Like thc_cookie, this passes nonzero values to m_38760_ and m_38758_ (2 and 0.2), with key
     * "shrooms" and 1800.
     */
    public static final RegistryObject<Item> shrooms       = reg.register("shrooms", () ->
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.2f).m_38765_()
                    .effect(() -> new MobEffectInstance(effects.shroomshigh.get(), config.getdrugduration("shrooms", 1800), 0, false, false, true), 1f).m_38767_())));
    public static final RegistryObject<Item> mdma          = reg.register("mdma", () ->
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0f).m_38765_()
                    .effect(() -> new MobEffectInstance(effects.mdmahigh.get(), config.getdrugduration("mdma", 2400), 0, false, false, true), 1f).m_38767_())));
    /**
     * The smallest default duration argument among the food drugs (600). The same dmthigh effect
     * is also reached through dmt_pipe.
     */
    public static final RegistryObject<Item> dmt           = reg.register("dmt", () ->
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0f).m_38765_()
                    .effect(() -> new MobEffectInstance(effects.dmthigh.get(), config.getdrugduration("dmt", 600), 0, false, false, true), 1f).m_38767_())));

    // ── Tobacco ────────────────────────────────────────────────────────────
    public static final RegistryObject<Item> driedtobacco  = reg.register("dried_tobacco",  () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> tobaccoleaves = reg.register("tobacco_leaves", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> nicotine      = reg.register("nicotine",       () -> new Item(new Item.Properties()));

    // ── Caffeine / Adderall ────────────────────────────────────────────────
    public static final RegistryObject<Item> caffeine     = reg.register("caffeine", () -> new Item(new Item.Properties()));
    /**
     * Both this pill and energydrink read their duration under the key "caffeine", passing 1200
     * here and 1100 there. Coffee reads its own "coffee" key.
     */
    public static final RegistryObject<Item> caffeinepill = reg.register("caffeine_pill", () ->
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0f).m_38765_()
                    .effect(() -> new MobEffectInstance(effects.caffeinehigh.get(), config.getdrugduration("caffeine", 1200), 0, false, false, true), 1f).m_38767_())));
    public static final RegistryObject<Item> adderall     = reg.register("adderall", () ->
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0f).m_38765_()
                    .effect(() -> new MobEffectInstance(effects.adderallhigh.get(), config.getdrugduration("adderall", 2400), 0, false, false, true), 1f).m_38767_())));

    // ── Benadryl / Benzos ──────────────────────────────────────────────────
    public static final RegistryObject<Item> benadryl = reg.register("benadryl", () -> new benadrylitem(new Item.Properties().m_41487_(1).m_41503_(24)));
    /**
     * Same single-effect pattern, with benzoshigh and the key "benzos" at 2400.
     */
    public static final RegistryObject<Item> benzos   = reg.register("benzos", () ->
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0f).m_38765_()
                    .effect(() -> new MobEffectInstance(effects.benzoshigh.get(), config.getdrugduration("benzos", 2400), 0, false, false, true), 1f).m_38767_())));

    // ── Other ──────────────────────────────────────────────────────────────
    public static final RegistryObject<Item> energydrink = reg.register("energydrink", () ->
            new Item(new Item.Properties().m_41487_(16).m_41495_(Items.f_42590_)
                    .m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0f)
                            .effect(() -> new MobEffectInstance(effects.caffeinehigh.get(), config.getdrugduration("caffeine", 1100), 0, false, false, true), 1f)
                            .m_38765_().m_38767_())) {
                // Makes the energy drink use the drink animation instead of the default used by
                // the other food items.
                @Override public @NotNull UseAnim m_6164_(ItemStack pStack) { return UseAnim.DRINK; }

                // Forwards to super with the same arguments and returns its result unchanged.
                @Override
                public @NotNull ItemStack m_5922_(@NotNull ItemStack pStack, @NotNull Level pLevel,
                                                  @NotNull LivingEntity pLivingEntity) {
                    return super.m_5922_(pStack, pLevel, pLivingEntity);
                }
            });
    /**
     * Coffee has no m_41495_ call and no m_5922_ override, unlike energydrink. Only the use
     * animation changes.
     */
    public static final RegistryObject<Item> coffee      = reg.register("coffee", () ->
            new Item(new Item.Properties().m_41487_(16)
                    .m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0f)
                            .effect(() -> new MobEffectInstance(effects.caffeinehigh.get(),config.getdrugduration("coffee",700), 0, false, false, true), 1f)
                            .m_38765_().m_38767_())) {
                @Override public @NotNull UseAnim m_6164_(ItemStack pStack) { return UseAnim.DRINK; }
            });
    /**
     * The only snus entry that uses the four-argument snusitem constructor, passing an extra true.
     */
    public static final RegistryObject<Item> winna = reg.register("winna", () -> new snusitem(new Item.Properties(), 20f, false, true));

    public static final RegistryObject<Item> crudeextract  = reg.register("crude_extract",   () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> nicotineresidue = reg.register("nicotine_residue", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> unstablemix   = reg.register("unstable_mix",   () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> crystalshards = reg.register("crystal_shards", () -> new Item(new Item.Properties()));
    /**
     * Lean reads this entry both in its own supplier and in m_5922_, so it must stay declared
     * above lean.
     */
    public static final RegistryObject<Item> cup = reg.register("cup", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> makatussin = reg.register("makatussin", () ->
            new Item(new Item.Properties().m_41487_(64)
            ));

    /**
     * Eating lean applies two effects, each at probability 1. The first is leanhigh, with its
     * duration from the key "lean" and 2000 as the second argument. The second is
     * MobEffects.f_19604_, fixed at 600 ticks and not read from config. The m_41495_ argument
     * calls items.cup.get() inside this supplier, which only succeeds because cup is registered
     * earlier.
     */
    public static final RegistryObject<Item> lean = reg.register("lean", () ->
            new Item(new Item.Properties()
                    .m_41489_(new FoodProperties.Builder()
                            .m_38760_(2)
                            .m_38758_(0.2f)
                            .effect(() -> new MobEffectInstance(effects.leanhigh.get(), config.getdrugduration("lean",2000), 0, false, false, true), 1f)
                            .effect(() -> new MobEffectInstance(MobEffects.f_19604_, 600, 0, false, false, true), 1f)
                            .m_38765_()
                            .m_38767_())
                    .m_41495_(items.cup.get())
            ) {
                // Lean is used with the drink animation, like the energy drink and coffee.
                @Override
                public @NotNull UseAnim m_6164_(ItemStack pStack) {
                    return UseAnim.DRINK;
                }

                @Override
                public @NotNull ItemStack m_5922_(@NotNull ItemStack pStack, @NotNull Level pLevel, @NotNull LivingEntity pLivingEntity) {
                    // The base finish-use logic runs first. Its returned stack is passed back
                    // unchanged on every path, and the cup is handled separately from it. A living
                    // entity that is not a player gets no cup.
                    ItemStack result = super.m_5922_(pStack, pLevel, pLivingEntity);

                    if (pLivingEntity instanceof Player player) {
                        // Creative mode won't give empty cups
                        if (player.m_150110_().f_35937_) return result;

                        // Other modes give an empty cup back, dropped if the inventory is full
                        ItemStack cup = new ItemStack(items.cup.get());
                        // A fresh stack is built on each call, so a cup is handed out for every
                        // drink finished outside creative mode.
                        if (!player.m_150109_().m_36054_(cup)) {
                            player.m_36176_(cup, false);
                        }
                    }
                    return result;
                }
            });

    // ── Smokeless ──────────────────────────────────────────────────────────
    public static final RegistryObject<Item> velo     = reg.register("velo",     () -> new snusitem(new Item.Properties(), 10f, false));
    /**
     * The snus entries pass a float that rises from 10 for velo to 150 for iceberg. Among the
     * three-argument entries, the boolean is true only for cuba and iceberg.
     */
    public static final RegistryObject<Item> greatest = reg.register("greatest", () -> new snusitem(new Item.Properties(), 16f, false));
    public static final RegistryObject<Item> killa    = reg.register("killa",    () -> new snusitem(new Item.Properties(), 30f, false));
    public static final RegistryObject<Item> cuba     = reg.register("cuba",     () -> new snusitem(new Item.Properties(), 43f, true));
    public static final RegistryObject<Item> pablo    = reg.register("pablo",    () -> new snusitem(new Item.Properties(), 50f, false));
    public static final RegistryObject<Item> iceberg  = reg.register("iceberg",  () -> new snusitem(new Item.Properties(), 150f, true));

    // ── Vapes ──────────────────────────────────────────────────────────────
    public static final RegistryObject<Item> smallvape  = reg.register("small_vape", () ->
            new yartitem(new Item.Properties().m_41487_(1),
                    800,2,List.of("nicotine")));
    /**
     * The three vape sizes differ only in the two integers passed to yartitem: 800/2, 3000/10 and
     * 7000/20. Each gets an immutable List.of containing "nicotine".
     */
    public static final RegistryObject<Item> mediumvape = reg.register("medium_vape", () ->
            new yartitem(new Item.Properties().m_41487_(1),
                    3000,10,List.of("nicotine")));
    public static final RegistryObject<Item> bigvape = reg.register("big_vape", () ->
            new yartitem(new Item.Properties().m_41487_(1),
                    7000,20,List.of("nicotine")));
    /**
     * Puts dmthigh behind a smokingitem with 20 and 0. This is the same effect the dmt food item
     * applies through its config-driven duration.
     */
    public static final RegistryObject<Item> dmtpipe = reg.register("dmt_pipe",
            () -> new smokingitem(new Item.Properties().m_41487_(64),
                    List.of(new smokingitem.smokeeffect(
                            effects.dmthigh,
                            20,
                            0
                    ))));
    /**
     * Uses the same yartitem class as the vapes, but with 600/2 and a two-entry list of "thc" and
     * "spice".
     */
    public static final RegistryObject<Item> yart = reg.register("yart", () ->
            new yartitem(new Item.Properties().m_41487_(1),
                    600,2,List.of("thc","spice")));
    /**
     * Passes the smallest values given to yartitem in this class (300 and 1) and a three-entry
     * list.
     */
    public static final RegistryObject<Item> dabpen = reg.register("dab_pen", () ->
            new yartitem(new Item.Properties().m_41487_(1),
                    300,1,List.of("thc","dmt","spice")));

    /**
     * Must be called with the bus that fires registration events. Without this call no supplier
     * ever runs, and every get() on the fields above fails.
     */
    public static void init(IEventBus bus) { reg.register(bus); }
}
