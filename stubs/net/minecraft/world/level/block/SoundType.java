// Stand-in for Minecraft's SoundType: a constant.
package net.minecraft.world.level.block;

public class SoundType {

    /** METAL */
    public static final SoundType f_56743_ = new SoundType();
}
