package com.welmevex.fruitmachine.game;

import java.util.Random;
import java.util.Set;

/**
 * The fruit machine: a pure state machine with no game objects in it.
 *
 * <p>Each stake has its own pay table, and every award is a multiple of the
 * stake, capped at {@link #MAX_WIN}.
 *
 * <p>The machine never talks to the economy: it reports what to pay and the
 * caller pays it.
 */
public final class Engine {

    /* ---------- symbols ---------- */

    /**
     * Symbol values index the columns of PAY3 and the entries of PLURAL, so their order and
     * SYMBOLS must stay in step with both.
     */
    public static final int CHERRY = 0;
    public static final int LEMON  = 1;
    public static final int PLUM   = 2;
    public static final int ORANGE = 3;
    public static final int BELL   = 4;
    public static final int BAR    = 5;
    public static final int SEVEN  = 6;
    public static final int STAR   = 7;
    public static final int SYMBOLS = 8;

    public static final int REELS = 3;
    public static final int STOPS = 24;

    /** The stakes, low to high. */
    public static final int[] STAKES = {1, 5, 10, 50};
    /** What each stake is called on the machine. */
    public static final String[] TIER_NAMES = {"BRONZE", "SILVER", "GOLD", "MEGA JACKPOT"};

    /* ---------- pay tables ---------- */

    /**
     * Straight lines, by tier and symbol, as a multiple of the stake.
     * Three stars spin the wheel instead.
     */
    public static final int[][] PAY3 = {
            // cherry lem plum ora bel  bar  sev  star
            {    10,   4,   6,   10,  20,  40, 100, 0},
            {    10,   4,   6,   10,  20,  40, 100, 0},
            {    10,   4,   6,   10,  20,  40, 100, 0},
            {    10,   4,   6,   10,  18,  35, 200, 0},
    };

    /** Anything else winning, as a multiple of the stake. */
    public static final int PAY_PAIR    = 3;
    public static final int PAY_CHERRY2 = 4;
    public static final int PAY_CHERRY1 = 1;

    /**
     * Negative so it can never be mistaken for a paying multiplier.
     */
    public static final int WHEEL = -1;

    /** The wheel's multipliers, each segment equally likely. */
    public static final int[] WHEEL_SEGMENTS = {2, 2, 3, 3, 4, 5, 5, 8, 10, 15, 25, 50};

    /* ---------- the reels' own devices ---------- */

    public static final double HOLD_CHANCE  = 0.11;
    public static final double NUDGE_CHANCE = 0.14;
    /** Cap on any single award. */
    public static final int MAX_WIN = 10000;

    /* ---------- the gamble ---------- */

    public static final int MAX_GAMBLES = 5;

    public static final int RED = 1, BLACK = 0, GREEN = 2;

    /** The roulette numbers in wheel order. */
    public static final int[] ROULETTE = {
            0,32,15,19,4,21,2,25,17,34,6,27,13,36,11,30,8,23,10,5,24,16,33,1,20,14,31,9,22,18,29,7,28,12,35,3,26
    };

    private static final Set<Integer> RED_NUMBERS = Set.of(
            1,3,5,7,9,12,14,16,18,19,21,23,25,27,30,32,34,36);

    /** Colour of a roulette number. */
    public static int rouletteColour(int n) {
        if (n == 0) return GREEN;
        return RED_NUMBERS.contains(n) ? RED : BLACK;
    }

    /** Where a number sits on {@link #ROULETTE}, for the frame to dwell on. */
    public static int rouletteIndex(int n) {
        for (int i = 0; i < ROULETTE.length; i++) {
            if (ROULETTE[i] == n) return i;
        }
        // A number not on the wheel falls back to the slot of zero.
        return 0;
    }

    /* ---------- the strips ---------- */

    /**
     * The reel strips: each reel reads the same base strip in its own order.
     */
    public static final int[][] STRIPS = new int[REELS][STOPS];

