// Replacement for the credits mod's ledger: only what BankerLink reaches. A balance for each player, kept while
// the server runs.
package com.welmevex.credits;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class CreditsData {

    private static final Map<UUID, Integer> BALANCES = new HashMap<>();

    public static synchronized int get(Player player) {
        return BALANCES.getOrDefault(player.m_20148_(), 0);
    }

    public static synchronized void set(Player player, int amount) {
        BALANCES.put(player.m_20148_(), amount);
    }

    private CreditsData() {
    }
}
