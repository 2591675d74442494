// Stand-in for Minecraft's VoxelShape: one box, in block units.
package net.minecraft.world.phys.shapes;

public class VoxelShape {

    public static final VoxelShape BLOCK = new VoxelShape(0, 0, 0, 1, 1, 1);
    public static final VoxelShape EMPTY = new VoxelShape(0, 0, 0, 0, 0, 0);

    private final double[] bounds;

    /**
     * Minecraft's VoxelShape is abstract and has no such public constructor.
     */
    public VoxelShape(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.bounds = new double[] {x1, y1, z1, x2, y2, z2};
    }

    public boolean isFullCube() {
        return java.util.Arrays.equals(bounds, BLOCK.bounds);
    }
}
