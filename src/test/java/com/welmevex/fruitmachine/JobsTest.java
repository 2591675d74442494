/*
 * Checks each job of the mod end to end: loading and registration, placing, powering and breaking
 * the two-cell machine, opening its screen, and the spin, hold, nudge, collect, gamble and close
 * actions. Each test drives a fresh Play with 1000 credits through host calls such as key presses
 * and ticks. It then reads the state packet the client last received, the rendered frame, the
 * action bar and the player's credits. Spins repeat until a wanted state turns up, so the
 * assertions hold for whatever the random draws give. The last test also reloads two classes where
 * the credits mod can't be found.
 */
package com.welmevex.fruitmachine;

import static com.welmevex.fruitmachine.Play.MACHINE;
import static com.welmevex.fruitmachine.Play.frame;
import static com.welmevex.fruitmachine.Play.message;
import static com.welmevex.fruitmachine.Play.press;
import static com.welmevex.fruitmachine.Play.spinUntil;
import static com.welmevex.fruitmachine.Play.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welmevex.credits.CreditsData;
import com.welmevex.credits.ModNetwork;
import com.welmevex.fruitmachine.client.FruitMachineScreen;
import com.welmevex.fruitmachine.game.Engine;
import com.welmevex.fruitmachine.net.ActionPacket;
import com.welmevex.fruitmachine.net.Net;
import com.welmevex.fruitmachine.net.StatePacket;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.host.GameHost;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One test for each job in JOBS.md, through the mod's own classes as the host calls them. */
class JobsTest {

    /**
     * Not final, because startTakesTheStakeAndShowsTheWin stops this server and puts in a Play
     * with only 4 credits.
     */
    private Play play = new Play(1000);

    @AfterEach
    void stop() {
        GameHost.stopServer(play.server);
    }

    private static Item item(int tier) {
        return ModRegistry.MACHINE_ITEMS[tier].get();
    }

    @Test
    void loadsTheMod() {
        // loadMod returns the items for each creative tab; this takes the list for
        // CreativeModeTabs.f_256791_.
        List<Item> tab = GameHost.loadMod(FruitMachineMod.class).get(CreativeModeTabs.f_256791_);
        // Each of the four tiers registers a block and an item under the same name, and the block
        // carries its own tier number.
        for (int tier = 0; tier < 4; tier++) {
            ResourceLocation name = new ResourceLocation("fruitmachine", ModRegistry.NAMES[tier]);
            assertEquals(tier, ((FruitMachineBlock) ForgeRegistries.BLOCKS.getValue(name)).tier);
            assertEquals(item(tier), ForgeRegistries.ITEMS.getValue(name));
        }
        // The tab holds the four items in tier order, 0 to 3.
        assertEquals(List.of(item(0), item(1), item(2), item(3)), tab);
        assertNotNull(Net.CHANNEL);
    }

    @Test
    void placesATwoBlockMachineFacingThePlayer() {
        // The signal is on before placing, so both cells must come out POWERED at once rather than
        // after a later change.
        play.power(MACHINE.m_7494_(), true);
        assertTrue(play.place(1, MACHINE));
        assertEquals(DoubleBlockHalf.LOWER, play.at(MACHINE).m_61143_(FruitMachineBlock.HALF));
        assertEquals(DoubleBlockHalf.UPPER, play.at(MACHINE.m_7494_()).m_61143_(FruitMachineBlock.HALF));
        for (BlockPos half : List.of(MACHINE, MACHINE.m_7494_())) {
            // The player stands at z 0.5, north of MACHINE at z 2, so both cells face NORTH,
            // toward the player.
            assertEquals(Direction.NORTH, play.at(half).m_61143_(FruitMachineBlock.f_54117_));
            assertTrue(play.at(half).m_61143_(FruitMachineBlock.POWERED));
        }
    }

    @Test
    void redstonePowersBothHalves() {
        play.place(0, MACHINE);
        play.power(MACHINE, true);
        // A powered cell gives light level 10 and an unpowered one 0; both cells are checked as
        // the signal goes on and then off.
        assertEquals(10, play.at(MACHINE).lightEmission());
        assertEquals(10, play.at(MACHINE.m_7494_()).lightEmission());
        play.power(MACHINE, false);
        assertEquals(0, play.at(MACHINE).lightEmission());
        assertEquals(0, play.at(MACHINE.m_7494_()).lightEmission());
    }

