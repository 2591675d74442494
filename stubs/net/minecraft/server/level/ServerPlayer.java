// Stand-in for Minecraft's ServerPlayer: a player on the server, joined to the client that plays it.
package net.minecraft.server.level;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    private boolean disconnected;
    /** The client playing this player, or null when none is connected. */
    @Nullable
    public Minecraft client;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    /** hasDisconnected */
    public boolean m_9232_() {
        return disconnected;
    }

    public void disconnect() {
        disconnected = true;
        client = null;
    }

    /** displayClientMessage: reaches the client's own player. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (client != null && client.f_91074_ != null) {
            client.f_91074_.m_5661_(message, actionBar);
        }
    }
}
