/*
 * Round-trips both packet types through a Netty-backed buffer and checks that decoding gives back
 * what was encoded. StatePacket is compared field by field by reflection, so a new public field is
 * checked too; ActionPacket's fields are compared by hand.
 */
package com.welmevex.fruitmachine.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class PacketTest {

    /**
     * Encodes and then decodes on the same buffer, so decode must read exactly what encode wrote,
     * in the same order. Each public instance field must match, and the name of a field that fails
     * is the assertion message.
     */
    private static StatePacket throughBytes(StatePacket p) throws IllegalAccessException {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        StatePacket.encode(p, buf);
        StatePacket q = StatePacket.decode(buf);
        for (Field f : StatePacket.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                // deepEquals compares arrays such as pos element by element rather than by
                // identity.
                assertTrue(Objects.deepEquals(f.get(p), f.get(q)), f.getName());
            }
        }
        return q;
    }

    @Test
    void aStateSurvivesTheBytes() throws IllegalAccessException {
        StatePacket p = new StatePacket();
        p.credits = 123456;
        p.stake = 50;
        p.tier = 3;
        p.pos[0] = 23;
        p.pos[2] = 7;
        p.holdOffer = true;
        p.close = true;
        p.spin = true;
        p.heldMask = 5;
        p.nudges = 3;
        p.pending = 10000;
        p.gambles = 5;
        p.lastWin = 9999;
        p.wheelMult = 50;
        p.wheelIndex = -1;
        p.roll = -1;
        p.event = StatePacket.EV_FAR;
        p.arg = -42;
        p.machine = new BlockPos(-30000, -64, 29999);
        throughBytes(p);

        // The flags the first packet leaves false are set here, so each of them is also seen true.
        StatePacket flipped = new StatePacket();
        flipped.canGamble = true;
        flipped.spun = true;
        flipped.open = true;
        flipped.wheelIndex = 11;
        flipped.roll = 36;
        throughBytes(flipped);
    }

    @Test
    void anActionSurvivesTheBytes() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ActionPacket.encode(new ActionPacket(new BlockPos(-5, 300, 7), ActionPacket.GAMBLE, -1), buf);
        ActionPacket q = ActionPacket.decode(buf);
        assertEquals(new BlockPos(-5, 300, 7), q.pos);
        assertEquals(ActionPacket.GAMBLE, q.type);
        assertEquals(-1, q.arg);
    }
}
