/*
 * Checks the fruit machine screen's key and mouse handling, with a tier-0 machine already open and
 * 1000 credits. Input is consumed but sends nothing while its action is disabled, and a close
 * started by the server sends no action back.
 */
package com.welmevex.fruitmachine;

import static com.welmevex.fruitmachine.Play.MACHINE;
import static com.welmevex.fruitmachine.Play.press;
import static com.welmevex.fruitmachine.Play.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welmevex.fruitmachine.net.ActionPacket;
import com.welmevex.fruitmachine.net.StatePacket;

import net.minecraft.host.GameHost;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ScreenTest {

    /** The cabinet is drawn at scale 1, centred: 40 GUI pixels in from the window's left. */
    private static final int LEFT = (GameHost.WIDTH - 240) / 2;

    private final Play play = new Play(1000).open(0);

    @AfterEach
    void stop() {
        GameHost.stopServer(play.server);
    }

    @Test
    void buttonsAndKeysActOnlyWhenEnabled() {
        ActionPacket before = SimpleChannel.lastReceived(ActionPacket.class);
        // Before any spin, the hold, collect and gamble keys are consumed but send no action.
        for (int key : new int[] {49, 67, 71}) {
            assertTrue(GameHost.pressKey(key));
        }
        assertSame(before, SimpleChannel.lastReceived(ActionPacket.class));
        // The screen doesn't handle key 65, so the press reports false.
        assertFalse(GameHost.pressKey(65));

        Play.frame();
        // A click left of the cabinet misses, while the click at LEFT + 120, y 226 starts a spin
        // that costs tier 0's 1 credit, 1000 to 999.
        assertFalse(GameHost.click(LEFT - 20, 226));
        assertTrue(GameHost.click(LEFT + 120, 226));
        assertEquals(999, play.credits());
        StatePacket spun = state();
        // No time passes here, so during the running spin both the key and the button are consumed
        // yet change nothing.
        assertTrue(GameHost.pressKey(32));
        assertTrue(GameHost.click(LEFT + 120, 226));
        assertSame(spun, state());
        assertEquals(999, play.credits());
    }

    @Test
    void aCloseFromTheServerSendsNothingBack() {
        press(32);
        ActionPacket spin = SimpleChannel.lastReceived(ActionPacket.class);
        // Cutting power lets the server close the session over the next ticks; the client closes
        // without sending CLOSE, so its last action is still the spin.
        play.power(MACHINE, false);
        GameHost.tick(10);
        assertNull(GameHost.client().f_91080_);
        assertSame(spin, SimpleChannel.lastReceived(ActionPacket.class));
    }
}