    static {
        // 5 and 7 share no factor with 24, so reels 1 and 2 hold the same symbols as the base in a
        // new order; at i = 0 they show base[3] STAR and base[11] CHERRY.
        int[] base = {
                CHERRY, LEMON, PLUM, STAR, ORANGE, CHERRY, BELL, LEMON,
                PLUM, BAR, ORANGE, CHERRY, LEMON, STAR, PLUM, BELL,
                ORANGE, CHERRY, LEMON, SEVEN, PLUM, BAR, ORANGE, BELL,
        };
        for (int i = 0; i < STOPS; i++) {
            STRIPS[0][i] = base[i];
            STRIPS[1][i] = base[(i * 5 + 3) % STOPS];
            STRIPS[2][i] = base[(i * 7 + 11) % STOPS];
        }
    }

    public static int symbolAt(int reel, int index) {
        // floorMod wraps both ways: index -1 reads stop 23, index 24 reads stop 0.
        return STRIPS[reel][Math.floorMod(index, STOPS)];
    }

    /* ---------- evaluation ---------- */

    /** Multiplier for one line on a tier; {@link #WHEEL} means spin for it. */
    public static int lineMultiplier(int tier, int a, int b, int c) {
        // Checks run best first: three of a kind, then two cherries (4, not the pair's 3), then a
        // pair on reels one and two, then a cherry on reel one.
        if (a == b && b == c) {
            // The STAR column of PAY3 is never read.
            return a == STAR ? WHEEL : PAY3[tier][a];
        }
        if (a == CHERRY && b == CHERRY) return PAY_CHERRY2;
        // Two stars without a third pay nothing.
        if (a == b && a != STAR) return PAY_PAIR;
        if (a == CHERRY) return PAY_CHERRY1;
        return 0;
    }

    public static int multiplierAt(int tier, int[] pos) {
        return lineMultiplier(tier,
                symbolAt(0, pos[0]), symbolAt(1, pos[1]), symbolAt(2, pos[2]));
    }

    /** The name of the line, for the lamps and the broadcast. */
    public static String describe(int a, int b, int c) {
        // Follows lineMultiplier's order so the name always matches the pay; a losing line gets an
        // empty name.
        if (a == b && b == c) {
            return a == STAR ? "THREE STARS" : "THREE " + PLURAL[a];
        }
        if (a == CHERRY && b == CHERRY) return "TWO CHERRIES";
        if (a == b && a != STAR) return "PAIR OF " + PLURAL[a];
        if (a == CHERRY) return "CHERRY";
        return "";
    }

    /** Average wheel payout, for the table that has to explain it. */
    public static double wheelAverage() {
        // With the segments above: 132 / 12 = 11.0.
        double t = 0;
        for (int w : WHEEL_SEGMENTS) t += w;
        return t / WHEEL_SEGMENTS.length;
    }

    private static final String[] PLURAL = {
            "CHERRIES", "LEMONS", "PLUMS", "ORANGES", "BELLS", "BARS", "SEVENS", "STARS"
    };

    /* ---------- a game ---------- */

    public static final class Session {
        public final int tier;
        public final int stake;
        public final int[] pos = new int[REELS];
        public boolean holdOffer;
        public final boolean[] held = new boolean[REELS];
        public int nudges;
        public int pending;
        public int gambles;
        /** The last award, for the win's entrance. */
        public int lastWin;
        public int wheelMult;
        /* The wheel segment the spin landed on, for the frame to stop on rather than to pick. */
        public int wheelIndex = -1;
        /* The number the gamble landed on, for the frame to stop on rather than to pick. */
        public int roll = -1;
        public boolean spun;

        public Session(int tier) {
            // Out-of-range tiers clamp: -1 plays BRONZE, 9 plays MEGA JACKPOT.
            this.tier = Math.max(0, Math.min(STAKES.length - 1, tier));
            this.stake = STAKES[this.tier];
        }

        /**
         * The arrays are copied, so changing the copy leaves this session alone.
         */
        public Session copy() {
            Session s = new Session(tier);
            System.arraycopy(pos, 0, s.pos, 0, REELS);
            s.holdOffer = holdOffer;
            System.arraycopy(held, 0, s.held, 0, REELS);
            s.nudges = nudges;
            s.pending = pending;
            s.gambles = gambles;
            s.lastWin = lastWin;
            s.wheelMult = wheelMult;
            s.wheelIndex = wheelIndex;
            s.roll = roll;
            s.spun = spun;
            return s;
        }
    }

