// Stand-in for Minecraft's net.minecraft.client.renderer.PostPass: holds only what the mod and the stand-in call.
package net.minecraft.client.renderer;

public class PostPass implements AutoCloseable {
    private final EffectInstance effect;
    public final String inTarget;
    public final String outTarget;

    public PostPass(EffectInstance effect, String inTarget, String outTarget) {
        this.effect = effect;
        this.inTarget = inTarget;
        this.outTarget = outTarget;
    }

    // getEffect
    public EffectInstance m_110074_() {
        return effect;
    }

    public String getName() {
        return effect.getName();
    }

    @Override
    public void close() {
        effect.close();
    }
}
