/*
 * Carries a snapshot of one fruit-machine session from server to client. of copies an
 * Engine.Session plus the player's credits, and the caller fills in the open, close and spin
 * flags, the event, arg and machine position. encode writes every field in a fixed order and width
 * that decode reads back. On arrival, handle queues the work on the client's main thread and hands
 * the packet to ClientHooks.handle, which opens, updates or closes the screen.
 */
package com.welmevex.fruitmachine.net;

import com.welmevex.fruitmachine.client.ClientHooks;
import com.welmevex.fruitmachine.game.Engine;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * The machine's state, server to client.
 */
public class StatePacket {

    /* what just happened, for a one-shot flourish the frame would not guess */
    public static final int EV_NONE = 0;
    public static final int EV_NO_CREDITS = 1;
    public static final int EV_COLLECTED = 2;   // arg = amount
    public static final int EV_GAMBLE_WIN = 3;
    public static final int EV_GAMBLE_LOSE = 4;
    public static final int EV_NUDGED = 5;
    public static final int EV_UNPOWERED = 6;
    public static final int EV_FAR = 7;

    public int credits;
    public int stake;
    public int tier;
    public final int[] pos = new int[Engine.REELS];
    public boolean holdOffer;
    public boolean canGamble;
    public boolean spun;
    public boolean open;
    public boolean close;
    public boolean spin;
    public int heldMask;
    public int nudges;
    public int pending;
    public int gambles;
    public int lastWin;
    public int wheelMult;
    public int wheelIndex;
    public int roll;
    public int event;
    public int arg;
    public BlockPos machine = BlockPos.f_121853_;

    /**
     * heldMask packs held[i] into bit i, so reels 0 and 2 held give 1 | 4 = 5; canGamble is worked
     * out here by Engine so the client need not repeat the rule.
     */
    public static StatePacket of(int credits, Engine.Session s) {
        StatePacket p = new StatePacket();
        p.credits = credits;
        p.stake = s.stake;
        p.tier = s.tier;
        System.arraycopy(s.pos, 0, p.pos, 0, Engine.REELS);
        p.holdOffer = s.holdOffer;
        for (int i = 0; i < Engine.REELS; i++) {
            if (s.held[i]) p.heldMask |= 1 << i;
        }
        p.nudges = s.nudges;
        p.pending = s.pending;
        p.gambles = s.gambles;
        p.lastWin = s.lastWin;
        p.wheelMult = s.wheelMult;
        p.wheelIndex = s.wheelIndex;
        p.roll = s.roll;
        p.spun = s.spun;
        p.canGamble = Engine.canGamble(s);
        return p;
    }

    public static void encode(StatePacket p, FriendlyByteBuf b) {
        b.writeInt(p.credits);
        b.writeInt(p.stake);
        b.writeByte(p.tier);
        for (int v : p.pos) b.writeByte(v);
        // Six booleans share one byte: holdOffer 1, canGamble 2, spun 4, open 8, close 16, spin
        // 32, so an open packet with a hold offer sends 9; decode tests the same bits.
        int flags = (p.holdOffer ? 1 : 0) | (p.canGamble ? 2 : 0) | (p.spun ? 4 : 0)
                | (p.open ? 8 : 0) | (p.close ? 16 : 0) | (p.spin ? 32 : 0);
        b.writeByte(flags);
        b.writeByte(p.heldMask);
        b.writeByte(p.nudges);
        b.writeInt(p.pending);
        b.writeByte(p.gambles);
        b.writeInt(p.lastWin);
        b.writeInt(p.wheelMult);
        // wheelIndex and roll may be -1; writeByte keeps the low eight bits and readByte
        // sign-extends, so -1 comes back as -1, and the largest values here (wheel index 11,
        // roulette 36, reel stop 23) fit a byte.
        b.writeByte(p.wheelIndex);
        b.writeByte(p.roll);
        b.writeByte(p.event);
        b.writeInt(p.arg);
        b.m_130064_(p.machine);
    }

    /**
     * Fields must be read in exactly the order and width encode wrote them, or every later field
     * shifts.
     */
    public static StatePacket decode(FriendlyByteBuf b) {
        StatePacket p = new StatePacket();
        p.credits = b.readInt();
        p.stake = b.readInt();
        p.tier = b.readByte();
        for (int i = 0; i < Engine.REELS; i++) p.pos[i] = b.readByte();
        int flags = b.readByte();
        p.holdOffer = (flags & 1) != 0;
        p.canGamble = (flags & 2) != 0;
        p.spun = (flags & 4) != 0;
        p.open = (flags & 8) != 0;
        p.close = (flags & 16) != 0;
        p.spin = (flags & 32) != 0;
        p.heldMask = b.readByte();
        p.nudges = b.readByte();
        p.pending = b.readInt();
        p.gambles = b.readByte();
        p.lastWin = b.readInt();
        p.wheelMult = b.readInt();
        p.wheelIndex = b.readByte();
        p.roll = b.readByte();
        p.event = b.readByte();
        p.arg = b.readInt();
        p.machine = b.m_130135_();
        return p;
    }

    public static void handle(StatePacket p, Supplier<NetworkEvent.Context> sup) {
        NetworkEvent.Context ctx = sup.get();
        ctx.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientHooks.handle(p)));
        ctx.setPacketHandled(true);
    }
}
