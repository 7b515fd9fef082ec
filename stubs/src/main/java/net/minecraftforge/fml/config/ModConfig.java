// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig: holds only what the mod and the stand-in call.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
