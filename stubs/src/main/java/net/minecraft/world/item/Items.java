// Stand-in for Minecraft's net.minecraft.world.item.Items: holds only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.material.Fluids;

// The vanilla items the mod names, each registered under its vanilla id. Blocks' items are plain items
// here (the mod only compares and stacks them); foods carry their vanilla hunger values.
public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_41868_ = register("sea_pickle", new Item(new Item.Properties()));
    public static final Item f_41902_ = register("sponge", new Item(new Item.Properties()));
    public static final Item f_41909_ = register("sugar_cane", new Item(new Item.Properties()));
    public static final Item f_41910_ = register("kelp", new Item(new Item.Properties()));
    public static final Item f_41911_ = register("bamboo", new Item(new Item.Properties()));
    public static final Item f_41940_ = register("poppy", new Item(new Item.Properties()));
    public static final Item f_41950_ = register("lily_of_the_valley", new Item(new Item.Properties()));
    public static final Item f_41951_ = register("wither_rose", new Item(new Item.Properties()));
    public static final Item f_41952_ = register("brown_mushroom", new Item(new Item.Properties()));
    public static final Item f_41953_ = register("red_mushroom", new Item(new Item.Properties()));
    public static final Item f_41980_ = register("ice", new Item(new Item.Properties()));
    public static final Item f_41982_ = register("cactus", new Item(new Item.Properties()));
    public static final Item f_41996_ = register("tnt", new Item(new Item.Properties()));
    public static final Item f_42027_ = register("glass_pane", new Item(new Item.Properties()));
    public static final Item f_42047_ = register("carved_pumpkin", new Item(new Item.Properties()));
    public static final Item f_42146_ = register("anvil", new Item(new Item.Properties()));
    public static final Item f_42201_ = register("packed_ice", new Item(new Item.Properties()));
    public static final Item f_42363_ = register("blue_ice", new Item(new Item.Properties()));
    public static final Item f_42364_ = register("conduit", new Item(new Item.Properties()));
    /**
     * Vanilla makes this stew a bowl-food item that hands back a bowl after eating; here it is a
     * plain Item with no remainder, and the same holds for the rabbit and suspicious stews below.
     */
    public static final Item f_42400_ = register("mushroom_stew", new Item(new Item.Properties().m_41487_(1).m_41489_(food(6, 0.6F).m_38767_())));
    public static final Item f_42401_ = register("string", new Item(new Item.Properties()));
    public static final Item f_42402_ = register("feather", new Item(new Item.Properties()));
    public static final Item f_42403_ = register("gunpowder", new Item(new Item.Properties()));
    public static final Item f_42405_ = register("wheat", new Item(new Item.Properties()));
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties().m_41489_(food(5, 0.6F).m_38767_())));
    public static final Item f_42410_ = register("apple", new Item(new Item.Properties().m_41489_(food(4, 0.3F).m_38767_())));
    /**
     * The food built here carries no status effects and the item sets no rarity, unlike vanilla,
     * where the golden apple grants regeneration and absorption and is rare, and the enchanted
     * golden apple grants more effects and is epic.
     */
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41489_(food(4, 1.2F).m_38765_().m_38767_())));
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41489_(food(4, 1.2F).m_38765_().m_38767_())));
    public static final Item f_42446_ = register("bucket", new BucketItem(() -> Fluids.EMPTY, new Item.Properties().m_41487_(16)));
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));
    public static final Item f_42452_ = register("snowball", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42454_ = register("leather", new Item(new Item.Properties()));
    /**
     * This is a plain Item in this stub, so drinking it does not clear status effects the way
     * vanilla's milk bucket does.
     */
    public static final Item f_42455_ = register("milk_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    public static final Item f_42485_ = register("porkchop", new Item(new Item.Properties().m_41489_(food(3, 0.3F).m_38767_())));
    public static final Item f_42486_ = register("cooked_porkchop", new Item(new Item.Properties().m_41489_(food(8, 0.8F).m_38767_())));
    public static final Item f_42499_ = register("bone_meal", new BoneMealItem(new Item.Properties()));
    public static final Item f_42500_ = register("bone", new Item(new Item.Properties()));
    public static final Item f_42501_ = register("sugar", new Item(new Item.Properties()));
    public static final Item f_42502_ = register("cake", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42516_ = register("paper", new Item(new Item.Properties()));
    public static final Item f_42518_ = register("slime_ball", new Item(new Item.Properties()));
    public static final Item f_42522_ = register("compass", new Item(new Item.Properties()));
    public static final Item f_42524_ = register("clock", new Item(new Item.Properties()));
    public static final Item f_42525_ = register("glowstone_dust", new Item(new Item.Properties()));
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties().m_41489_(food(2, 0.1F).m_38767_())));
    public static final Item f_42527_ = register("salmon", new Item(new Item.Properties().m_41489_(food(2, 0.1F).m_38767_())));
    public static final Item f_42528_ = register("tropical_fish", new Item(new Item.Properties().m_41489_(food(1, 0.1F).m_38767_())));
    /**
     * Foods in this stub have no effects attached, so the poison and hunger that vanilla gives for
     * pufferfish, raw chicken, rotten flesh, spider eye and poisonous potato are absent.
     */
    public static final Item f_42529_ = register("pufferfish", new Item(new Item.Properties().m_41489_(food(1, 0.1F).m_38767_())));
    public static final Item f_42530_ = register("cooked_cod", new Item(new Item.Properties().m_41489_(food(5, 0.6F).m_38767_())));
    public static final Item f_42531_ = register("cooked_salmon", new Item(new Item.Properties().m_41489_(food(6, 0.8F).m_38767_())));
    public static final Item f_42532_ = register("ink_sac", new Item(new Item.Properties()));
    public static final Item f_42533_ = register("cocoa_beans", new Item(new Item.Properties()));
    public static final Item f_42542_ = register("magma_cream", new Item(new Item.Properties()));
    public static final Item f_42572_ = register("cookie", new Item(new Item.Properties().m_41489_(food(2, 0.1F).m_38767_())));
    public static final Item f_42574_ = register("shears", new Item(new Item.Properties().m_41503_(238)));
    public static final Item f_42575_ = register("melon_slice", new Item(new Item.Properties().m_41489_(food(2, 0.3F).m_38767_())));
    public static final Item f_42576_ = register("dried_kelp", new Item(new Item.Properties().m_41489_(food(1, 0.3F).m_38766_().m_38767_())));
    public static final Item f_42577_ = register("pumpkin_seeds", new Item(new Item.Properties()));
    public static final Item f_42579_ = register("beef", new Item(new Item.Properties().m_41489_(food(3, 0.3F).m_38767_())));
    public static final Item f_42580_ = register("cooked_beef", new Item(new Item.Properties().m_41489_(food(8, 0.8F).m_38767_())));
    public static final Item f_42581_ = register("chicken", new Item(new Item.Properties().m_41489_(food(2, 0.3F).m_38767_())));
    public static final Item f_42582_ = register("cooked_chicken", new Item(new Item.Properties().m_41489_(food(6, 0.6F).m_38767_())));
    public static final Item f_42583_ = register("rotten_flesh", new Item(new Item.Properties().m_41489_(food(4, 0.1F).m_38767_())));
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42585_ = register("blaze_rod", new Item(new Item.Properties()));
    public static final Item f_42586_ = register("ghast_tear", new Item(new Item.Properties()));
    public static final Item f_42587_ = register("gold_nugget", new Item(new Item.Properties()));
    public static final Item f_42588_ = register("nether_wart", new Item(new Item.Properties()));
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42591_ = register("spider_eye", new Item(new Item.Properties().m_41489_(food(2, 0.8F).m_38767_())));
    public static final Item f_42592_ = register("fermented_spider_eye", new Item(new Item.Properties()));
    public static final Item f_42593_ = register("blaze_powder", new Item(new Item.Properties()));
    public static final Item f_42613_ = register("fire_charge", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42619_ = register("carrot", new Item(new Item.Properties().m_41489_(food(3, 0.6F).m_38767_())));
    public static final Item f_42620_ = register("potato", new Item(new Item.Properties().m_41489_(food(1, 0.3F).m_38767_())));
    public static final Item f_42648_ = register("rabbit_foot", new Item(new Item.Properties()));
    public static final Item f_42650_ = register("armor_stand", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42655_ = register("lead", new Item(new Item.Properties()));
    public static final Item f_42656_ = register("name_tag", new Item(new Item.Properties()));
    public static final Item f_42658_ = register("mutton", new Item(new Item.Properties().m_41489_(food(2, 0.3F).m_38767_())));
    public static final Item f_42659_ = register("cooked_mutton", new Item(new Item.Properties().m_41489_(food(6, 0.8F).m_38767_())));
    public static final Item f_42674_ = register("baked_potato", new Item(new Item.Properties().m_41489_(food(5, 0.6F).m_38767_())));
    public static final Item f_42675_ = register("poisonous_potato", new Item(new Item.Properties().m_41489_(food(2, 0.3F).m_38767_())));
    public static final Item f_42677_ = register("golden_carrot", new Item(new Item.Properties().m_41489_(food(6, 1.2F).m_38767_())));
    public static final Item f_42687_ = register("pumpkin_pie", new Item(new Item.Properties().m_41489_(food(8, 0.3F).m_38767_())));
    public static final Item f_42695_ = register("prismarine_shard", new Item(new Item.Properties()));
    public static final Item f_42697_ = register("rabbit", new Item(new Item.Properties().m_41489_(food(3, 0.3F).m_38767_())));
    public static final Item f_42698_ = register("cooked_rabbit", new Item(new Item.Properties().m_41489_(food(5, 0.6F).m_38767_())));
    public static final Item f_42699_ = register("rabbit_stew", new Item(new Item.Properties().m_41487_(1).m_41489_(food(10, 0.6F).m_38767_())));
    public static final Item f_42714_ = register("phantom_membrane", new Item(new Item.Properties()));
    public static final Item f_42715_ = register("nautilus_shell", new Item(new Item.Properties()));
    public static final Item f_42718_ = register("suspicious_stew", new Item(new Item.Properties().m_41487_(1).m_41489_(food(6, 0.6F).m_38765_().m_38767_())));
    /**
     * This is a plain Item here, whereas vanilla's chorus fruit teleports whoever eats it.
     */
    public static final Item f_42730_ = register("chorus_fruit", new Item(new Item.Properties().m_41489_(food(4, 0.3F).m_38765_().m_38767_())));
    public static final Item f_42732_ = register("beetroot", new Item(new Item.Properties().m_41489_(food(1, 0.6F).m_38767_())));
    public static final Item f_42735_ = register("dragon_breath", new Item(new Item.Properties().m_41495_(f_42590_)));
    public static final Item f_42748_ = register("shulker_shell", new Item(new Item.Properties()));
    public static final Item f_42777_ = register("bell", new Item(new Item.Properties()));
    public static final Item f_42780_ = register("sweet_berries", new Item(new Item.Properties().m_41489_(food(2, 0.1F).m_38767_())));
    public static final Item f_42784_ = register("honeycomb", new Item(new Item.Properties()));
    public static final Item f_42787_ = register("honey_bottle", new Item(new Item.Properties().m_41495_(f_42590_).m_41489_(food(6, 0.1F).m_38767_()).m_41487_(16)));
    public static final Item f_151014_ = register("spore_blossom", new Item(new Item.Properties()));
    public static final Item f_151041_ = register("lightning_rod", new Item(new Item.Properties()));
    public static final Item f_151049_ = register("amethyst_shard", new Item(new Item.Properties()));
    public static final Item f_151056_ = register("glow_ink_sac", new Item(new Item.Properties()));
    public static final Item f_151079_ = register("glow_berries", new Item(new Item.Properties().m_41489_(food(2, 0.1F).m_38767_())));
    public static final Item f_220195_ = register("sculk_shrieker", new Item(new Item.Properties()));
    public static final Item f_220224_ = register("echo_shard", new Item(new Item.Properties()));

    private static FoodProperties.Builder food(int nutrition, float saturation) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation);
    }

    private static Item register(String id, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", id), item);
    }
}
