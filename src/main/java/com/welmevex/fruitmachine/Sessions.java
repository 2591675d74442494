/*
 * Keeps at most one active game per player in a static map keyed by UUID, each entry holding the
 * engine session, the machine's lower-half position and its dimension. open starts a session and
 * sends the first state; handle matches each client action to the stored position, rechecks the
 * live machine, moves credits through BankerLink and steps the engine; close pays out pending
 * winnings and tells the client. Events polls sessions every tenth server tick and closes them on
 * logout and server stop.
 */
package com.welmevex.fruitmachine;

import com.welmevex.fruitmachine.game.Engine;
import com.welmevex.fruitmachine.net.ActionPacket;
import com.welmevex.fruitmachine.net.Net;
import com.welmevex.fruitmachine.net.StatePacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Tracks who is playing which machine. A session opens on right-click and closes when the player
 * walks away, breaks the machine, the machine loses power, or they disconnect. Open/closed is
 * driven by the live block/position so a player can't leave a machine "stuck" open.
 */
public final class Sessions {

    private Sessions() {
    }

    private static final Random RNG = new Random();
    private static final Map<UUID, Active> ACTIVE = new HashMap<>();

    private static final class Active {
        final Engine.Session game;
        final BlockPos pos; // the lower half of the machine
        final ResourceKey<Level> dim;

        Active(BlockPos pos, ResourceKey<Level> dim, int tier) {
            this.game = new Engine.Session(tier);
            this.pos = pos;
            this.dim = dim;
        }
    }

    public static void open(ServerPlayer player, BlockPos lower, int tier) {
        // Without the banker no session opens, so the click does nothing.
        if (!BankerLink.available()) {
            return;
        }
        // Closing any previous session first pays out its pending winnings, so switching machines
        // loses nothing.
        close(player, StatePacket.EV_NONE);
        Active active = new Active(lower.m_7949_(), player.m_9236_().m_46472_(), tier);
        ACTIVE.put(player.m_20148_(), active);
        StatePacket statePacket = StatePacket.of(BankerLink.credits(player), active.game);
        statePacket.open = true;
        send(player, active, statePacket);
    }

