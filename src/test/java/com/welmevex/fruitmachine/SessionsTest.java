/*
 * Checks session rules on the server: a pending win can fund the next stake, every way a session
 * ends pays the pending win and tells the client why where it should, and actions a session can't
 * take send nothing. Each case builds its own Play and stops its server.
 */
package com.welmevex.fruitmachine;

import static com.welmevex.fruitmachine.Play.MACHINE;
import static com.welmevex.fruitmachine.Play.press;
import static com.welmevex.fruitmachine.Play.spinUntil;
import static com.welmevex.fruitmachine.Play.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welmevex.credits.CreditsData;
import com.welmevex.fruitmachine.net.ActionPacket;
import com.welmevex.fruitmachine.net.StatePacket;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.host.GameHost;

import org.junit.jupiter.api.Test;

class SessionsTest {

    @Test
    void aPendingWinCountsTowardTheStake() {
        Play play = new Play(1000);
        play.open(0);
        int won = spinUntil(s -> s.pending > 0).pending;
        // With no credits the pending win pays the stake, so the spin still starts and credits end
        // at won - 1: a win of 3 leaves 2.
        CreditsData.set(play.player, 0);
        StatePacket next = press(32);
        assertTrue(next.spin);
        assertEquals(won - 1, play.credits());
        GameHost.stopServer(play.server);
    }

    /** Each way a session closes pays the pending win; the codes tell the client why (-1: it is not told). */
    @Test
    void everyCloseStillPays() {
        Map<Integer, String> told = Map.of(StatePacket.EV_UNPOWERED, "The fruit machine lost power",
                StatePacket.EV_FAR, "You walked too far from the fruit machine");
        // Each close is paired with the event code the client should get; -1 marks a close that
        // shows no message.
        Map<Consumer<Play>, Integer> closes = Map.of(
                p -> GameHost.logOut(p.player), -1,
                p -> GameHost.stopServer(p.server), -1,
                p -> GameHost.use(p.player, MACHINE), -1,
                p -> {
                    p.power(MACHINE, false);
                    GameHost.tick(10);
                }, StatePacket.EV_UNPOWERED,
                p -> {
                    // The machine loses power and the player moves too far, then presses start,
                    // and the test expects the unpowered code.
                    p.power(MACHINE, false);
                    p.player.setPos(0.5, 0, 30);
                    press(32);
                }, StatePacket.EV_UNPOWERED,
                p -> {
                    // Breaking the machine is expected to close the session with EV_FAR.
                    GameHost.breakBlock(p.player, MACHINE);
                    GameHost.tick(10);
                }, StatePacket.EV_FAR);
        // Map.of gives no iteration order, so each case starts from its own Play and a fresh
        // winning spin.
        closes.forEach((close, event) -> {
            Play play = new Play(1000);
            play.open(0);
            int won = spinUntil(s -> s.pending > 0).pending;
            int before = play.credits();
            close.accept(play);
            assertEquals(before + won, play.credits());
            // Only closes that tell the client check the packet's close flag and event, the closed
            // screen and the action bar text.
            if (event >= 0) {
                assertTrue(state().close);
                assertEquals(event, state().event);
                assertNull(GameHost.client().f_91080_);
                assertEquals(told.get(event), GameHost.client().actionBar.getString());
            }
            GameHost.stopServer(play.server);
        });
    }

    @Test
    void actionsTheSessionCanNotTakeSendNothing() {
        Play play = new Play(1000);
        play.open(0);
        StatePacket last = state();
        // The server ignores a spin aimed at MACHINE.m_7494_() instead of the session's MACHINE, a
        // gamble with nothing pending and a hold with no hold offer: no state is sent and no
        // credits are taken.
        Sessions.handle(play.player, new ActionPacket(MACHINE.m_7494_(), ActionPacket.SPIN, 0));
        Sessions.handle(play.player, new ActionPacket(MACHINE, ActionPacket.GAMBLE, 1));
        Sessions.handle(play.player, new ActionPacket(MACHINE, ActionPacket.HOLD, 0));
        GameHost.deliver();
        assertSame(last, state());
        assertEquals(1000, play.credits());
        GameHost.stopServer(play.server);
    }
}
