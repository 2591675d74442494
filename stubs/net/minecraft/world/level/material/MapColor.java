// Stand-in for Minecraft's MapColor: a constant.
package net.minecraft.world.level.material;

public class MapColor {

    /** METAL */
    public static final MapColor f_283913_ = new MapColor();
}
