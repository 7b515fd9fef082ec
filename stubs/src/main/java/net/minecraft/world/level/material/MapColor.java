// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor: holds only what the mod calls.
package net.minecraft.world.level.material;

// Distinct colours by map id; the mod only hands them to block properties.
public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor f_283915_ = new MapColor(7, 0x007C00);
    public static final MapColor f_283811_ = new MapColor(8, 0xFFFFFF);
    public static final MapColor f_283762_ = new MapColor(29, 0x191919);
    public static final MapColor DIRT = new MapColor(10, 0x976D4D);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    public static final MapColor SAND = new MapColor(2, 0xF7E9A3);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
