/*
 * Adds drug details to item tooltips on the client as each tooltip is built. It first checks
 * whether the stack is a vape and whether that vape holds fluid. It may then insert a colored
 * chemical-structure line near the top. For drug items, vapes that hold fluid and custom fluid
 * buckets, it then adds a joint material line, a blend or flavor title, a cannabinoid line, and
 * finally purity, potency, addictiveness and lacing agents. The private helpers find a fallback
 * bucket for a vape fluid, test for duplicate lines by plain text, turn registry keys into display
 * names and build colored percentage stat lines.
 */
package net.cytera;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cytera", value = Dist.CLIENT)
public class drugtooltiphandler
{


    @SubscribeEvent
    public static void ontooltip(ItemTooltipEvent event)
    {
        ItemStack stack = event.getItemStack();

        List<Component> tooltip = event.getToolTip();
        // The value from m_41720_ is tested against yartitem. isvape drives both the fluid-based
        // structure fallback and the early return for vapes without fluid.
        boolean isvape = stack.m_41720_() instanceof yartitem;
        boolean vapefilled = false;
        // Only replaced for vapes. Every later read of vapefluid is guarded by isvape or
        // vapefilled, so the "none" placeholder is never looked up.
        String vapefluid = "none";
        if (isvape)
        {
            yartitem yart = (yartitem) stack.m_41720_();
            int hits = drugdatacomponents.gethits(stack);
            vapefluid = drugdatacomponents.getfluid(stack);
            // A vape counts as filled only with hits above zero and a fluid the vape accepts. An
            // empty vape gets no fallback structure and returns before the blend and stats lines.
            vapefilled = hits > 0 && yart.isvalidfluid(vapefluid);
        }
        // chemical structure line, shown on advanced tooltips
        if (event.getFlags().m_7050_() && config.enablechemtooltips.get())
        {
            // The stack's own structure wins. A vape that holds fluid falls back first to the
            // structure registered for its fluid, then to the structure of that fluid's bucket.
            // Example: a vape holding "thc" with no direct entry and no fluid entry shows the line
            // of a fresh thc oil bucket stack.
            drugregistry.structureline line = drugregistry.getstructure(stack);
            if (line == null && vapefilled)
            {
                line = drugregistry.getstructureforfluid(vapefluid, stack);
                if (line == null)
                {
                    Item bucket = bucketforfluid(vapefluid);
                    if (bucket != null)
                    {
                        line = drugregistry.getstructure(new ItemStack(bucket));
                    }
                }
            }
            if (line != null)
            {
                // Skipped when any existing line renders to the same text, so an identical
                // structure line is never added twice.
                if (!alreadyhasline(tooltip, line.text()))
                {
                    // Index 1 puts the line just under the first tooltip line. Math.min keeps the
                    // index valid on an empty list, where it becomes 0.
                    int insertindex = Math.min(1, tooltip.size());
                    tooltip.add(insertindex, Component.m_237113_(line.text()).m_130940_(line.color()));
                }
            }
        }

        boolean isdrugitem = lacinghandler.isdrug(stack);
        boolean isbucket = stack.m_41720_() instanceof customfluidbucket;
        // Any other stack stops here, keeping at most the structure line added above.
        if (!isdrugitem && !isvape && !isbucket)
        {
            return;
        }
        if (isvape && !vapefilled)
        {
            return;
        }


        // Runs only when m_150930_ matches the registered joint item. A null or unrecognized
        // material string adds nothing.
        if(stack.m_150930_(items.joint.get())){
            String material = drugdatacomponents.getjointmaterial(stack);
            if (material != null)
            {
                // This index is worked out before inserting, so the material line also lands at 1
                // and pushes any structure line from 1 down to 2.
                int insertindex = Math.min(1, tooltip.size());
                if ("hash".equals(material))
                {
                    tooltip.add(insertindex, Component.m_237115_("tooltip.cytera.hash").m_130940_(ChatFormatting.GOLD));
                }
                else if ("bud".equals(material))
                {
                    tooltip.add(insertindex, Component.m_237115_("tooltip.cytera.bud").m_130940_(ChatFormatting.DARK_GREEN));
                }
                else if ("spliff".equals(material))
                {
                    // The spliff line also passes a TextColor built from 0x8B4513 through its
                    // style function, after the gold formatting.
                    tooltip.add(insertindex, Component.m_237115_("tooltip.cytera.spliff").m_130940_(ChatFormatting.GOLD).m_130938_(style -> style.m_131148_(TextColor.m_131266_(0x8B4513))));
                }
            }
        }
        
        {
            // The title joins the blend name with the rendered flavor trail. A name that already
            // contains the rendered trail is used alone; otherwise formatname merges the two. With
            // no name, the rendered trail alone is the title; with neither, nothing is added.
            String blendname = vapefluidhandler.getdrugname(stack);
            String flavortrail = vapefluidhandler.getflavortrail(stack);
            // renderflavortrail is called only for a non-empty trail. An empty trail leaves
            // rendered empty, which skips the merge below.
            String rendered = flavortrail.isEmpty() ? "" : lacingregistry.renderflavortrail(flavortrail);
            String titleline = "";
            if (!blendname.isEmpty())
            {
                if (!rendered.isEmpty() && !blendname.contains(rendered))
                {
                    titleline = lacingregistry.formatname(flavortrail, blendname);
                }
                else
                {
                    titleline = blendname;
                }
            }
            else if (!rendered.isEmpty())
            {
                titleline = rendered;
            }
            if (!titleline.isEmpty())
            {
                // The title is compared as plain text with the first line, the item name in
                // vanilla tooltips, so a title already shown in the name is not repeated.
                String firstline = tooltip.isEmpty() ? "" : tooltip.get(0).getString();
                if (!firstline.contains(titleline) && !alreadyhasline(tooltip, titleline))
                {
                    // For buckets and vapes whose name line already shows the blend name, only the
                    // rendered trail is appended, and only if it is not already present. Example:
                    // a name containing the blend name and a trail that renders "Minty" gain just
                    // a purple "Minty" line.
                    if ((isbucket || isvape) && !blendname.isEmpty() && firstline.contains(blendname))
                    {
                        if (!rendered.isEmpty() && !firstline.contains(rendered) && !alreadyhasline(tooltip, rendered))
                        {
                            tooltip.add(Component.m_237113_(rendered).m_130940_(ChatFormatting.LIGHT_PURPLE));
                        }
                    }
                    else
                    {
                        tooltip.add(Component.m_237113_(titleline).m_130940_(ChatFormatting.LIGHT_PURPLE));
                    }
                }
            }
        }

        {
            String cann = vapefluidhandler.getcannabinoid(stack);
            // Spice is detected in three ways: a vape with fluid "spice" (any vape reaching this
            // point holds fluid), a stack matching the spice bucket through m_150930_, or an
            // active "spice" effect reported by vapefluidhandler.
            boolean isspice = (isvape && "spice".equals(vapefluid)) || stack.m_150930_(fluids.spicebucket.get()) || vapefluidhandler.hasactiveeffect(stack, "spice");
            if (!cann.isEmpty())
            {
                String label = lacingregistry.cannabinoidlabel(cann);
                if (!label.isEmpty())
                {
                        // Red spice-variant wording applies when the stack counts as spice or the
                        // cannabinoid is a spice variant; otherwise the wording is green. An empty
                        // cannabinoid or label adds no line.
                        Component line = isspice || lacingregistry.isspicevariant(cann)
                            ? Component.m_237110_("tooltip.cytera.spice_variant", label).m_130940_(ChatFormatting.RED)
                            : Component.m_237110_("tooltip.cytera.cannabinoid", label).m_130940_(ChatFormatting.GREEN);
                    // The duplicate test uses the resolved translated text, so it matches only a
                    // line that renders to exactly the same string.
                    if (!alreadyhasline(tooltip, line.getString()))
                    {
                        tooltip.add(line);
                    }
                }
            }
        }

        drugdatacomponents.statsrecord stats = vapefluidhandler.getstatsornull(stack);
        String creator = vapefluidhandler.getcreatoruuid(stack);
        String agents = vapefluidhandler.getagentscsv(stack);
        Player viewer = event.getEntity();

        // Stats and lacing show when no creator is stored, there is no viewing player, or the
        // string from viewer.m_20148_() equals the stored creator value. Any other viewer sees
        // neither.
        boolean iscreator = creator == null || creator.isEmpty() || viewer == null || viewer.m_20148_().toString().equals(creator);

        if (iscreator && stats != null)
      {
            // Purity and potency use baseline 1: green at 100% or more, yellow from 50%, red
            // below. The addictiveness baseline of 0 goes unused, because formatstat colors that
            // key by fixed thresholds.
            tooltip.add(formatstat("tooltip.cytera.purity", stats.purity(), 1));
            tooltip.add(formatstat("tooltip.cytera.potency", stats.potency(), 1));
            tooltip.add(formatstat("tooltip.cytera.addictiveness", stats.addictiveness(), 0));
        }
        if (iscreator && !agents.isEmpty())
        {
            // LinkedHashSet keeps first-seen order and drops agents that map to the same display
            // name. Example: "a:coca_leaf, coca_leaf, none" gives the single label "Coca Leaf".
            Set<String> unique = new LinkedHashSet<>();
            for (String a : agents.split(","))
            {
                String s = a.trim();
                if (!s.isEmpty() && !"none".equalsIgnoreCase(s))
                {
                    String display = prettyname(s);
                    if (!display.isEmpty())
                    {
                        unique.add(display);
                    }
                }
            }
            if (!unique.isEmpty())
            {
                String label = String.join(", ", unique);
                tooltip.add(Component.m_237110_("tooltip.cytera.lacing", label).m_130940_(ChatFormatting.AQUA));
            }
        }
    }

