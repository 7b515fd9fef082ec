// Stand-in for Forge's net.minecraftforge.client.event.RenderHandEvent: holds only what the mod and the stand-in call.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class RenderHandEvent extends Event {
    private final PoseStack poseStack;
    private final MultiBufferSource multiBufferSource;
    private final int packedLight;
    private final float partialTick;
    private final float interpolatedPitch;
    private final float swingProgress;
    private final float equipProgress;
    private final ItemStack stack;

    /**
     * Unlike Forge's event, this stub takes no hand and has no getters for the buffer source,
     * light, pitch, swing or equip progress.
     */
    public RenderHandEvent(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight,
            float partialTick, float interpolatedPitch, float swingProgress, float equipProgress, ItemStack stack) {
        this.poseStack = poseStack;
        this.multiBufferSource = multiBufferSource;
        this.packedLight = packedLight;
        this.partialTick = partialTick;
        this.interpolatedPitch = interpolatedPitch;
        this.swingProgress = swingProgress;
        this.equipProgress = equipProgress;
        this.stack = stack;
    }

    public PoseStack getPoseStack() { return poseStack; }
    public float getPartialTick() { return partialTick; }
    public ItemStack getItemStack() { return stack; }
}
