/*
 * Keeps per-level saved data that maps block positions to drug fluid stacks with their tag data,
 * so a placed fluid block can carry stats its world fluid state cannot. Entries are keyed by a
 * position's packed long, filtered through vapefluidhandler on load, put and save, and each change
 * calls m_77762_. resolvefluidat is the lookup entry point: it checks a source block's stored
 * entry, walks upstream from flowing fluid with findsourcefluid, or reads a basin's tanks.
 * readfluidinfo turns a stack's tag into a clamped fluiddruginfo record.
 */
package net.cytera;

import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.fluids.FluidStack;

public class fluidworlddata extends SavedData {
    /**
     * Storage key used by get; m_164861_ is handed load for data already saved under this name and
     * the constructor when there is none.
     */
    private static final String dataname = "cytera_fluid_world_data";

    /**
     * readfluidinfo fills this record, using purity 1, potency 1, addictiveness 0, effect "none"
     * and agents "" whenever the stack or its tag gives nothing.
     */
    public record fluiddruginfo(boolean hasstats, float purity, float potency, float addictiveness,
                                String activeeffect, String lacingagents) {}

    /**
     * Keys come from m_121878_ on a BlockPos, and each value is a stack built inside this class,
     * so callers never hold a stored instance.
     */
    private final Map<Long, FluidStack> entries = new HashMap<>();

    public static fluidworlddata get(ServerLevel level) {
        return level.m_8895_().m_164861_(fluidworlddata::load, fluidworlddata::new, dataname);
    }

