// Stand-in for Minecraft's Entity: only what the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {

    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean alive = true;

    protected Entity(Level level) {
        this.level = level;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** isAlive */
    public boolean m_6084_() {
        return alive;
    }

    public void kill() {
        alive = false;
    }

    /** getServer */
    @Nullable
    public MinecraftServer m_20194_() {
        return level == null ? null : level.getServer();
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        // Only stores it; Minecraft's setPos also moves the bounding box.
        position = new Vec3(x, y, z);
    }

    /** distanceToSqr */
    public double m_20238_(Vec3 to) {
        double dx = position.x - to.x;
        double dy = position.y - to.y;
        double dz = position.z - to.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
