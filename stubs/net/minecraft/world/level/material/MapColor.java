// Stand-in for Minecraft 1.20.1 in this project, not the game: only the members the mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283906_ = new MapColor();
}
