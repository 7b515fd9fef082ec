/*
 * Defines a fillable vape item whose charge is stored on the stack as a hit count, a fluid id and
 * a heat value, all read and written through drugdatacomponents. The stored hits and fluid drive
 * the bar, display name and tooltip; an empty or invalid stack shows a fill guide instead. Using
 * the item starts a hold timer. Each held tick may burn the player, and releasing spends hits,
 * adds heat, grants advancements, emits particles and applies effects. A fluid-handler capability
 * built per stack lets other code fill the item through vapefluidhandler.
 */
package net.cytera;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * A stack counts as loaded only when hits > 0 and its fluid is in validfluids; every display and
 * use path below repeats that test.
 */
public class yartitem extends Item {
    /**
     * Heat at or below this value is silent; the release handler sends a warning once heat goes
     * above it.
     */
    public static final int hotthreshold = 80;
    private final int maxhits, capacitymb;
    private final java.util.List<String> validfluids;
    public yartitem(Properties props, int maxhits, int capacitymb, java.util.List<String> validfluids) {
        super(props);
        this.maxhits=maxhits;
        // Capacity is clamped to at least 1. maxhits is stored as given, so the divisions below
        // rely on the caller passing a positive value.
        this.capacitymb=Math.max(1, capacitymb);
        this.validfluids=validfluids;
    }
    public int getmaxhits(){return maxhits;}
    public int getcapacitymb(){return capacitymb;}
    public boolean isvalidfluid(String fluid){return fluid!=null&&validfluids.contains(fluid);}

    /**
     * Gives the loaded fraction, capped at 1. For example, with maxhits 50 and 20 hits it returns
     * 0.4. A null or empty stack, a missing item, maxhits <= 0 or an invalid fluid all give 0.
     */
    public static float getfilllevel(ItemStack stack, yartitem item){
        if(stack==null||stack.m_41619_()||item==null||item.maxhits<=0)return 0f;
        int hits=Math.max(0,drugdatacomponents.gethits(stack)); String fluid=drugdatacomponents.getfluid(stack);
        return(hits>0&&item.isvalidfluid(fluid)) ? Math.min(1f,(float)hits/item.maxhits) : 0f;
    }
    /**
     * The bar is shown only while the item is partly used: loaded but below maxhits, so a full or
     * empty vape hides it.
     */
    @Override public boolean m_142522_(ItemStack stack){int hits=drugdatacomponents.gethits(stack); String fluid=drugdatacomponents.getfluid(stack); return hits>0&&hits<maxhits&&isvalidfluid(fluid);}
    /**
     * Bar width on a 0–13 scale, with hits clamped into 0..maxhits first. For example, 20 of 50
     * hits gives round(5.2) = 5.
     */
    @Override public int m_142158_(ItemStack stack){int h=Math.max(0,Math.min(maxhits,drugdatacomponents.gethits(stack))); return Math.round(13f*h/maxhits);}
    /**
     * Nicotine shifts hue with the fill: p = 0.4 gives hue 0.133 at full saturation and
     * brightness. Every other fluid gets plain green.
     */
    @Override public int m_142159_(ItemStack stack){String fluid=drugdatacomponents.getfluid(stack); int hits=Math.max(0,Math.min(maxhits,drugdatacomponents.gethits(stack))); if("nicotine".equals(fluid)){float p=Math.max(0f,Math.min(1f,(float)hits/maxhits)); return Mth.m_14169_(p/3f,1f,1f);} return 0x00FF00;}

    @Override public Component m_7626_(ItemStack stack){
        int hits=Math.max(0,drugdatacomponents.gethits(stack)); String fluid=drugdatacomponents.getfluid(stack);
        // A loaded stack takes the drug name from the fluid handler; an empty name falls back to
        // the item's normal name.
        if(hits>0&&isvalidfluid(fluid)){String dn=vapefluidhandler.getdrugname(stack); if(!dn.isEmpty()) return Component.m_237113_(dn).m_130940_(ChatFormatting.LIGHT_PURPLE);}
        return super.m_7626_(stack);
    }