    private static void send(ServerPlayer player, Active active, StatePacket statePacket) {
        // Every outgoing state packet is stamped with the session's lower-half position.
        statePacket.machine = active.pos;
        Net.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), statePacket);
    }

    private static void push(ServerPlayer player, Active active, int event, int arg, boolean spin) {
        StatePacket statePacket = StatePacket.of(BankerLink.credits(player), active.game);
        statePacket.event = event;
        statePacket.arg = arg;
        statePacket.spin = spin;
        send(player, active, statePacket);
    }

    private static boolean valid(ServerPlayer player, Active active) {
        if (!player.m_6084_() || player.m_9232_() || player.m_9236_().m_46472_() != active.dim) {
            return false;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return false;
        }
        ServerLevel level = server.m_129880_(active.dim);
        // A position that fails the loaded check counts as invalid, so the block there is never
        // read.
        if (level == null || !level.m_46749_(active.pos)) {
            return false;
        }
        BlockState blockState = level.m_8055_(active.pos);
        if (!(blockState.m_60734_() instanceof FruitMachineBlock)
                || blockState.m_61143_(FruitMachineBlock.HALF) != DoubleBlockHalf.LOWER) {
            return false;
        }
        if (!blockState.m_61143_(FruitMachineBlock.POWERED)) {
            return false;
        }
        // 64 is a squared distance, so the player must be within 8 blocks of the upper half's
        // centre.
        return player.m_20238_(Vec3.m_82512_(active.pos.m_7494_())) <= 64.0D;
    }

    /** Reason code for closing an invalid session: 6 when the machine is unpowered, otherwise 7. */
    private static int whyInvalid(ServerPlayer player, Active active) {
        // Repeats the first steps of valid so an unpowered machine can be reported apart from
        // every other failure.
        MinecraftServer server = player.m_20194_();
        if (server != null && player.m_9236_().m_46472_() == active.dim) {
            ServerLevel level = server.m_129880_(active.dim);
            if (level != null && level.m_46749_(active.pos)) {
                BlockState blockState = level.m_8055_(active.pos);
                if (blockState.m_60734_() instanceof FruitMachineBlock
                        && !blockState.m_61143_(FruitMachineBlock.POWERED)) {
                    return StatePacket.EV_UNPOWERED;
                }
            }
        }
        // Anything else: broken, not loaded, another dimension or too far away.
        return StatePacket.EV_FAR;
    }

    public static void close(ServerPlayer player, int event) {
        // Removing before paying means a repeated close finds nothing and cannot pay twice.
        Active active = ACTIVE.remove(player.m_20148_());
        if (active == null) {
            return;
        }
        int won = Engine.collect(active.game);
        if (won > 0) {
            // The sum is capped by safeAdd and the client is told with result 1 that winnings were
            // paid.
            BankerLink.setCredits(player, safeAdd(BankerLink.credits(player), won));
            BankerLink.sync(player, 1);
            try {
                player.m_5661_(Component.m_237110_("message.fruitmachine.collected", won), true);
            } catch (Throwable ignored) {
            }
        }
        StatePacket statePacket = StatePacket.of(BankerLink.credits(player), active.game);
        statePacket.close = true;
        statePacket.event = event;
        statePacket.arg = won;
        try {
            // Sending is guarded because close also runs on logout and server stop, where it may
            // throw.
            send(player, active, statePacket);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Adds in long and clamps at Integer.MAX_VALUE: 2147483000 + 1000 gives 2147483647 rather than
     * wrapping negative.
     */
    private static int safeAdd(int a, int b) {
        long v = (long) a + b;
        return v > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) v;
    }

    public static void handle(ServerPlayer player, ActionPacket packet) {
        Active active = ACTIVE.get(player.m_20148_());
        // Actions with no open session, or aimed at a different machine, are dropped without
        // reply.
        if (active == null || !active.pos.equals(packet.pos)) {
            return;
        }
        // CLOSE is honoured before the validity check, so a client can end its session even when
        // the machine is gone.
        if (packet.type == ActionPacket.CLOSE) {
            close(player, StatePacket.EV_NONE);
            return;
        }
        if (!valid(player, active)) {
            close(player, whyInvalid(player, active));
            return;
        }
        Engine.Session game = active.game;
        switch (packet.type) {
            case ActionPacket.SPIN: {
                int credits = BankerLink.credits(player);
                // Winnings left from the last spin are banked before the stake check, so they can
                // fund this spin; credits are reread so the check uses what the ledger actually
                // holds.
                if (game.pending > 0) {
                    int won = Engine.collect(game);
                    credits = safeAdd(credits, won);
                    BankerLink.setCredits(player, credits);
                    credits = BankerLink.credits(player);
                }
                // Example: 5 credits against a stake of 10 syncs result 2, pushes EV_NO_CREDITS
                // and spins nothing.
                if (credits < game.stake) {
                    BankerLink.sync(player, 2);
                    push(player, active, StatePacket.EV_NO_CREDITS, 0, false);
                    return;
                }
                // The stake is deducted and synced with result 0 before the reels move.
                BankerLink.setCredits(player, credits - game.stake);
                BankerLink.sync(player, 0);
                Engine.spin(game, RNG);
                push(player, active, StatePacket.EV_NONE, 0, true);
                break;
            }
            case ActionPacket.HOLD:
                // A state is pushed only when the engine accepts the hold toggle or nudge; refused
                // ones send nothing back.
                if (Engine.toggleHold(game, packet.arg)) {
                    push(player, active, StatePacket.EV_NONE, 0, false);
                }
                break;
            case ActionPacket.NUDGE:
                if (Engine.nudge(game, packet.arg, RNG)) {
                    push(player, active, StatePacket.EV_NUDGED, packet.arg, false);
                }
                break;
            case ActionPacket.COLLECT: {
                int won = Engine.collect(game);
                if (won > 0) {
                    BankerLink.setCredits(player, safeAdd(BankerLink.credits(player), won));
                    BankerLink.sync(player, 1);
                }
                push(player, active, won > 0 ? StatePacket.EV_COLLECTED : StatePacket.EV_NONE, won, false);
                break;
            }
            case ActionPacket.GAMBLE: {
                // A gamble the engine refuses returns with no packet at all.
                if (!Engine.canGamble(game)) {
                    return;
                }
                // Only an arg equal to Engine.RED picks red; any other value counts as the other
                // choice.
                boolean win = Engine.gamble(game, packet.arg == Engine.RED, RNG);
                push(player, active, win ? StatePacket.EV_GAMBLE_WIN : StatePacket.EV_GAMBLE_LOSE, 0, false);
                break;
            }
            default:
                break;
        }
    }

    /** Polls open sessions: catches players leaving the area or the machine losing power. */
    public static final class Events {

        /**
         * Counts only ticks that reach the check: END phase with at least one open session.
         */
        private int counter;

        @SubscribeEvent
        public void onTick(TickEvent.ServerTickEvent e) {
            if (e.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) {
                return;
            }
            // Every tenth counted tick runs the scan, so counter values 10, 20 and 30 pass.
            if (++counter % 10 != 0) {
                return;
            }
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) {
                return;
            }
            // Iterates a copy of the keys because close removes entries from ACTIVE during the
            // loop.
            for (UUID id : new ArrayList<>(ACTIVE.keySet())) {
                ServerPlayer player = server.m_6846_().m_11259_(id);
                Active active = ACTIVE.get(id);
                if (active == null) {
                    continue;
                }
                // A player the server no longer lists is removed without a closing packet.
                if (player == null) {
                    ACTIVE.remove(id);
                    continue;
                }
                if (!valid(player, active)) {
                    close(player, whyInvalid(player, active));
                }
            }
        }

        @SubscribeEvent
        public void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
            if (e.getEntity() instanceof ServerPlayer player) {
                close(player, StatePacket.EV_NONE);
            }
        }

        @SubscribeEvent
        public void onStopping(ServerStoppingEvent e) {
            for (ServerPlayer player : e.getServer().m_6846_().m_11314_()) {
                close(player, StatePacket.EV_NONE);
            }
            // Clears whatever entries remain after the online players' sessions are closed.
            ACTIVE.clear();
        }
    }
}
