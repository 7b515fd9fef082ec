/*
 * pulls fluid effects out of a create fan's air current and applies them to living entities caught
 * in it, on the server only, before the current's own entity tick. the hook resolves the fluid in
 * each cell along the wind axis, then measures each caught living entity's axial distance from the
 * fan face, picks a matching fluid cell and hands that fluid to applyfluid. applyfluid maps the
 * fluid to a primary high and a drug key, then scales duration and amplifier by config, purity,
 * potency and tolerance. for players with stats, lacing or spice it fires the full consume
 * payload, gated by a tick stamp in the player's persistent data.
 */
package net.cytera.mixin;

import com.simibubi.create.content.kinetics.fan.AirCurrent;
import com.simibubi.create.content.kinetics.fan.IAirCurrentSource;

import java.util.List;

import net.cytera.fluidworlddata;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AirCurrent.class)
public abstract class aircurrentmixin {

    // shadowed fields from aircurrent
    @Shadow(remap = false) @Final public IAirCurrentSource source;
    @Shadow(remap = false) public Direction direction;
    /**
     * decides the scan order in pickfluidfor: true scans near to far, false scans far to near.
     */
    @Shadow(remap = false) public boolean pushing;
    /**
     * sizes the fluid scan, rounded up and clamped to 1..64 cells.
     */
    @Shadow(remap = false) public float maxDistance;
    @Shadow(remap = false) public net.minecraft.world.phys.AABB bounds;
    /**
     * the entities this current collected; the hook only reads this list.
     */
    @Shadow(remap = false) protected List<net.minecraft.world.entity.Entity> caughtEntities;

    /**
     * runs at head and never cancels, so the original entity tick still runs after it.
     */
    @Inject(method = "tickAffectedEntities", at = @At("HEAD"), remap = false)
    private void microdosefanflow(Level level, CallbackInfo ci) {
        // only a ServerLevel gets past, since resolvefluidat takes one.
        if (!(level instanceof ServerLevel sl) || level.f_46443_) return;
        if (source == null || direction == null || caughtEntities == null || caughtEntities.isEmpty()) return;
        // without this guard a zero or negative reach would still scan one cell, because limit is
        // clamped to at least 1.
        if (maxDistance <= 0f) return;
        net.minecraft.core.BlockPos fanpos = source.getAirCurrentPos();
        if (fanpos == null) return;
        // precompute the fluid at each cell along the wind axis once per tick
        // instead of doing a block lookup per entity per cell. cells without
        // fluid stay null
        int limit = Math.min(64, Math.max(1, (int) Math.ceil(maxDistance)));
        // worked limits: maxDistance 7.2 rounds up to 8 cells, 100 is capped at 64, 0.3 becomes 1.
        // the array is created only once a fluid is found and has limit + 1 slots, so index i is
        // cell i and index 0 stays unused.
        FluidStack[] foundat = null;
        for (int i = 1; i <= limit; i++) {
            // cell i steps out from the fan position along the wind direction, starting one block
            // away.
            net.minecraft.core.BlockPos check = fanpos.m_5484_(direction, i);
            FluidStack fs = fluidworlddata.resolvefluidat(sl, check, direction);
            if (!fs.isEmpty()) {
                if (foundat == null) foundat = new FluidStack[limit + 1];
                foundat[i] = fs;
            }
        }
        // no fluid in any cell means nothing to apply, so the entity loop is skipped.
        if (foundat == null) return;
        for (net.minecraft.world.entity.Entity entity : caughtEntities) {
            if (!(entity instanceof LivingEntity living)) continue;
            if (!living.m_6084_()) continue;
            // when bounds is set, entities whose box lies outside it are skipped even though they
            // were caught.
            if (bounds != null && !entity.m_20191_().m_82381_(bounds)) continue;
            // distance measured along the wind axis only so sideways drift off
            // the column center doesn't drop the strength
            double dist = aligneddistance(entity.m_20182_(), fanpos, direction);
            FluidStack chosen = pickfluidfor(foundat, limit, dist);
            // empty means no fluid cell matched this distance, e.g. an entity behind the face
            // while pushing, where dist -1 fails -1 >= 1 - 1.35.
            if (chosen.isEmpty()) continue;
            applyfluid(sl, living, chosen);
        }
    }

