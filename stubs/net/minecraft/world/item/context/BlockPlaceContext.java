// Stand-in for Minecraft's BlockPlaceContext: a player placing a block at a position.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext {

    private final Player player;
    private final BlockPos pos;

    public BlockPlaceContext(Player player, BlockPos pos) {
        this.player = player;
        this.pos = pos;
    }

    /** getClickedPos */
    public BlockPos m_8083_() {
        return pos;
    }

    /** getLevel */
    public Level m_43725_() {
        return player.m_9236_();
    }

    /** getHorizontalDirection: the way the player faces, looking at the block. */
    public Direction m_8125_() {
        Vec3 at = Vec3.m_82512_(pos);
        double dx = at.x - player.position().x;
        double dz = at.z - player.position().z;
        if (Math.abs(dx) > Math.abs(dz)) {
            return dx > 0 ? Direction.EAST : Direction.WEST;
        }
        return dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