    @Test
    void breakingEitherHalfRemovesBothAndDropsOneItem() {
        play.place(2, MACHINE);
        // Breaking the second cell in survival clears both cells and drops a single tier-2 item.
        GameHost.breakBlock(play.player, MACHINE.m_7494_());
        assertTrue(play.at(MACHINE).m_60713_(Blocks.f_50016_));
        assertEquals(List.of(item(2)), GameHost.droppedItems(play.level));

        // Cleared so that the creative break below is checked against its own drops alone.
        play.level.drops().clear();
        play.place(2, MACHINE);
        play.player.setCreative(true);
        GameHost.breakBlock(play.player, MACHINE);
        assertTrue(play.at(MACHINE.m_7494_()).m_60713_(Blocks.f_50016_));
        assertEquals(List.of(), GameHost.droppedItems(play.level));
    }

    @Test
    void anUnpoweredMachineOnlySaysSo() {
        play.place(0, MACHINE);
        // Using an unpowered machine only sets the action bar text, and f_91080_ stays null.
        GameHost.use(play.player, MACHINE.m_7494_());
        assertEquals("This fruit machine has no power", GameHost.client().actionBar.getString());
        assertNull(GameHost.client().f_91080_);
    }

    @Test
    void usingAPoweredMachineOpensItsScreen() {
        play.place(1, MACHINE);
        play.power(MACHINE, true);
        GameHost.use(play.player, MACHINE.m_7494_());
        assertInstanceOf(FruitMachineScreen.class, GameHost.client().f_91080_);
        GameHost.Frame frame = frame();
        // Tier 1's screen shows its name, a stake of 5, the 1000 credits and its top line prize,
        // which is PAY3[1][SEVEN] times that stake of 5.
        assertTrue(frame.shows("SILVER FRUITS"));
        assertTrue(frame.shows("~ 5 CREDITS A GO ~"));
        assertTrue(frame.shows("1000"));
        assertTrue(frame.shows(String.valueOf(Engine.PAY3[1][Engine.SEVEN] * 5)));
    }

    @Test
    void startTakesTheStakeAndShowsTheWin() {
        play.open(1);
        // Key 32 starts a spin and takes tier 1's stake of 5 at once, so 1000 becomes 995 on the
        // server and in the packet.
        StatePacket spun = press(32);
        assertTrue(spun.spin);
        assertEquals(995, play.credits());
        assertEquals(995, spun.credits);

        StatePacket won = spinUntil(s -> s.pending > 0);
        // A wheel win is named BONUS WHEEL and any other win by describe over the three reel
        // symbols; the status line must begin with that name.
        String name = won.wheelMult > 0 ? "BONUS WHEEL" : Engine.describe(Engine.symbolAt(0, won.pos[0]),
                Engine.symbolAt(1, won.pos[1]), Engine.symbolAt(2, won.pos[2]));
        assertTrue(message().startsWith("WIN " + won.pending + " - " + name + " - COLLECT"), message());

        GameHost.stopServer(play.server);
        // With 4 credits, below the tier-1 stake of 5, the spin is refused, nothing is taken and
        // the status line says why.
        play = new Play(4);
        play.open(1);
        assertFalse(press(257).spin);
        assertEquals(4, play.credits());
        assertEquals("NOT ENOUGH CREDITS - VISIT THE BANKER", message());
    }

    @Test
    void aHeldReelStaysPut() {
        play.open(0);
        StatePacket offer = spinUntil(s -> s.holdOffer);
        // Key 49 sets bit 0 of heldMask, holding reel 0, so the next spin leaves that reel on the
        // stop it had.
        assertEquals(1, press(49).heldMask);
        assertTrue(frame().shows("HELD"));
        assertEquals(offer.pos[0], press(32).pos[0]);
    }

    @Test
    void aNudgeStepsTheReelBackOneStop() {
        play.open(0);
        StatePacket offer = spinUntil(s -> s.nudges > 0);
        // Key 51 steps reel 2 back one stop, wrapping with floorMod: from stop 0 it goes to STOPS
        // - 1.
        StatePacket nudged = press(51);
        assertEquals(StatePacket.EV_NUDGED, nudged.event);
        assertEquals(Math.floorMod(offer.pos[2] - 1, Engine.STOPS), nudged.pos[2]);
        // A nudge that makes a win ends the nudges, so they drop to 0; otherwise the nudge uses up
        // one.
        assertEquals(nudged.pending > 0 ? 0 : offer.nudges - 1, nudged.nudges);
        // A tier-0 spin costs 1 credit, so any line other than the wheel pays a pending win equal
        // to its multiplier.
        int multiplier = Engine.multiplierAt(0, nudged.pos);
        if (multiplier != Engine.WHEEL) {
            assertEquals(multiplier, nudged.pending);
        }
    }