    @Override public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltips, TooltipFlag flag){
        super.m_7373_(stack,level,tooltips,flag);
        int hits=Math.max(0,drugdatacomponents.gethits(stack)); String fluid=drugdatacomponents.getfluid(stack);
        if(hits>0&&isvalidfluid(fluid)){
            // The coloured drug-name line is skipped only when both the advanced tooltip flag and
            // the chem-tooltip config are on.
            if(!(flag.m_7050_()&&config.enablechemtooltips.get())) tooltips.add(Component.m_237113_(name(stack,fluid)).m_130948_(Style.f_131099_.m_131148_(color(fluid))));
            tooltips.add(Component.m_237113_(percent(hits)+"%").m_130948_(Style.f_131099_.m_131148_(percentcolor(hits))));
        } else {
            // Empty or invalid stacks show a hold-shift prompt, and while shift is held they also
            // show the five-line usage guide and the fluid compatibility line.
            tooltips.add(prompt());
            if(isshifting()){
                tooltips.add(Component.m_237119_());
                Style gold=Style.f_131099_.m_131148_(TextColor.m_131266_(0xC7954B));
                Style hi=Style.f_131099_.m_131148_(TextColor.m_131266_(0xEEDA78));
                tooltips.add(Component.m_237110_("tooltip.cytera.vape.summary_line1",Component.m_237115_("tooltip.cytera.vape.word.spout").m_130948_(hi)).m_130948_(gold));
                tooltips.add(Component.m_237110_("tooltip.cytera.vape.summary_line2",Component.m_237115_("tooltip.cytera.vape.word.fluid_tank").m_130948_(hi),Component.m_237115_("tooltip.cytera.vape.word.basin").m_130948_(hi),Component.m_237115_("tooltip.cytera.vape.word.spout").m_130948_(hi)).m_130948_(gold));
                tooltips.add(Component.m_237110_("tooltip.cytera.vape.summary_line3",Component.m_237115_("tooltip.cytera.vape.word.mechanical_pump").m_130948_(hi)).m_130948_(gold));
                tooltips.add(Component.m_237110_("tooltip.cytera.vape.summary_line4",Component.m_237115_("tooltip.cytera.vape.word.depot").m_130948_(hi)).m_130948_(gold));
                tooltips.add(Component.m_237110_("tooltip.cytera.vape.summary_line5",Component.m_237115_("tooltip.cytera.vape.word.coil").m_130948_(hi),Component.m_237115_("tooltip.cytera.vape.word.vapor").m_130948_(hi)).m_130948_(gold));
                tooltips.add(compat());
            }
        }
    }
    // Screen is client-only, so it is only touched on the client dist
    private static boolean isshifting(){
        if(FMLEnvironment.dist==Dist.CLIENT){
            return Screen.m_96638_();
        } return false;
    }
    private static MutableComponent prompt(){
        TextColor darkgray=TextColor.m_131266_(0x545454);
        // The shift word is drawn brighter while shift is actually held.
        TextColor white=isshifting()?TextColor.m_131266_(0xFFFFFF):TextColor.m_131266_(0xA8A8A8);
        return Component.m_237110_("tooltip.cytera.vape.hold_shift",Component.m_237115_("tooltip.cytera.vape.word.shift").m_130948_(Style.f_131099_.m_131148_(white))).m_130948_(Style.f_131099_.m_131148_(darkgray));
    }
    private Component compat(){
        Style gold=Style.f_131099_.m_131148_(TextColor.m_131266_(0xC7954B)); Style hi=Style.f_131099_.m_131148_(TextColor.m_131266_(0xEEDA78));
        // Picks the fill hint from validfluids. A list holding only nicotine gets the nicotine
        // hint, and a list with both thc and dmt gets the combined hint. Anything else, including
        // an empty list, falls back to the THC hint.
        if(validfluids.size()==1&&validfluids.contains("nicotine")) return Component.m_237110_("tooltip.cytera.vape.fill_nicotine",Component.m_237115_("tooltip.cytera.vape.word.nicotine").m_130948_(hi)).m_130948_(gold);
        if(validfluids.contains("thc")&&validfluids.contains("dmt")) return Component.m_237110_("tooltip.cytera.vape.fill_thc_dmt",Component.m_237115_("tooltip.cytera.vape.word.thc").m_130948_(hi),Component.m_237115_("tooltip.cytera.vape.word.dmt").m_130948_(hi)).m_130948_(gold);
        return Component.m_237110_("tooltip.cytera.vape.fill_thc",Component.m_237115_("tooltip.cytera.vape.word.thc").m_130948_(hi)).m_130948_(gold);
    }
    /**
     * Fixed labels for dmt, nicotine and spice. Any other fluid is shown as THC, and the longer
     * label is used when the stack has no cannabinoid recorded.
     */
    private static String name(ItemStack stack, String fluid){if("dmt".equals(fluid))return "DMT"; if("nicotine".equals(fluid))return "Nicotine"; if("spice".equals(fluid))return "Spice"; String c=drugdatacomponents.getcannabinoid(stack); return(c==null||c.isEmpty())?"\u0394\u2079-THC":"THC";}
    private static TextColor color(String fluid){if("dmt".equals(fluid))return TextColor.m_131266_(0xFCA900); if("nicotine".equals(fluid))return TextColor.m_131266_(0xFFFFFF); if("spice".equals(fluid))return TextColor.m_131266_(0xFF5555); return TextColor.m_131266_(0x1F7A1F);}
    /**
     * Rounds to a percentage but never shows 0 while hits remain. With maxhits 300 and 1 hit,
     * round(0.33) = 0 is raised to 1.
     */
    private int percent(int hits){if(hits<=0||maxhits<=0)return 0; int p=Math.round(100f*Math.min(maxhits,hits)/maxhits); return Math.max(1,Math.min(100,p));}
    /**
     * 0–33 percent is red, 34–66 is yellow, and above that is green.
     */
    private TextColor percentcolor(int hits){int p=percent(hits); if(p<=33)return TextColor.m_131266_(0xFF5555); if(p<=66)return TextColor.m_131266_(0xF0D060); return TextColor.m_131266_(0x7DFF7D);}

    /**
     * A very long use duration, so "held" below can be computed as this value minus the remaining
     * count.
     */
    @Override public int m_8105_(ItemStack stack){return 72000;}
    @Override public UseAnim m_6164_(ItemStack stack){return UseAnim.BOW;}
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand){
        ItemStack stack=player.m_21120_(hand); int hits=drugdatacomponents.gethits(stack); String fluid=drugdatacomponents.getfluid(stack);
        // Using an empty or invalid vape does not start use. On the server, a single stack with no
        // hits also has its leftover vape state cleared.
        if(hits<=0||!isvalidfluid(fluid)){
            if(!level.f_46443_&&hits<=0&&stack.m_41613_()==1) vapefluidhandler.clearvapestate(stack);
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand); return InteractionResultHolder.m_19096_(stack);
    }
    @Override public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int count){
        if(level.f_46443_||!(entity instanceof Player player)) return;
        int hits=drugdatacomponents.gethits(stack); String fluid=drugdatacomponents.getfluid(stack);
        if(hits<=0||!isvalidfluid(fluid)){player.m_5810_();return;}
        // Held ticks are counted up from 0 from the start of use.
        int held=m_8105_(stack)-count;
        // Past 160 held ticks, damage is dealt every 20 ticks and grows with the square of the
        // overrun. At held 180 it deals 0.02, and at held 200 it deals 0.08.
        if(held>160&&held%20==0){float over=(held-160)/20f; float dmg=over*over*0.02f; if(dmg>0f)player.m_6469_(effects.damagesource(player,effects.burnttastedamage),dmg);}
    }
    @Override public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeleft){
        if(!(entity instanceof Player player)) return;
        int hits=drugdatacomponents.gethits(stack); String fluid=drugdatacomponents.getfluid(stack);
        if(hits<=0||!isvalidfluid(fluid)) return;
        // Releases shorter than 6 ticks do nothing and cost no hit.
        int held=m_8105_(stack)-timeleft; if(held<6) return;
        if(!level.f_46443_){
            if(player instanceof ServerPlayer sp){
                // These branches are checked in order. Nicotine, or any of the three vape items,
                // earns sub_ohm_sorcery first, so a THC small vape never reaches cloud_chaser. DMT
                // on the dab pen or yart earns nothing.
                if("nicotine".equals(fluid)||this==items.smallvape.get()||this==items.mediumvape.get()||this==items.bigvape.get()) advancementutil.grant(sp,"sub_ohm_sorcery");
                else if("thc".equals(fluid)||"spice".equals(fluid)) advancementutil.grant(sp,"cloud_chaser");
                else if(!"dmt".equals(fluid)&&(this==items.dabpen.get()||this==items.yart.get())) advancementutil.grant(sp,"cloud_chaser");
            }
            // Each hit adds 5 to 15 heat, since the random bound of 11 yields 0–10. Nothing in
            // this file lowers heat.
            int heat=Math.max(0,drugdatacomponents.getheat(stack)); heat+=5+level.f_46441_.m_188503_(11);
            // Longer draws cost more hits: held 100 costs 1 + 2 = 3. The remainder is clamped into
            // 0..maxhits.
            int hitcost=1+held/40; int remaininghits=Math.max(0,Math.min(maxhits,hits-hitcost)); drugdatacomponents.sethits(stack,remaininghits); drugdatacomponents.setheat(stack,heat);
            if(heat>hotthreshold) player.m_5661_(Component.m_237115_("chat.cytera.running_hot").m_130940_(ChatFormatting.GOLD),true);
            // Draws of 160 ticks or longer set a cooldown of twice the overrun, capped at 200
            // ticks. For example, held 200 gives an 80-tick cooldown.
            if(held>=160){ if(player instanceof ServerPlayer sp)advancementutil.grant(sp,"blinker_warrior"); int cd=Math.min(200,(held-160)*2); player.m_36335_().m_41524_(this,cd); }
            if(level instanceof ServerLevel sl){
                // Particles spawn half a block ahead of the eyes along the look vector.
                Vec3 look=player.m_20154_(); double ex=player.m_20185_()+look.f_82479_*0.5, ey=player.m_20188_()+look.f_82480_*0.5, ez=player.m_20189_()+look.f_82481_*0.5;
                // Longer draws make bigger, faster clouds. Held 100 gives 70 particles at speed
                // 0.15, and each particle also gets ±0.05 random jitter.
                int count=(int)(20+Math.sqrt(held)*5); double spread=0.1; double speed=0.05+held*0.001;
                for(int i=0;i<count;i++){double vx=look.f_82479_*speed+(level.f_46441_.m_188500_()*spread-spread/2),vy=look.f_82480_*speed+(level.f_46441_.m_188500_()*spread-spread/2),vz=look.f_82481_*speed+(level.f_46441_.m_188500_()*spread-spread/2); sl.m_8767_(ParticleTypes.f_123777_,ex,ey,ez,0,vx,vy,vz,1.0);}
                int hitdur=apply(level,player,stack,held,fluid);
                vapefluidhandler.synclacingeffect(stack);
                drugconsumehandler.apply(player,stack,hitdur);
                // The stack is cleared only after the effect, lacing and consume calls, so those
                // calls still see its fluid data.
                if(remaininghits<=0) vapefluidhandler.clearvapestate(stack);
            }
        }
    }
    /**
     * Builds the high from draw length and returns its added duration, which the release handler
     * passes on to drugconsumehandler.
     */
    private int apply(Level level, Player player, ItemStack stack, int held, String fluid){
        if(level.f_46443_) return 200; boolean spice="spice".equals(fluid);
        // The strength step is 1, 2 or 3 for draws under 50, 50–119, or 120+ ticks, and spice adds
        // one more.
        int add=(held>=120?3:(held>=50?2:1)); if(spice) add++; String dk="dmt".equals(fluid)?"dmt":"nicotine".equals(fluid)?"nicotine":"weed";
        // The raw duration is 200 + 12 per held tick, scaled by config, with a minimum of 20. Held
        // 100 gives 1400 × scale, and spice multiplies that by 1.35.
        int base="dmt".equals(fluid)?600:("nicotine".equals(fluid)?600:1200); int hd=Math.max(20,Math.round((200+held*12)*config.getdrugdurationscale(dk,base))); if(spice) hd=Math.round(hd*1.35f);
        RegistryObject<MobEffect> eff="dmt".equals(fluid)?effects.dmthigh:"nicotine".equals(fluid)?effects.nicotinehigh:effects.weedhigh;
        // A fresh effect starts at step − 1. An existing one adds the full step to its amplifier,
        // and the result is clamped to 0..4.
        MobEffectInstance existing=player.m_21124_(eff.get()); int amp=existing!=null?existing.m_19564_()+add:add-1; amp=Math.min(4,Math.max(0,amp));
        // Durations stack onto an existing effect up to 12000 ticks. Both the existing effect and
        // the new one are replaced by a single instance.
        int d=existing!=null?Math.min(12000,existing.m_19557_()+hd):hd; player.m_7292_(new MobEffectInstance(eff.get(),d,amp,false,false));
        // THC and spice have a 30 percent chance of an extra 600-tick effect.
        if(("thc".equals(fluid)||spice)&&level.f_46441_.m_188501_()<0.3f) player.m_7292_(new MobEffectInstance(MobEffects.f_19612_,600,0,false,false));
        // The spice special effect is skipped while the stack already has spice active. Potency
        // defaults to 1 when the stack has no stats.
        if(spice&&!vapefluidhandler.hasactiveeffect(stack,"spice")){drugdatacomponents.statsrecord stats=vapefluidhandler.getstatsornull(stack); lacingeffects.applyspecial(player,"spice",stats!=null?stats.potency():1f);}
        // Every fluid except nicotine adds a second effect lasting half the high's total duration.
        if(!"nicotine".equals(fluid)) player.m_7292_(new MobEffectInstance(MobEffects.f_19591_,d/2,0,false,false));
        return hd;
    }
    @Override public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt){
        return new ICapabilityProvider(){
            // The handler is created lazily, at most once per provider, and is bound to this stack
            // and this item.
            private final LazyOptional<IFluidHandlerItem> holder=LazyOptional.of(()->new vapefluidhandler(stack,yartitem.this));
            // Only the item fluid-handler capability is exposed; every other request gets an empty
            // optional.
            @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side){return cap==ForgeCapabilities.FLUID_HANDLER_ITEM?holder.cast():LazyOptional.empty();}
        };
    }
}