    public static fluidworlddata load(CompoundTag tag) {
        fluidworlddata data = new fluidworlddata();
        // 9 and 10 are the NBT list and compound tag type ids; if "fluids" is missing or has
        // another type, the data starts empty.
        if (tag.m_128425_("fluids", 9)) {
            ListTag list = tag.m_128437_("fluids", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag item = list.m_128728_(i);
                long pos = item.m_128454_("pos");
                FluidStack fs = FluidStack.loadFluidStackFromNBT(item.m_128469_("fluid"));
                // Entries that are empty, no longer a drug fluid or lacking fluid data are dropped
                // here, so they also vanish at the next save.
                if (!fs.isEmpty() && vapefluidhandler.isdrugfluid(fs.getFluid()) && vapefluidhandler.hasfluiddata(fs)) {
                    data.entries.put(pos, fs);
                }
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<Long, FluidStack> e : entries.entrySet()) {
            FluidStack fs = e.getValue();
            // Save filters again, but without the fluid data check that load and put apply.
            if (fs == null || fs.isEmpty() || !vapefluidhandler.isdrugfluid(fs.getFluid())) continue;
            CompoundTag item = new CompoundTag();
            item.m_128356_("pos", e.getKey());
            item.m_128365_("fluid", fs.writeToNBT(new CompoundTag()));
            list.add(item);
        }
        tag.m_128365_("fluids", list);
        return tag;
    }

    public boolean isempty() { return entries.isEmpty(); }

    public void put(BlockPos pos, FluidStack stack) {
        if (pos == null) return;
        // An unusable stack clears the position instead of being ignored, so putting an empty
        // stack works as a delete.
        if (stack == null || stack.isEmpty() || !vapefluidhandler.isdrugfluid(stack.getFluid())
                || !vapefluidhandler.hasfluiddata(stack)) {
            remove(pos);
            return;
        }
        // The stored fluid is normalized while the original's data is copied across, so later
        // changes to the caller's stack do not reach the map.
        FluidStack copy = new FluidStack(vapefluidhandler.normalizefluid(stack.getFluid()), Math.max(1, stack.getAmount()));
        vapefluidhandler.copyfluiddata(stack, copy);
        entries.put(pos.m_121878_(), copy);
        m_77762_();
    }

    public FluidStack get(BlockPos pos) {
        if (pos == null) return FluidStack.EMPTY;
        FluidStack fs = entries.get(pos.m_121878_());
        // Hands out a copy so the stored entry cannot be changed through the result.
        return fs == null ? FluidStack.EMPTY : fs.copy();
    }

    // Returns the stored fluid only while a matching source block is still there; stale entries are dropped.
    public FluidStack getchecked(ServerLevel level, BlockPos pos) {
        if (level == null || pos == null) return FluidStack.EMPTY;
        FluidStack fs = entries.get(pos.m_121878_());
        if (fs == null) return FluidStack.EMPTY;
        FluidState state = level.m_6425_(pos);
        if (state.m_76178_() || !state.m_76170_()
                || vapefluidhandler.normalizefluid(state.m_76152_()) != vapefluidhandler.normalizefluid(fs.getFluid())) {
            // A read can therefore change the data: an entry whose block is gone, no longer a
            // source or now a different fluid is removed on its first checked lookup.
            entries.remove(pos.m_121878_());
            m_77762_();
            return FluidStack.EMPTY;
        }
        return fs.copy();
    }

    public void remove(BlockPos pos) {
        if (pos == null) return;
        // m_77762_ runs only when an entry really existed.
        if (entries.remove(pos.m_121878_()) != null) m_77762_();
    }

    /**
     * Tries in order a drug fluid in the world at check, then a basin at check, then, for a
     * horizontal fan through an open block, a basin below.
     */
    public static FluidStack resolvefluidat(ServerLevel level, BlockPos check, Direction fandir) {
        FluidState fs = level.m_6425_(check);
        if (!fs.m_76178_() && vapefluidhandler.isdrugfluid(fs.m_76152_())) {
            // A source block uses its own stored entry; a flowing block searches upstream for the
            // source that fed it.
            if (fs.m_76170_()) {
                FluidStack stored = fluidworlddata.get(level).getchecked(level, check);
                if (!stored.isEmpty()) return stored;
            } else {
                FluidStack upstream = findsourcefluid(level, check, fs);
                if (!upstream.isEmpty()) return upstream;
            }
            // No stored data was found, so a plain 1000 amount of the normalized fluid is returned
            // without stats.
            return new FluidStack(vapefluidhandler.normalizefluid(fs.m_76152_()), 1000);
        }
        BlockEntity be = level.m_7702_(check);
        if (be instanceof BasinBlockEntity basin) {
            FluidStack bfluid = readbasindrugfluid(basin);
            if (!bfluid.isEmpty()) return bfluid;
        } else if (fandir != null && fandir.m_122434_().m_122479_()
                && level.m_8055_(check).m_60812_(level, check).m_83281_()) {
            // Horizontal fan blowing through an open block: look at a basin directly below
            BlockEntity belowbe = level.m_7702_(check.m_7495_());
            if (belowbe instanceof BasinBlockEntity basin) {
                FluidStack bfluid = readbasindrugfluid(basin);
                if (!bfluid.isEmpty()) return bfluid;
            }
        }
        return FluidStack.EMPTY;
    }

    // Walks upstream from a flowing block (bounded search) to find a source block with stored data.
    private static FluidStack findsourcefluid(ServerLevel level, BlockPos start, FluidState startfs) {
        fluidworlddata data = fluidworlddata.get(level);
        // Nothing stored means no source can match, so the search is skipped.
        if (data.isempty()) return FluidStack.EMPTY;
        Fluid target = vapefluidhandler.normalizefluid(startfs.m_76152_());
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<Long> visited = new HashSet<>();
        queue.add(start);
        visited.add(start.m_121878_());
        int steps = 0;
        // At most 64 positions are polled; positions marked visited but not yet polled when the
        // cap is hit are never examined.
        while (!queue.isEmpty() && steps < 64) {
            BlockPos cur = queue.poll();
            steps++;
            FluidState curfs = level.m_6425_(cur);
            // A queued position may hold another fluid or none by the time it is polled, and is
            // then passed over.
            if (curfs.m_76178_() || vapefluidhandler.normalizefluid(curfs.m_76152_()) != target) continue;
            if (curfs.m_76170_()) {
                FluidStack stored = data.getchecked(level, cur);
                if (!stored.isEmpty()) return stored;
            } else {
                // From a flowing block, upstream is the block above or a horizontal neighbour that
                // is a source or has a higher level value; when the current block is falling, an
                // equal level also counts. For example, with a current level of 5, a neighbour at
                // 6 is queued, 5 only if falling, and 4 never.
                int curamt = curfs.m_76186_();
                boolean curfalling = curfs.m_61138_(FlowingFluid.f_75947_) && curfs.m_61143_(FlowingFluid.f_75947_);
                BlockPos above = cur.m_7494_();
                // Marking visited before the fluid test means a position rejected once is not
                // looked at again in this search.
                if (visited.add(above.m_121878_())) {
                    FluidState abovefs = level.m_6425_(above);
                    if (!abovefs.m_76178_() && vapefluidhandler.normalizefluid(abovefs.m_76152_()) == target) {
                        queue.add(above);
                    }
                }
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    BlockPos next = cur.m_121945_(dir);
                    if (!visited.add(next.m_121878_())) continue;
                    FluidState nextfs = level.m_6425_(next);
                    if (nextfs.m_76178_() || vapefluidhandler.normalizefluid(nextfs.m_76152_()) != target) continue;
                    if (nextfs.m_76170_() || nextfs.m_76186_() > curamt
                            || (curfalling && nextfs.m_76186_() >= curamt)) {
                        queue.add(next);
                    }
                }
            }
        }
        return FluidStack.EMPTY;
    }
    /**
     * Checks the first tank behaviour before the second; the first drug fluid with data is
     * returned at once, otherwise the first drug fluid seen without data is kept as fallback.
     */
    public static FluidStack readbasindrugfluid(BasinBlockEntity basin) {
        if (basin == null) return FluidStack.EMPTY;
        Couple<SmartFluidTankBehaviour> tanks = basin.getTanks();
        if (tanks == null) return FluidStack.EMPTY;

        FluidStack fallback = FluidStack.EMPTY;
        SmartFluidTankBehaviour[] behs = { tanks.getFirst(), tanks.getSecond() };
        for (SmartFluidTankBehaviour beh : behs) {
            if (beh == null) continue;
            SmartFluidTankBehaviour.TankSegment[] segs = beh.getTanks();
            // Segments are read through findtank; when a behaviour has none, its primary handler
            // is checked the same way.
            if (segs != null && segs.length > 0) {
                for (SmartFluidTankBehaviour.TankSegment seg : segs) {
                    SmartFluidTank tank = findtank(seg);
                    if (tank == null) continue;
                    FluidStack fs = tank.getFluid();
                    if (fs.isEmpty() || !vapefluidhandler.isdrugfluid(fs.getFluid())) continue;
                    if (vapefluidhandler.hasfluiddata(fs)) return fs.copy();
                    if (fallback.isEmpty()) fallback = fs.copy();
                }
            } else {
                SmartFluidTank primary = beh.getPrimaryHandler();
                if (primary == null) continue;
                FluidStack fs = primary.getFluid();
                if (fs.isEmpty() || !vapefluidhandler.isdrugfluid(fs.getFluid())) continue;
                if (vapefluidhandler.hasfluiddata(fs)) return fs.copy();
                if (fallback.isEmpty()) fallback = fs.copy();
            }
        }
        return fallback;
    }

