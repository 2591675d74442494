package com.welmevex.fruitmachine.client;

import com.welmevex.fruitmachine.net.StatePacket;

import net.minecraft.client.Minecraft;

/**
 * The client-side half of the protocol.
 */
public final class ClientHooks {

    public static void handle(StatePacket p) {
        Minecraft mc = Minecraft.m_91087_();

        // An open screen takes every packet, whether or not its open flag is set.
        if (mc.f_91080_ instanceof FruitMachineScreen s) {
            // The session is already on screen.
            if (p.close) {
                s.closeFromServer(p);
            } else {
                s.update(p);
            }
            return;
        }

        // With no screen showing, only a packet that opens and does not also close shows one.
        if (p.open && !p.close) {
            mc.m_91152_(new FruitMachineScreen(p));
        }
        // Anything else is ignored.
    }

    private ClientHooks() {}
}
