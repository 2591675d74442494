// Stand-in for Forge's NetworkEvent: the context a message handler gets on the receiving side.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {

    public static class Context {

        @Nullable
        private final ServerPlayer sender;

        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The host hands messages on from its main thread, so the work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /** The player who sent the message; null on the client. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** The host hands every message to its handler once, whatever this says. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
