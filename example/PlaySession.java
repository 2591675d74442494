// The example: plays the host's part, as Forge and the game would, to load the mod and play one session.
// Arguments (all optional): tier 0 to 3, the player's starting credits, the PNG to save the screen to.

import com.welmevex.credits.CreditsData;
import com.welmevex.fruitmachine.FruitMachineBlock;
import com.welmevex.fruitmachine.FruitMachineMod;
import com.welmevex.fruitmachine.ModRegistry;
import com.welmevex.fruitmachine.game.Engine;
import com.welmevex.fruitmachine.net.StatePacket;

import java.nio.file.Path;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.host.GameHost;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public final class PlaySession {

    private static final String[] SYMBOLS = {"CHERRY", "LEMON", "PLUM", "ORANGE", "BELL", "BAR", "SEVEN", "STAR"};
    /** The cabinet's status line: row 194, and the cabinet is drawn at scale 1 in the host's window. */
    private static final int MESSAGE_ROW = 194;

    public static void main(String[] args) {
        int tier = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int credits = args.length > 1 ? Integer.parseInt(args[1]) : 100;
        Path png = Path.of(args.length > 2 ? args[2] : "target/fruitmachine.png");

        // 1. Load the mod as Forge does.
        GameHost.loadMod(FruitMachineMod.class).forEach((tab, items) -> System.out.println(
                "creative tab " + tab + ": " + items.stream().map(ForgeRegistries.ITEMS::getKey).toList()));
        ForgeRegistries.BLOCKS.getEntries().forEach((name, block) -> System.out.println(
                "registered " + name + ", tier " + ((FruitMachineBlock) block).tier));

        // 2. A server, and a player with credits from the credits mod.
        MinecraftServer server = GameHost.startServer();
        ServerPlayer player = GameHost.logIn(server, 0.5, 0, 0.5);
        CreditsData.set(player, credits);

        // 3. A machine in front of the player, and a redstone signal beside it.
        BlockPos machine = new BlockPos(0, 0, 2);
        GameHost.place(player, (BlockItem) ModRegistry.MACHINE_ITEMS[tier].get(), machine);
        GameHost.redstone(server.overworld(), machine.relative(Direction.EAST), true);
        System.out.println("placed " + server.overworld().m_8055_(machine).getValues() + " and above it "
                + server.overworld().m_8055_(machine.m_7494_()).getValues());

        // 4. Use it, press START and watch the reels stop.
        GameHost.use(player, machine);
        System.out.println("screen open: " + GameHost.client().f_91080_);
        GameHost.pressKey(32);
        GameHost.Frame frame = null;
        for (int i = 0; i < 120; i++) {
            Util.advance(100);
            frame = GameHost.render(0, 0);
        }
        StatePacket state = SimpleChannel.lastReceived(StatePacket.class);
        System.out.println("credits: " + state.credits);
        System.out.println("reels: " + SYMBOLS[Engine.symbolAt(0, state.pos[0])] + " "
                + SYMBOLS[Engine.symbolAt(1, state.pos[1])] + " " + SYMBOLS[Engine.symbolAt(2, state.pos[2])]);
        System.out.println("pending win: " + state.pending);
        frame.texts().stream().filter(t -> t.y() == MESSAGE_ROW)
                .forEach(t -> System.out.println("message: " + t.text()));
        GameHost.saveFrame(frame, png);
        System.out.println("screen saved to " + png);

        // 5. Leave.
        GameHost.pressKey(256);
        System.out.println("screen after Escape: " + GameHost.client().f_91080_);
        System.out.println("credits after the close: " + CreditsData.get(player));
        GameHost.stopServer(server);
    }

    private PlaySession() {
    }
}