    /**
     * Cached across calls; tankfieldresolved makes the lookup run only once, so if it fails
     * findtank returns null for every later call.
     */
    private static Field tankfield;
    private static boolean tankfieldresolved = false;

    // TankSegment's tank field is not exposed, so it is read reflectively (resolved once).
    private static SmartFluidTank findtank(SmartFluidTankBehaviour.TankSegment seg) {
        if (seg == null) return null;
        if (!tankfieldresolved) {
            try {
                tankfield = SmartFluidTankBehaviour.TankSegment.class.getDeclaredField("tank");
                tankfield.setAccessible(true);
            } catch (Exception ignored) {}
            tankfieldresolved = true;
        }
        if (tankfield == null) return null;
        try {
            return (SmartFluidTank) tankfield.get(seg);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Reads stats, lacing and active-effect entries from the stack's tag, merging lacing into the
     * effect and agent strings through vapefluidhandler.
     */
    public static fluiddruginfo readfluidinfo(FluidStack stack) {
        if (stack == null || stack.isEmpty()) {
            return new fluiddruginfo(false, 1.0F, 1.0F, 0.0F, "none", "");
        }
        CompoundTag tag = stack.getTag();
        if (tag == null) {
            return new fluiddruginfo(false, 1.0F, 1.0F, 0.0F, "none", "");
        }

        boolean hasstats = tag.m_128441_("cytera_stats");
        float purity = 1.0F;
        float potency = 1.0F;
        float addictiveness = 0.0F;
        if (hasstats) {
            CompoundTag st = tag.m_128469_("cytera_stats");
            // Non-finite values take the default before clamping: purity and addictiveness stay in
            // 0 to 1 and potency in 0 to 3, so a potency of 4.2 becomes 3.0 and NaN becomes 1.0.
            purity = clamp01(safe(st.m_128457_("purity"), 1.0F));
            potency = clamppotency(safe(st.m_128457_("potency"), 1.0F));
            addictiveness = clamp01(safe(st.m_128457_("addictiveness"), 0.0F));
        }

        String ldeffect = null;
        String ldagent = null;
        if (tag.m_128441_("cytera_lacing")) {
            CompoundTag lt = tag.m_128469_("cytera_lacing");
            ldagent = lt.m_128461_("agent");
            // "effectname" wins over "specialeffect" when both are present.
            ldeffect = lt.m_128441_("effectname") ? lt.m_128461_("effectname") : lt.m_128461_("specialeffect");
        }

        String active = tag.m_128441_("cytera_activeeffect") ? tag.m_128461_("cytera_activeeffect") : null;
        String mergedactive = vapefluidhandler.mergeeffects(active, ldeffect);

        String agents = tag.m_128441_("cytera_lacingagents") ? tag.m_128461_("cytera_lacingagents") : null;
        String mergedagents = vapefluidhandler.mergeagents(agents, ldagent);
        // An agent string of "none" from the merge is stored as empty, matching the no-tag
        // default.
        if ("none".equals(mergedagents)) mergedagents = "";

        return new fluiddruginfo(hasstats, purity, potency, addictiveness, mergedactive, mergedagents);
    }

    /**
     * Replaces NaN or infinite values with the given fallback.
     */
    private static float safe(float v, float fallback) { return Float.isFinite(v) ? v : fallback; }
    private static float clamp01(float v) { return Math.max(0.0F, Math.min(1.0F, v)); }
    private static float clamppotency(float v) { return Math.max(0.0F, Math.min(3.0F, v)); }
}
