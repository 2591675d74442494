// Stand-in for Minecraft's LocalPlayer: the client's own player, joined to its player on the server.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {

    private final Minecraft minecraft;
    /** This client's player on the server: the sender of what the client sends. */
    public final ServerPlayer serverPlayer;

    public LocalPlayer(Minecraft minecraft, ServerPlayer serverPlayer) {
        super(null);
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) {
            minecraft.actionBar = message;
        }
    }
}
