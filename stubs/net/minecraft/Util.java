// Stand-in for Minecraft's Util: only what the mod calls.
package net.minecraft;

public final class Util {

    private static long millis = System.nanoTime() / 1_000_000L;

    /** getMillis: the host's millisecond clock, which moves only when the host moves it. */
    public static long m_137550_() {
        return millis;
    }

    /** Moves the clock on, as the time between two frames. */
    public static void advance(long by) {
        millis += by;
    }

    private Util() {
    }
}
