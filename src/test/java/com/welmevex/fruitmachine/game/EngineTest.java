/*
 * Tests the game engine's rules with scripted random draws: line payouts and names, the stake and
 * cap, the bonus wheel, holds, nudges and the gamble's limits. The static spin, collect,
 * toggleHold, nudge and gamble calls change a Session in place. Each Script supplies the draws
 * those calls make, in the order they make them.
 */
package com.welmevex.fruitmachine.game;

import static com.welmevex.fruitmachine.game.Engine.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class EngineTest {

    /** Answers nextInt and nextDouble from a script, in the order they are asked. */
    private static final class Script extends Random {
        /**
         * Answers are popped front first, so a call beyond the script throws and exposes an
         * unexpected draw.
         */
        private final Deque<Number> answers;

        Script(Number... answers) {
            this.answers = new ArrayDeque<>(List.of(answers));
        }

        @Override
        public int nextInt(int bound) {
            // The bound is ignored, so each scripted value must already lie in the range the
            // engine asks for.
            return answers.pop().intValue();
        }

        @Override
        public double nextDouble() {
            return answers.pop().doubleValue();
        }
    }

    /**
     * Returns the first stop on the reel that shows the symbol; the symbol must be on that reel or
     * the loop never ends.
     */
    private static int stop(int reel, int symbol) {
        for (int i = 0; ; i++) {
            if (symbolAt(reel, i) == symbol) {
                return i;
            }
        }
    }

    /** A losing spin on LEMON, STAR, LEMON, with reel 1 on stop 0, then the offer draws. */
    private static Session losingSpin(Number... draws) {
        Session s = new Session(0);
        // Three reel draws come first, then any draws the engine makes after a losing spin.
        Number[] script = new Number[3 + draws.length];
        script[0] = stop(0, LEMON);
        script[1] = 0;
        script[2] = stop(2, LEMON);
        System.arraycopy(draws, 0, script, 3, draws.length);
        spin(s, new Script(script));
        assertEquals(0, s.pending);
        return s;
    }

    @Test
    void linesPayBestFirstAndAreNamedByWhatTheyPay() {
        // Each row gives three symbols, the tier-3 multiplier and the name. Order matters: CHERRY,
        // CHERRY, LEMON pays but LEMON, CHERRY, CHERRY pays nothing, and two STARs pay nothing.
        Object[][] lines = {
                {SEVEN, SEVEN, SEVEN, 200, "THREE SEVENS"},
                {STAR, STAR, STAR, WHEEL, "THREE STARS"},
                {CHERRY, CHERRY, CHERRY, 10, "THREE CHERRIES"},
                {CHERRY, CHERRY, LEMON, PAY_CHERRY2, "TWO CHERRIES"},
                {LEMON, LEMON, BAR, PAY_PAIR, "PAIR OF LEMONS"},
                {STAR, STAR, BAR, 0, ""},
                {CHERRY, LEMON, LEMON, PAY_CHERRY1, "CHERRY"},
                {LEMON, CHERRY, CHERRY, 0, ""},
        };
        for (Object[] l : lines) {
            int a = (int) l[0], b = (int) l[1], c = (int) l[2];
            assertEquals(l[3], lineMultiplier(3, a, b, c));
            assertEquals(l[4], describe(a, b, c));
        }
        // The same three sevens pay 100 at tier 0 against 200 at tier 3.
        assertEquals(100, lineMultiplier(0, SEVEN, SEVEN, SEVEN));
    }

    @Test
    void aSpinPaysOnTheStakeAndThreeStarsSpinTheWheel() {
        Session s = new Session(3);
        // Three sevens at tier 3 pay exactly MAX_WIN, and a winning spin offers no hold.
        spin(s, new Script(stop(0, SEVEN), stop(1, SEVEN), stop(2, SEVEN)));
        assertEquals(MAX_WIN, s.pending);
        assertEquals(MAX_WIN, s.lastWin);
        assertFalse(s.holdOffer);

        Session w = new Session(0);
        // The fourth draw, 11, picks the wheel segment, worth 50 here. collect returns it and
        // resets the wheel to -1 and pending to 0, so a second collect gives 0.
        spin(w, new Script(stop(0, STAR), stop(1, STAR), stop(2, STAR), 11));
        assertEquals(11, w.wheelIndex);
        assertEquals(50, w.wheelMult);
        assertEquals(50, w.pending);
        assertEquals(50, collect(w));
        assertEquals(-1, w.wheelIndex);
        assertEquals(0, w.pending);
        assertEquals(0, collect(w));
    }

    @Test
    void heldReelsStayForOneSpinAndThatSpinOffersNothing() {
        // A draw of 0.05 after the losing spin gives a hold offer.
        Session s = losingSpin(0.05);
        assertTrue(s.holdOffer);
        // There is no reel 3, and toggling reel 2 twice leaves only reel 0 held.
        assertFalse(toggleHold(s, 3));
        assertTrue(toggleHold(s, 2));
        assertTrue(toggleHold(s, 0));
        assertTrue(toggleHold(s, 2));
        int kept = s.pos[0];
        // Only two draws are scripted, because the held reel 0 takes none.
        spin(s, new Script(stop(1, PLUM), stop(2, BELL)));
        assertEquals(kept, s.pos[0]);
        assertEquals(stop(2, BELL), s.pos[2]);
        assertFalse(s.holdOffer);
        // The spin clears every hold, and with no offer left, toggling is refused.
        assertArrayEquals(new boolean[3], s.held);
        assertFalse(toggleHold(s, 0));
    }

    @Test
    void nudgesStepBackAndAWinEndsThem() {
        // These two draws leave the session with 2 nudges.
        Session s = losingSpin(0.2, 0.6);
        assertEquals(2, s.nudges);
        assertFalse(nudge(s, 3, new Script()));
        // Reel 1 steps from stop 0 back to STOPS - 1; that makes no win and uses one nudge.
        assertTrue(nudge(s, 1, new Script()));
        assertEquals(STOPS - 1, s.pos[1]);
        assertEquals(0, s.pending);
        assertEquals(1, s.nudges);
        // Reel 0 sits on its LEMON at stop 1, just after the CHERRY at stop 0.
        assertTrue(nudge(s, 0, new Script()));
        // The new line pays PAY_CHERRY1, and the win ends the remaining nudges.
        assertEquals(PAY_CHERRY1, s.pending);
        assertEquals(0, s.nudges);
        // Even with a nudge given back, nudging is refused while a win is pending.
        s.nudges = 1;
        assertFalse(nudge(s, 0, new Script()));
    }

    @Test
    void theGambleDoublesOrLosesWithinItsLimits() {
        // The roll values this test treats as red, black and zero.
        int red = 1, black = 2, zero = 0;
        Session s = new Session(0);
        s.pending = 3000;
        // 3000 doubles to 6000, which is above what may be gambled, so the next gamble is refused
        // and the 6000 kept; 5000 is still allowed.
        assertTrue(gamble(s, true, new Script(red)));
        assertEquals(6000, s.pending);
        assertEquals(1, s.gambles);
        assertFalse(canGamble(s));
        assertFalse(gamble(s, true, new Script(red)));
        assertEquals(6000, s.pending);

        s.pending = 5000;
        assertTrue(canGamble(s));
        s.pending = 1;
        // After the first gamble, rounds 2 to MAX_GAMBLES double 1 up to 16, four doublings, and
        // the round limit then stops further gambling.
        for (int i = 2; i <= MAX_GAMBLES; i++) {
            assertTrue(gamble(s, false, new Script(black)));
        }
        assertEquals(16, s.pending);
        assertFalse(canGamble(s));

        s.gambles = 0;
        // A zero roll loses even a bet on red, and a red roll loses a bet on black; a loss clears
        // pending and lastWin and leaves gambles at 0.
        assertFalse(gamble(s, true, new Script(zero)));
        assertEquals(0, s.pending);
        s.pending = 4;
        assertFalse(gamble(s, false, new Script(red)));
        assertEquals(0, s.pending);
        assertEquals(0, s.gambles);
        assertEquals(0, s.lastWin);
    }
}