    @Test
    void collectPaysThePendingWin() {
        play.open(0);
        int won = spinUntil(s -> s.pending > 0).pending;
        int before = play.credits();
        // Key 67 pays the pending win into the player's credits, and the status line reports the
        // amount.
        press(67);
        assertEquals(before + won, play.credits());
        assertEquals("COLLECTED " + won + " CREDITS", message());
    }

    @Test
    void gambleBetsOnTheLitLamp() {
        play.open(0);
        int won = spinUntil(s -> s.canGamble).pending;
        // The frame shows which lamp is lit: RED drawn in 0xFFFFFFFF means red, and the bet
        // follows the lit lamp.
        boolean redLit = frame().texts().stream().anyMatch(t -> t.text().equals("RED") && t.argb() == 0xFFFFFFFF);
        GameHost.pressKey(71);
        // The gamble action's arg is 1 for a bet on red and 0 for a bet on black.
        assertEquals(redLit ? 1 : 0, SimpleChannel.lastReceived(ActionPacket.class).arg);
        StatePacket after = state();
        // The bet wins when the roll's colour matches; a win doubles the pending amount and a loss
        // sets it to 0.
        boolean win = Engine.rouletteColour(after.roll) == (redLit ? Engine.RED : Engine.BLACK);
        assertEquals(win ? StatePacket.EV_GAMBLE_WIN : StatePacket.EV_GAMBLE_LOSE, after.event);
        assertEquals(win ? won * 2 : 0, after.pending);
    }

    @Test
    void escapeClosesAndPays() {
        play.open(0);
        int won = spinUntil(s -> s.pending > 0).pending;
        int before = play.credits();
        // Escape closes the screen and sends CLOSE, and the server pays the pending win as it ends
        // the session.
        press(256);
        assertNull(GameHost.client().f_91080_);
        assertEquals(ActionPacket.CLOSE, SimpleChannel.lastReceived(ActionPacket.class).type);
        assertEquals(before + won, play.credits());
    }

    @Test
    void walkingAwayClosesTheSession() {
        play.open(0);
        int won = spinUntil(s -> s.pending > 0).pending;
        int before = play.credits();
        // After the player moves to z 12, ten ticks let the server close the screen, show why, and
        // still pay the win.
        play.player.setPos(0.5, 0, 12);
        GameHost.tick(10);
        assertNull(GameHost.client().f_91080_);
        assertEquals("You walked too far from the fruit machine", GameHost.client().actionBar.getString());
        assertEquals(before + won, play.credits());
    }

    @Test
    void creditsAreReadWrittenAndSynced() throws Exception {
        play.open(0);
        // The credits mod's client sees result 0 after a spin, 1 after a collect and 2 after a
        // spin that can't be paid. Each time, its synced credits must match the server's.
        press(32);
        assertEquals(0, ModNetwork.clientResult);
        assertEquals(play.credits(), ModNetwork.clientCredits);
        spinUntil(s -> s.pending > 0);
        press(67);
        assertEquals(1, ModNetwork.clientResult);
        assertEquals(play.credits(), ModNetwork.clientCredits);
        CreditsData.set(play.player, 0);
        press(32);
        assertEquals(2, ModNetwork.clientResult);

        // Without the credits mod: BankerLink and Sessions loaded where com.welmevex.credits can't be found.
        ClassLoader parent = getClass().getClassLoader();
        // Refuses every class of the credits mod and defines BankerLink and Sessions, with their
        // nested classes, from the parent's bytes. Their references to credits classes therefore
        // fail here, while all other classes still come from the parent.
        ClassLoader withoutCredits = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("com.welmevex.credits.")) {
                    throw new ClassNotFoundException(name);
                }
                if (!name.startsWith(BankerLink.class.getName()) && !name.startsWith(Sessions.class.getName())) {
                    return parent.loadClass(name);
                }
                // A class may be asked for more than once, and defining it a second time would
                // fail, so a class already defined is reused.
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] bytes = in.readAllBytes();
                        loaded = defineClass(name, bytes, 0, bytes.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                return loaded;
            }
        };
        Class<?> banker = withoutCredits.loadClass(BankerLink.class.getName());
        // Without the credits mod, available reports false and credits reports 0.
        assertEquals(false, banker.getMethod("available").invoke(null));
        assertEquals(0, banker.getMethod("credits", ServerPlayer.class).invoke(null, play.player));
        StatePacket last = state();
        Method open = withoutCredits.loadClass(Sessions.class.getName())
                .getMethod("open", ServerPlayer.class, BlockPos.class, int.class);
        // Opening a session through this copy sends no state, so after delivery the client's last
        // state is unchanged.
        open.invoke(null, play.player, MACHINE, 0);
        GameHost.deliver();
        assertEquals(last, state());
    }
}