    // pick the fluid cell matching the entity's distance. pushing scans near to
    // far and keeps the farthest cell the entity has reached (with a 1.35 block
    // margin), pulling scans far to near and keeps the nearest cell that is not
    // more than 0.35 blocks short of the entity
    private FluidStack pickfluidfor(FluidStack[] foundat, int limit, double dist) {
        FluidStack chosen = FluidStack.EMPTY;
        if (pushing) {
            for (int i = 1; i <= limit; i++) {
                // later matches overwrite earlier ones, so the farthest reached cell wins. example
                // with fluid at cells 2 and 5: dist 3.0 passes cell 2 (3 >= 0.65) but not cell 5
                // (3 < 3.65), so cell 2; dist 4.0 also passes cell 5, so cell 5.
                if (foundat[i] != null && dist >= i - 1.35) chosen = foundat[i];
            }
        } else {
            for (int i = limit; i >= 1; i--) {
                // here the nearest qualifying cell is assigned last and wins. with fluid at cells
                // 2 and 5: dist 3.0 passes cell 5 (3 <= 5.35) but not cell 2 (3 > 2.35), so cell
                // 5; dist 2.0 passes both and ends on cell 2.
                if (foundat[i] != null && dist <= i + 0.35) chosen = foundat[i];
            }
        }
        return chosen;
    }

    // distance along the wind axis from the fan face to the entity, negative means
    // the entity is behind the face
    private static double aligneddistance(net.minecraft.world.phys.Vec3 pos, net.minecraft.core.BlockPos fanpos, Direction dir) {
        // only the coordinate on the wind axis is used; the other two never affect the result.
        net.minecraft.core.Direction.Axis axis = dir.m_122434_();
        double coord = axis == net.minecraft.core.Direction.Axis.X ? pos.f_82479_
                : axis == net.minecraft.core.Direction.Axis.Y ? pos.f_82480_ : pos.f_82481_;
        int blockcoord = axis == net.minecraft.core.Direction.Axis.X ? fanpos.m_123341_()
                : axis == net.minecraft.core.Direction.Axis.Y ? fanpos.m_123342_() : fanpos.m_123343_();
        if (dir.m_122421_() == net.minecraft.core.Direction.AxisDirection.POSITIVE) {
            // facing positive, the fan block spans blockcoord to blockcoord + 1 and its face is
            // the far side. example: fan at x 10 blowing east, entity at x 13.5 gives 13.5 - 11 =
            // 2.5.
            return coord - (blockcoord + 1.0);
        }
        // facing negative, the face is at blockcoord itself. fan at x 10 blowing west, entity at x
        // 7.5 gives 10 - 7.5 = 2.5.
        return blockcoord - coord;
    }

