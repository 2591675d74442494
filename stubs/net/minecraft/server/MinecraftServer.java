// Stand-in for Minecraft's server: one overworld and the players online.
package net.minecraft.server;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {

    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList players = new PlayerList();

    public ServerLevel overworld() {
        return overworld;
    }

    /** getLevel */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        // Only the overworld exists here; Minecraft also holds the nether and end.
        return dimension == overworld.m_46472_() ? overworld : null;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return players;
    }
}
