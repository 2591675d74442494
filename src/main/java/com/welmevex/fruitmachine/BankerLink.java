/*
 * Reaches another mod's credit ledger through reflection: init looks up a get, a set and a sync
 * method once and caches them in static fields. Every public call runs init first; when the lookup
 * failed, credits reads 0 and setCredits and sync do nothing, and a failing invocation is caught
 * the same way.
 */
package com.welmevex.fruitmachine;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Reflection bridge to the Grumpy Banker's credit ledger. Everything degrades gracefully (credits read
 * as 0 / writes ignored) if the banker or its API is missing.
 */
public final class BankerLink {

    private static final String DATA = "com.welmevex.credits.CreditsData";
    private static final String NET = "com.welmevex.credits.ModNetwork";

    private static Method get;
    private static Method set;
    private static Method sync;
    /**
     * tried makes the lookup run at most once; ok keeps its outcome, so a failure is logged once
     * and never retried.
     */
    private static boolean tried;
    private static boolean ok;

    /**
     * Synchronized so concurrent first calls run the lookup only once and see the Method fields it
     * filled in.
     */
    private static synchronized boolean init() {
        if (tried) {
            return ok;
        }
        tried = true;
        try {
            ClassLoader cl = BankerLink.class.getClassLoader();
            // Passing true initializes each class, so a failing static initializer is caught here
            // as well.
            Class<?> data = Class.forName(DATA, true, cl);
            Class<?> net = Class.forName(NET, true, cl);
            get = data.getMethod("get", Player.class);
            set = data.getMethod("set", Player.class, int.class);
            sync = net.getMethod("sync", ServerPlayer.class, int.class);
            ok = true;
        } catch (Throwable t) {
            FruitMachineMod.LOGGER.error("Fruit Machine could not find The Grumpy Banker's credits: {}", t.toString());
            ok = false;
        }
        return ok;
    }

    public static boolean available() {
        return init();
    }

    public static int credits(ServerPlayer player) {
        if (!init()) {
            return 0;
        }
        try {
            // The method is static, so the target is null; a null or non-Integer result throws on
            // the cast and also reads as 0.
            return (int) get.invoke(null, player);
        } catch (Throwable t) {
            return 0;
        }
    }

    public static void setCredits(ServerPlayer player, int amount) {
        if (!init()) {
            return;
        }
        try {
            set.invoke(null, player, amount);
        } catch (Throwable t) {
            FruitMachineMod.LOGGER.error("Could not set credits", t);
        }
    }

    /** result: 0 after a stake is taken, 1 after winnings are paid, 2 when credits are short. */
    public static void sync(ServerPlayer player, int result) {
        if (!init()) {
            return;
        }
        try {
            sync.invoke(null, player, result);
        } catch (Throwable ignored) {
        }
    }

    private BankerLink() {
    }
}
