// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer: holds only what the mod and the stand-in call.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractClientPlayer extends Player {
    public static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    public final ClientLevel clientLevel;
    // No skin server here: the default skin until the host sets another.
    protected ResourceLocation skinLocation = DEFAULT_SKIN;
    protected String modelName = "default";

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.clientLevel = level;
    }

    // getSkinTextureLocation
    public ResourceLocation m_108560_() {
        return skinLocation;
    }

    public void setSkin(ResourceLocation location, String model) {
        this.skinLocation = location;
        this.modelName = model;
    }

    public String getModelName() {
        return modelName;
    }

    // The field-of-view factor for this tick (1 = the configured fov); mods may change it through the event.
    public float getFieldOfViewModifier() {
        // flying and speed effects are not tracked here, so the vanilla factor is 1
        float modifier = 1.0F;
        ComputeFovModifierEvent event = new ComputeFovModifierEvent(this, modifier);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getNewFovModifier();
    }
}
