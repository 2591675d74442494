// Stand-in for Minecraft's BlockPos: only what the mod calls.
package net.minecraft.core;

/**
 * Three fixed integer coordinates; relative, above and below return new positions rather than
 * changing this one.
 */
public class BlockPos {

    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    /** getY */
    public int m_123342_() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos relative(Direction direction) {
        return new BlockPos(x + direction.stepX, y + direction.stepY, z + direction.stepZ);
    }

    /** above */
    public BlockPos m_7494_() {
        return relative(Direction.UP);
    }

    /** below */
    public BlockPos m_7495_() {
        return relative(Direction.DOWN);
    }

    /** immutable: this stand-in's positions never change. */
    public BlockPos m_7949_() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
