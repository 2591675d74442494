// Stand-in for Minecraft's Level: a flat world (a full solid block below y = 0, air above unless set).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {

    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("overworld"));

    /** What a block dropped, and where. */
    public record Drop(BlockPos pos, BlockState state) {
    }

    /** A level event: its type, where, and its data. */
    public record Event(int type, BlockPos pos, int data) {
    }

    /** isClientSide */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    @Nullable
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Drop> drops = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();

    public Level(@Nullable MinecraftServer server, ResourceKey<Level> dimension, boolean clientSide) {
        this.server = server;
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    @Nullable
    public MinecraftServer getServer() {
        return server;
    }

    public List<Drop> drops() {
        return drops;
    }

    public List<Event> events() {
        return events;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        return (pos.m_123342_() < 0 ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }

    /**
     * setBlock. Flag 1 tells the six neighbours (neighborChanged); unless flag 16 each neighbour's shape is
     * updated, and one that turns to air is destroyed, its resources dropped unless flag 32.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Unlike Minecraft, a position outside the build heights is still stored, and neither the
        // old state's onRemove nor the new one's onPlace is called.
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        blocks.put(pos.m_7949_(), state);
        if ((flags & 1) != 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = m_8055_(n);
                ns.m_60734_().m_6861_(ns, this, n, state.m_60734_(), pos, false);
            }
        }
        if ((flags & 16) == 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = m_8055_(n);
                BlockState answer = ns.m_60734_().m_7417_(ns, d.m_122424_(), m_8055_(pos), this, n, pos);
                if (answer == ns) {
                    continue;
                }
                // Minecraft's destroyBlock at this point also raises level event 2001 for the
                // broken neighbour, which this stub does not.
                if (answer.m_60713_(Blocks.f_50016_)) {
                    if ((flags & 32) == 0) {
                        Block.m_49881_(ns, this, n, null, null, ItemStack.EMPTY);
                    }
                    m_7731_(n, answer, 3);
                } else {
                    m_7731_(n, answer, flags & ~33);
                }
            }
        }
        return true;
    }

    /** hasNeighborSignal */
    public boolean m_276867_(BlockPos pos) {
        // Only asks whether a neighbour is a signal source; Minecraft asks each side for its
        // signal strength, so a powered solid block also counts.
        for (Direction d : Direction.values()) {
            if (m_8055_(pos.relative(d)).m_60734_().isSignalSource()) {
                return true;
            }
        }
        return false;
    }

    /** getMaxBuildHeight */
    public int m_151558_() {
        return 320;
    }

    public int getMinBuildHeight() {
        return -64;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** isLoaded: every column of the flat world is loaded, within its build heights. */
    public boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= getMinBuildHeight() && pos.m_123342_() < m_151558_();
    }

    /** levelEvent */
    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
        events.add(new Event(type, pos, data));
    }
}
