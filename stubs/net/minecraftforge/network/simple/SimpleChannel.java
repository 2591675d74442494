// Stand-in for Forge's SimpleChannel: every message goes through its encoder into bytes, and the host hands
// the bytes to the decoder and handler on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {

    /** Messages sent and not yet handed on, across every channel. */
    private static final Deque<Runnable> IN_FLIGHT = new ArrayDeque<>();
    /** The last message of each type that a side received. */
    private static final Map<Class<?>, Object> LAST_RECEIVED = new HashMap<>();

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        messages.put(type, new Message<>(encoder, decoder, handler, direction));
    }

    /** To a player's client; nothing goes to a player with no client connected. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.player().client != null && !target.player().m_9232_()) {
            queue(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    /** From this client to the server, sent as its player. */
    public <M> void sendToServer(M message) {
        queue(message, NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().f_91074_.serverPlayer);
    }

    @SuppressWarnings("unchecked")
    private <M> void queue(M message, NetworkDirection direction, @Nullable ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null || m.direction().filter(d -> d != direction).isPresent()) {
            throw new IllegalStateException(message.getClass().getSimpleName() + " can't go " + direction + " on " + name);
        }
        FriendlyByteBuf bytes = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder().accept(message, bytes);
        IN_FLIGHT.add(() -> {
            M received = m.decoder().apply(bytes);
            LAST_RECEIVED.put(received.getClass(), received);
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            m.handler().accept(received, () -> context);
        });
    }

    /** Hands every message in flight to its receiving side, and what their handlers send, until none is left. */
    public static void deliverAll() {
        for (Runnable next = IN_FLIGHT.poll(); next != null; next = IN_FLIGHT.poll()) {
            next.run();
        }
    }

    @Nullable
    public static <M> M lastReceived(Class<M> type) {
        return type.cast(LAST_RECEIVED.get(type));
    }
}
