// Stand-in for Minecraft's BlockStateProperties: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {

    /** DOUBLE_BLOCK_HALF */
    public static final EnumProperty<DoubleBlockHalf> f_61401_ =
            EnumProperty.create("half", DoubleBlockHalf.UPPER, DoubleBlockHalf.LOWER);
    /** POWERED */
    public static final BooleanProperty f_61448_ = BooleanProperty.create("powered");

    private BlockStateProperties() {
    }
}
