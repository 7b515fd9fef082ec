// Stand-in for Forge's net.minecraftforge.fluids.FluidType: holds only what the mod calls.
package net.minecraftforge.fluids;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

// The shared properties of a source fluid and its flowing form.
public class FluidType {
    private final String descriptionId;
    private final int density;
    private final int viscosity;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.density = properties.density;
        this.viscosity = properties.viscosity;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public Component getDescription(FluidStack stack) {
        return Component.m_237115_(descriptionId);
    }

    // The filled bucket for the stack's fluid (empty when the fluid has none).
    public ItemStack getBucket(FluidStack stack) {
        return new ItemStack(stack.getFluid().m_6859_());
    }

    // The client calls this once to collect the fluid's textures, tint and fog.
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    public static final class Properties {
        private String descriptionId = "fluid";
        private int density = 1000;
        private int viscosity = 1000;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }
    }
}
