// Stand-in for Minecraft's BlockHitResult: a plain value the host hands to a block's use.
package net.minecraft.world.phys;

public class BlockHitResult {
}