    /**
     * Maps a vape fluid id to the bucket used as the last structure fallback. Any other id,
     * including "none", returns null and leaves the structure line out.
     */
    private static Item bucketforfluid(String fluid)
    {
        if ("dmt".equals(fluid))
        {
            return fluids.dmtoilbucket.get();
        }
        if ("nicotine".equals(fluid))
        {
            return fluids.nicotineliquidbucket.get();
        }
        if ("thc".equals(fluid))
        {
            return fluids.thcoilbucket.get();
        }
        if ("spice".equals(fluid))
        {
            return fluids.spicebucket.get();
        }
        return null;
    }

    /**
     * Compares the plain text of every line with equals. Style and color are ignored, and a line
     * that merely contains the text does not match.
     */
    private static boolean alreadyhasline(List<Component> tooltip, String text)
    {
        for (Component c : tooltip)
        {
            if (text.equals(c.getString()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops everything up to the first colon, turns underscores into spaces and upper-cases the
     * first letter of each word, leaving the rest unchanged. Repeated underscores produce empty
     * words, which are skipped. Example: "cytera:speed_boost" gives "Speed Boost"; "ns:" gives "".
     */
    private static String prettyname(String regkey)
    {
        int colon = regkey.indexOf(':');
        String name = colon >= 0 ? regkey.substring(colon + 1) : regkey;
        if (name.isEmpty())
        {
            return "";
        }
        String[] words = name.replace('_', ' ').split(" ");
        StringBuilder sb = new StringBuilder();
        for (String w : words)
        {
            if (w.isEmpty()) continue;
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1)).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Shows the value as a whole percent rounded from value times 100, with NaN or infinite values
     * treated as 0. Example: potency 0.734 gives 73, which is yellow because it is below baseline
     * 1 but at least 0.5.
     */
    private static MutableComponent formatstat(String transkey, float value, float baseline)
    {
        float safe = Float.isFinite(value) ? value : 0.0f;
        int percent = Math.round(safe * 100.0f);
        ChatFormatting color;
        // The scale is chosen by a substring of the key. Any key containing "addictiveness" is red
        // above 0.5, yellow above 0.2 and green otherwise, so lower reads as better.
        if (transkey.contains("addictiveness"))
        {
                color = safe > 0.5f ? ChatFormatting.RED : safe > 0.2f ? ChatFormatting.YELLOW : ChatFormatting.GREEN;
        }
        else
        {
           color = safe >= baseline ? ChatFormatting.GREEN : safe >= baseline * 0.5f ? ChatFormatting.YELLOW : ChatFormatting.RED;
        }
        return Component.m_237110_(transkey, percent).m_130940_(color);
    }
}
