// Replacement for the credits mod's network: the sync BankerLink reaches, which tells a player's client its
// balance and the result code (0 stake taken, 1 winnings paid, 2 credits short).
package com.welmevex.credits;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {

    private record Balance(int credits, int result) {
    }

    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("credits", "main"), () -> "1", "1"::equals, "1"::equals);

    /** What the client was last told: its balance and the result code (-1 before any sync). */
    public static int clientCredits;
    public static int clientResult = -1;

    static {
        CHANNEL.registerMessage(0, Balance.class,
                (m, buf) -> buf.writeInt(m.credits()).writeInt(m.result()),
                buf -> new Balance(buf.readInt(), buf.readInt()),
                (m, ctx) -> ctx.get().enqueueWork(() -> {
                    clientCredits = m.credits();
                    clientResult = m.result();
                }),
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void sync(ServerPlayer player, int result) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Balance(CreditsData.get(player), result));
    }

    private ModNetwork() {
    }
}
