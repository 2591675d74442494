// Stand-in for Forge's ServerLifecycleHooks: the running server, null when none.
package net.minecraftforge.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {

    @Nullable
    private static MinecraftServer current;

    @Nullable
    public static MinecraftServer getCurrentServer() {
        return current;
    }

    public static void setCurrentServer(@Nullable MinecraftServer server) {
        current = server;
    }

    private ServerLifecycleHooks() {
    }
}
