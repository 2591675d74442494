// Stand-in for Minecraft's Util: only what the mod calls.
package net.minecraft;

public final class Util {

    private static long skipped;

    /** getMillis: a millisecond clock, moved on by whatever the host has skipped. */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L + skipped;
    }

    /** Moves the clock on, so the example and the tests need not wait for an animation. */
    public static void advance(long millis) {
        skipped += millis;
    }

    private Util() {
    }
}
