// Stand-in for Minecraft's BlockEntity: a plain value.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
