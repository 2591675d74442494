// Stand-in for Minecraft's Blocks: air, and the two plain blocks the host's world is made of.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {

    /** AIR */
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_()) {
        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return VoxelShape.EMPTY;
        }
    };
    /** The full solid block below y = 0. */
    public static final Block STONE = new Block(BlockBehaviour.Properties.m_284310_());
    /** A full block that gives a redstone signal to its six neighbours. */
    public static final Block REDSTONE_BLOCK = new Block(BlockBehaviour.Properties.m_284310_()) {
        @Override
        public boolean isSignalSource() {
            return true;
        }
    };

    private Blocks() {
    }
}