    /**
     * secondhand_high is granted to any server player reached, before the fluid is checked, so it
     * is granted even when the fluid matches no branch below.
     */
    private static void applyfluid(ServerLevel sl, LivingEntity living, FluidStack fluid) {
        if (living instanceof net.minecraft.server.level.ServerPlayer sp) {
            net.cytera.advancementutil.grant(sp, "secondhand_high");
        }
        Fluid normfluid = net.cytera.vapefluidhandler.normalizefluid(fluid.getFluid());
        // all fluid comparisons below use the normalized fluid, not the raw one in the stack.
        boolean isspice = normfluid == net.cytera.fluids.spice.get();
        net.minecraftforge.registries.RegistryObject<net.minecraft.world.effect.MobEffect> primary = null;
        int basedur = 100;
        java.lang.String drugkey;
        int baseline;
        // each branch fixes the primary effect, the drug key used for config and tolerance, the
        // base duration and the config baseline. spice reuses the weed key and effect but starts
        // at 180.
        if (normfluid == net.cytera.fluids.dmtoil.get()) {
            primary = net.cytera.effects.dmthigh; drugkey = "dmt"; basedur = 100; baseline = 600;
        } else if (normfluid == net.cytera.fluids.nicotineliquid.get()) {
            primary = net.cytera.effects.nicotinehigh; drugkey = "nicotine"; basedur = 120; baseline = 600;
        } else if (normfluid == net.cytera.fluids.thcoil.get()) {
            primary = net.cytera.effects.weedhigh; drugkey = "weed"; basedur = 140; baseline = 1200;
        } else if (isspice) {
            primary = net.cytera.effects.weedhigh; drugkey = "weed"; basedur = 180; baseline = 1200;
        } else {
            // any other fluid stops here, with only the advancement above granted.
            return;
        }
        // the config scale applies before purity and tolerance, floored at 20. example: 140 at
        // scale 0.5 gives 70; at scale 0.1 the result of 14 is raised to 20.
        basedur = Math.max(20, Math.round(basedur * net.cytera.config.getdrugdurationscale(drugkey, baseline)));
        fluidworlddata.fluiddruginfo info = fluidworlddata.readfluidinfo(fluid);
        // non-players have zero tolerance, so only purity and potency scale their effect.
        float tol = living instanceof net.minecraft.world.entity.player.Player pl
                ? net.cytera.tolerancehandler.gettolerance(pl, drugkey) : 0f;
        int dur = Math.max(20, Math.round(net.cytera.tolerancehandler.scaleduration(basedur, info.purity(), tol)));
        int baseamp = net.cytera.tolerancehandler.scaleamplifier(0, info.potency(), tol);
        baseamp = Math.min(4, baseamp);
        // the amplifier is capped at 4. spice adds one but stays within that cap, so a base of 2
        // becomes 3 and a base of 4 stays 4.
        int amp = isspice ? Math.min(4, baseamp + 1) : baseamp;
        // counts as laced when activeeffect names something other than "none", or when any lacing
        // agent string is present.
        boolean haslacing = (info.activeeffect() != null && !info.activeeffect().isEmpty() && !"none".equals(info.activeeffect()))
                || !info.lacingagents().isEmpty();
        // players breathing fluid with stats, lacing or spice get the full consume
        // payload at most once every 80 ticks; in between only the primary high
        // is kept up
        if (living instanceof net.minecraft.world.entity.player.Player player && (info.hasstats() || haslacing || isspice)) {
            net.minecraft.nbt.CompoundTag pdata = player.getPersistentData();
            long now = sl.m_46467_();
            long last = pdata.m_128454_("cytera_fan_lace_tick");
            // triggers on the first hit, once 80 ticks have passed, or when the stored tick is
            // ahead of the game time. example: with a stamp of 1000, a hit at 1050 waits and a hit
            // at 1080 triggers.
            boolean cantrigger = !pdata.m_128441_("cytera_fan_lace_tick") || now - last >= 80L || now < last;
            if (cantrigger) {
                // the stamp is written before the payload runs, so the next 80 ticks take the
                // refresh branch.
                pdata.m_128356_("cytera_fan_lace_tick", now);
                if (primary != null && primary.isPresent()) {
                    // on a trigger the primary high is reapplied outright, not only when it is
                    // weaker.
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(primary.get(), dur, amp, false, false, true));
                }
                // purity advancements, only for fluid that carries stats
                if (player instanceof net.minecraft.server.level.ServerPlayer sp && info.hasstats()) {
                    if (info.purity() >= 0.95f) net.cytera.advancementutil.grant(sp, "pure_product");
                    if (info.purity() <= 0.2f) net.cytera.advancementutil.grant(sp, "trash_bottom_shelf");
                }
                net.cytera.lacingeffects.applyonconsume(player, info.activeeffect(), info.potency(), info.purity(), basedur);
                applyagents(player, info.lacingagents(), info.potency(), basedur);
                if (isspice) net.cytera.lacingeffects.applyspecial(player, "spice", info.potency(), basedur);
                // example: addictiveness 0.5 adds 0.01 + 0.5 * 0.02 = 0.02 tolerance per trigger.
                net.cytera.tolerancehandler.addtolerance(player, drugkey, 0.01f + info.addictiveness() * 0.02f);
            } else if (!hascleanse(info) && primary != null && primary.isPresent()) {
                // between triggers, refresh the primary high only if it is
                // missing, running low or weaker than this fluid gives
                net.minecraft.world.effect.MobEffectInstance eff = living.m_21124_(primary.get());
                // example: with dur 200 the high refreshes once 100 or fewer ticks remain; with
                // dur 30 the floor of 20 applies instead of 15.
                if (eff == null || eff.m_19557_() <= Math.max(20, dur / 2) || eff.m_19564_() < amp) {
                    living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(primary.get(), dur, amp, false, false, true));
                }
            }
            // players on this path return here and never reach the plain refresh below.
            return;
        }
        // non-players and plain fluid just get the primary high kept up
        if (primary != null && primary.isPresent()) {
            net.minecraft.world.effect.MobEffectInstance eff = living.m_21124_(primary.get());
            // same refresh rule as the player branch, but with no cleanse check.
            if (eff == null || eff.m_19557_() <= Math.max(20, dur / 2) || eff.m_19564_() < amp) {
                living.m_7292_(new net.minecraft.world.effect.MobEffectInstance(primary.get(), dur, amp, false, false, true));
            }
        }
    }

    // parse the comma-joined lacing item ids and apply each agent's special
    // effect, scaled by potency and duration
    private static void applyagents(net.minecraft.world.entity.player.Player player, String lacingagents, float potency, int basedur) {
        // a null or empty agent string applies nothing and grants nothing.
        if (lacingagents == null || lacingagents.isEmpty()) return;
        boolean hasdangerous = false;
        for (String raw : lacingagents.split(",")) {
            String agentkey = raw.trim();
            if (agentkey.isEmpty() || "none".equals(agentkey)) continue;
            java.util.Map.Entry<net.minecraft.world.item.Item, net.cytera.lacingregistry.lacingentry> entry = null;
            // a linear search over the registry that compares each item's registry id as a string.
            // the first match wins, and ids with no entry are skipped.
            for (java.util.Map.Entry<net.minecraft.world.item.Item, net.cytera.lacingregistry.lacingentry> e : net.cytera.lacingregistry.getall().entrySet()) {
                if (net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(e.getKey()).toString().equals(agentkey)) {
                    entry = e; break;
                }
            }
            if (entry == null) continue;
            net.cytera.lacingregistry.lacingentry le = entry.getValue();
            // agents whose special effect is "none" only count toward the dangerous check.
            if (!"none".equals(le.specialeffect())) {
                net.cytera.lacingeffects.applyspecial(player, le.specialeffect(), potency, basedur);
            }
            if ("dangerous".equals(le.category())) hasdangerous = true;
        }
        // what_did_i_smoke fires on breathing any dangerous-category agent
        if (hasdangerous && player instanceof net.minecraft.server.level.ServerPlayer sp) {
            net.cytera.advancementutil.grant(sp, "what_did_i_smoke");
        }
    }

    // true if the fluid is cleansed, either through a "cleansed" lacing effect
    // or through a lacing agent whose special effect is "cleanse"
    private static boolean hascleanse(fluidworlddata.fluiddruginfo info) {
        String active = info.activeeffect();
        if (active != null && !active.isEmpty() && !"none".equals(active)) {
            // activeeffect may hold several comma-joined keys, and each one is trimmed before it
            // is compared.
            for (String raw : active.split(",")) {
                String key = raw.trim();
                if ("cleansed".equals(key)) return true;
            }
        }
        String agents = info.lacingagents();
        // returns at the first match, and either source alone is enough.
        if (agents == null || agents.isEmpty()) return false;
        for (String raw : agents.split(",")) {
            String agentkey = raw.trim();
            if (agentkey.isEmpty()) continue;
            java.util.Map.Entry<net.minecraft.world.item.Item, net.cytera.lacingregistry.lacingentry> entry = null;
            // same registry lookup as in applyagents; agents missing from the registry cannot mark
            // the fluid cleansed.
            for (java.util.Map.Entry<net.minecraft.world.item.Item, net.cytera.lacingregistry.lacingentry> e : net.cytera.lacingregistry.getall().entrySet()) {
                if (net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(e.getKey()).toString().equals(agentkey)) {
                    entry = e; break;
                }
            }
            if (entry == null) continue;
            if ("cleanse".equals(entry.getValue().specialeffect())) return true;
        }
        return false;
    }
}
