/*
 * Carries one player request (a machine position, an action code and an integer argument such as
 * the reel for HOLD or NUDGE) from client to server, where handle passes it on to Sessions.handle.
 */
package com.welmevex.fruitmachine.net;

import com.welmevex.fruitmachine.Sessions;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * A player's request to the server: a spin, and so on.
 */
public class ActionPacket {

    public static final int SPIN = 0;
    public static final int HOLD = 1;   // arg = reel toggled
    public static final int NUDGE = 2;  // arg = reel nudged
    public static final int COLLECT = 3;
    public static final int GAMBLE = 4;
    public static final int CLOSE = 5;

    public final BlockPos pos;
    public final int type;
    public final int arg;

    public ActionPacket(BlockPos pos, int type, int arg) {
        this.pos = pos;
        this.type = type;
        this.arg = arg;
    }

    public static void encode(ActionPacket p, FriendlyByteBuf buf) {
        buf.m_130064_(p.pos);
        // The action code travels as a single byte, so decode reads it back with readByte, in the
        // same position, type, arg order that encode writes.
        buf.writeByte(p.type);
        buf.writeInt(p.arg);
    }

    public static ActionPacket decode(FriendlyByteBuf buf) {
        return new ActionPacket(buf.m_130135_(), buf.readByte(), buf.readInt());
    }

    public static void handle(ActionPacket p, Supplier<NetworkEvent.Context> sup) {
        NetworkEvent.Context ctx = sup.get();
        // The work runs later on the server's main thread, and a packet that has no sending player
        // is dropped there.
        ctx.enqueueWork(() -> {
            if (ctx.getSender() != null) {
                Sessions.handle(ctx.getSender(), p);
            }
        });
        ctx.setPacketHandled(true);
    }
}