    /** Turn every reel that is not held. */
    public static void spin(Session s, Random r) {
        // Read before the loop clears the holds; held reels stay put only while the offer was
        // live.
        boolean holdOffered = s.holdOffer;
        for (int i = 0; i < REELS; i++) {
            if (!holdOffered || !s.held[i]) {
                s.pos[i] = r.nextInt(STOPS);
            }
            s.held[i] = false;
        }
        s.holdOffer = false;
        s.nudges = 0;
        s.gambles = 0;
        s.roll = -1;
        s.pending = 0;
        s.lastWin = 0;
        s.wheelMult = 0;
        s.wheelIndex = -1;
        s.spun = true;

        evaluate(s, r);

        /* A win, or a spin that used a hold, gets no hold or nudge offer. */
        if (s.pending == 0 && !holdOffered) {
            // One draw decides: below 0.11 a hold offer, below 0.25 nudges (half the time 1, 35%
            // 2, 15% 3), otherwise nothing.
            double x = r.nextDouble();
            if (x < HOLD_CHANCE) {
                s.holdOffer = true;
            } else if (x < HOLD_CHANCE + NUDGE_CHANCE) {
                double y = r.nextDouble();
                s.nudges = y < 0.5 ? 1 : y < 0.85 ? 2 : 3;
            }
        }
    }

    private static void evaluate(Session s, Random r) {
        int m = multiplierAt(s.tier, s.pos);
        if (m == WHEEL) {
            // The segment is kept so the frame stops on it; every segment is equally likely.
            s.wheelIndex = r.nextInt(WHEEL_SEGMENTS.length);
            s.wheelMult = WHEEL_SEGMENTS[s.wheelIndex];
            m = s.wheelMult;
        }
        // Capped at MAX_WIN: MEGA JACKPOT sevens pay 200 × 50 = 10000, right at the cap. This
        // overwrites any pending win, so it only runs with nothing pending.
        s.lastWin = Math.min(MAX_WIN, m * s.stake);
        s.pending = s.lastWin;
        s.roll = -1;
    }

    /** A reel's own button. @return whether it did anything. */
    public static boolean toggleHold(Session s, int reel) {
        // Works only while a hold offer stands, and only for reels 0 to 2.
        if (!s.holdOffer || reel < 0 || reel >= REELS) return false;
        s.held[reel] = !s.held[reel];
        return true;
    }

    public static boolean nudge(Session s, int reel, Random r) {
        if (s.nudges <= 0 || s.pending > 0 || reel < 0 || reel >= REELS) return false;
        // A nudge steps the reel back one stop; stop 0 wraps to 23.
        s.pos[reel] = Math.floorMod(s.pos[reel] - 1, STOPS);
        s.nudges--;
        evaluate(s, r);
        // A winning nudge drops the remaining nudges.
        if (s.pending > 0) s.nudges = 0;
        return true;
    }

    public static int collect(Session s) {
        // Returns the pending win for the caller to pay (0 when none) and clears the win display.
        int v = s.pending;
        s.pending = 0;
        s.lastWin = 0;
        s.wheelMult = 0;
        s.wheelIndex = -1;
        s.gambles = 0;
        s.roll = -1;
        return v;
    }

    public static boolean canGamble(Session s) {
        // The doubled win must fit under the cap: 5000 may gamble, 5001 may not; long keeps the
        // doubling from overflowing.
        return s.pending > 0
                && s.gambles < MAX_GAMBLES
                && (long) s.pending * 2 <= MAX_WIN;
    }

    public static boolean gamble(Session s, boolean red, Random r) {
        if (!canGamble(s)) return false;
        int n = ROULETTE[r.nextInt(ROULETTE.length)];
        s.roll = n;
        int colour = rouletteColour(n);
        // Zero is green and loses on either colour, so 18 of 37 numbers win.
        boolean win = colour == (red ? RED : BLACK);
        if (win) {
            s.pending = (int) Math.min(MAX_WIN, (long) s.pending * 2);
            s.lastWin = s.pending;
            s.gambles++;
        } else {
            // A loss forfeits the whole pending win and resets the gamble count.
            s.pending = 0;
            s.lastWin = 0;
            s.gambles = 0;
        }
        return win;
    }

    private Engine() {}
}
