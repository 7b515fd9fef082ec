// Stand-in for Minecraft's net.minecraft.advancements.CriteriaTriggers: holds only what the mod calls.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.ConsumeItemTrigger;

public class CriteriaTriggers {
    // CONSUME_ITEM (minecraft:consume_item)
    public static final ConsumeItemTrigger f_10592_ = new ConsumeItemTrigger();
}
