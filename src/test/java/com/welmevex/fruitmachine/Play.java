package com.welmevex.fruitmachine;

import static org.junit.jupiter.api.Assertions.fail;

import com.welmevex.credits.CreditsData;
import com.welmevex.fruitmachine.net.StatePacket;

import java.util.function.Predicate;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.host.GameHost;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.simple.SimpleChannel;

/** A loaded mod, a server and a player with credits, standing just north of MACHINE. */
final class Play {

    static final BlockPos MACHINE = new BlockPos(0, 0, 2);

    final MinecraftServer server = GameHost.startServer();
    final ServerLevel level = server.overworld();
    final ServerPlayer player;

    Play(int credits) {
        GameHost.loadMod(FruitMachineMod.class);
        player = GameHost.logIn(server, 0.5, 0, 0.5);
        CreditsData.set(player, credits);
    }

    boolean place(int tier, BlockPos pos) {
        return GameHost.place(player, (BlockItem) ModRegistry.MACHINE_ITEMS[tier].get(), pos);
    }

    void power(BlockPos beside, boolean on) {
        GameHost.redstone(level, beside.relative(Direction.EAST), on);
    }

    /** Places a powered machine of the tier at MACHINE and uses it. */
    Play open(int tier) {
        place(tier, MACHINE);
        power(MACHINE, true);
        GameHost.use(player, MACHINE);
        return this;
    }

    BlockState at(BlockPos pos) {
        return level.m_8055_(pos);
    }

    int credits() {
        return CreditsData.get(player);
    }

    static StatePacket state() {
        return SimpleChannel.lastReceived(StatePacket.class);
    }

    /** Presses a key once every animation has played out, and returns the state the client then holds. */
    static StatePacket press(int key) {
        Util.advance(10_000);
        GameHost.pressKey(key);
        return state();
    }

    static StatePacket spinUntil(Predicate<StatePacket> wanted) {
        for (int i = 0; i < 1000; i++) {
            StatePacket s = press(32);
            if (wanted.test(s)) {
                return s;
            }
        }
        return fail("no spin gave the state wanted");
    }

    static GameHost.Frame frame() {
        Util.advance(10_000);
        return GameHost.render(0, 0);
    }

    /** The status line under the reels (row 194 of the cabinet, drawn at scale 1 in the host's window). */
    static String message() {
        return frame().texts().stream().filter(t -> t.y() == 194).findFirst().orElseThrow().text();
    }
}
