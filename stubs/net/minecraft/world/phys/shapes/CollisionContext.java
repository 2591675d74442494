// Stand-in for Minecraft's CollisionContext: a plain value.
package net.minecraft.world.phys.shapes;

public class CollisionContext {

    public static final CollisionContext EMPTY = new CollisionContext();
}
