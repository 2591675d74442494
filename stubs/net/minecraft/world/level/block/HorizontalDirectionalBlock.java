// Stand-in for Minecraft's HorizontalDirectionalBlock: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * FACING here is an EnumProperty; Minecraft's is a DirectionProperty.
 */
public abstract class HorizontalDirectionalBlock extends Block {

    /** FACING */
    public static final EnumProperty<Direction> f_54117_ =
            EnumProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    protected HorizontalDirectionalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
