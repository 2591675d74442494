/*
 * Draws and drives a client-side fruit machine cabinet. Each state packet from the server goes
 * through update, which turns it into a timeline of reel spins, nudges, bonus-wheel and roulette
 * animations, plus scheduled sound cues. Each render pass runs the timers that are due, keeps the
 * pending-win tune going, then draws every part in 240x256 cabinet space. Clicks and key presses
 * are mapped back into cabinet space, checked for visibility and enablement, and sent to the
 * server as action packets. Until revealAt passes on the client clock the screen counts as busy:
 * buttons are disabled and winnings are hidden.
 */
package com.welmevex.fruitmachine.client;

import com.welmevex.fruitmachine.FruitMachineMod;
import com.welmevex.fruitmachine.game.Engine;
import com.welmevex.fruitmachine.net.ActionPacket;
import com.welmevex.fruitmachine.net.Net;
import com.welmevex.fruitmachine.net.StatePacket;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Fruit machine screen: reels, bonus wheel, red/black gamble panel, LED readout and buttons, drawn
 * on a 240x256 cabinet that is scaled to fit the screen and centred, keeping its aspect.
 */
public class FruitMachineScreen extends Screen
{
	// Cabinet artwork: one 240x256 cabinet texture per tier.
	private static final int VW = 240, VH = 256;
	/**
	 * The tier index from tier() is clamped to 0..3 and selects the matching entry here and in
	 * CABINETS, TITLES, TITLE_COL and PALETTES, which all have four entries.
	 */
	private static final String[] TIER_KEYS = { "bronze", "silver", "gold", "mega" };
	/**
	 * Filled by the static block below, one texture per tier key.
	 */
	private static final ResourceLocation[] CABINETS = new ResourceLocation[TIER_KEYS.length];
	private static final ResourceLocation SYMBOLS = new ResourceLocation(FruitMachineMod.MODID, "textures/gui/symbols.png");
	static
	{
		// For example, index 2 builds the path "textures/gui/cabinet_gold.png".
		for (int i = 0; i < TIER_KEYS.length; i++)
			CABINETS[i] = new ResourceLocation(FruitMachineMod.MODID, "textures/gui/cabinet_" + TIER_KEYS[i] + ".png");
	}

	private static final String[] TITLES    = { "BRONZE FRUITS", "SILVER FRUITS", "GOLD FRUITS", "MEGA JACKPOT" };
	private static final int[] TITLE_COL    = { 0xFFFFB060, 0xFFCFE4FF, 0xFFFFE070, 0xFFFF7CF0 };
	/**
	 * Five marquee colours per tier; drawBulbs picks entry (bulb index + step) % 5, so the colours
	 * appear to travel round the ring.
	 */
	private static final int[][] PALETTES   = {
		{ 0xFFFF8A3B, 0xFFFFD23B, 0xFFFF4B3B, 0xFFFFE9A0, 0xFFFF6BA0 },
		{ 0xFF3BD7FF, 0xFFFFFFFF, 0xFF4B7BFF, 0xFF9BFFF0, 0xFFB08BFF },
		{ 0xFFFFD23B, 0xFFFFF3A0, 0xFFFF9B2B, 0xFF4BFF6B, 0xFFFFFFFF },
		{ 0xFFFF3BE0, 0xFF3BFFF0, 0xFFFFE23B, 0xFFB03BFF, 0xFFFFFFFF } };

	// Layout in 240x256 cabinet pixel space.
	private static final int[] REEL_X = { 36, 94, 152 };
	/**
	 * CENTRE_Y is the middle of the 76..172 window (76 + 48), and the 96 px window holds exactly
	 * three 32 px cells.
	 */
	private static final int REEL_W = 52, WIN_Y0 = 76, WIN_Y1 = 172, CELL = 32, CENTRE_Y = 124;
	private static final int BTN_ROW_Y = 205, BTN_H = 13;
	/**
	 * The reel buttons use ids B_REEL+0..2, so subtracting B_REEL gives the reel index 0..2.
	 */
	private static final int B_START = 0, B_COLLECT = 1, B_REEL = 10, B_GAMBLE = 20;
	/**
	 * Each row is {id, x, y, width, height} in cabinet pixels, and row order is both the hit-test
	 * order and the draw order. The gamble button sits on the same row as the reel buttons, and
	 * visible() shows only one of the two sets.
	 */
	private static final int[][] BUTTONS = {
		{ B_START, 92, BTN_ROW_Y + 19, 56, 24 }, { B_COLLECT, 156, BTN_ROW_Y + 23, 74, BTN_H + 3 },
		{ B_REEL + 0, 36, BTN_ROW_Y, 52, BTN_H }, { B_REEL + 1, 94, BTN_ROW_Y, 52, BTN_H },
		{ B_REEL + 2, 152, BTN_ROW_Y, 52, BTN_H }, { B_GAMBLE, 60, BTN_ROW_Y, 120, BTN_H } };

	/**
	 * The latest server state: update replaces it and every draw reads it.
	 */
	private StatePacket st;
	private BlockPos machine;
	private final Reel[] reels = { new Reel(0), new Reel(1), new Reel(2) };

	// Animation timeline (client clock only).
	private long revealAt;            // when the final result becomes visible and buttons re-arm
	/**
	 * A value of -1 means there is no bonus wheel, or no roulette panel, on the current timeline.
	 */
	private long wheelStart = -1, wheelEnd, panelAt = -1;   // bonus wheel window; roulette panel opens
	private int wheelTarget, wheelLastStep = -1;
	private long lampStart, rollStart = -1, rollEnd = -1, resultUntil = -1, lastTick;
	/**
	 * rest is the roulette strip index the strip stands on between rolls; rollFrom and rollTotal
	 * are the start index and the number of cells covered by the current roll.
	 */
	private int rest = 11, rollFrom, rollTotal;
	private boolean uiGamble;         // gamble button shown in place of the reel buttons
	// Looping tune played while winnings are pending, until a button is pressed: a lead line and a
	// bass line on a 32-step loop.
	private static final long TUNE_STEP_MS = 300;
	/**
	 * Indexed by loop step, each value is a semitone for note(); -1 means no note on that step.
	 */
	private static final int[] TUNE_MELODY = new int[32], TUNE_BASS = new int[32];
	static
	{
		Arrays.fill(TUNE_MELODY, -1);
		Arrays.fill(TUNE_BASS, -1);
		// Each pair is {step, semitone}. Melody notes fall only on even steps, so at 300 ms a step
		// a melody note sounds every 600 ms.
		int[][] m = { {0,12},{2,9},{4,7},{6,9},{8,9},{10,12},{12,9},{14,5},{16,14},{18,11},{20,7},
			{22,11},{24,9},{26,5},{28,7},{30,9} };
		for (int[] n : m) TUNE_MELODY[n[0]] = n[1];
		// A bass note on steps 0, 8, 16 and 24, which is once every 2.4 s.
		int[][] b = { {0,0},{8,5},{16,7},{24,5} };
		for (int[] n : b) TUNE_BASS[n[0]] = n[1];
	}
	private boolean tuneRunning, tuneStop;       // tuneStop: the player pressed a button, cut it dead
	private long tuneNext;
	private int tuneStep;
	private boolean serverClosed;        // closed remotely (walked off / power cut), so don't send CLOSE
	private final List<Timed> timers = new ArrayList<>();
	private float scale = 1, offX, offY;

	/**
	 * A callback due at client time at. The render loop removes it and runs it on the first frame
	 * at or after that time.
	 */
	private record Timed(long at, Runnable run) {}

	public FruitMachineScreen(StatePacket first)
	{
		super(Component.m_237113_("Fruit Machine"));
		this.machine = first.machine;
		this.st = first;
		// The opening positions are shown at once, with no spin.
		for (int i = 0; i < Engine.REELS; i++) reels[i].setStatic(first.pos[i]);
	}

	/** Closed by the server (walked off / power cut): remember not to send a CLOSE for a dead machine. */
	public void closeFromServer(StatePacket packet)
	{
		// This must be set before the screen closes, so the close hook skips sending CLOSE.
		serverClosed = true;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ != null)
		{
			if (packet.event == StatePacket.EV_UNPOWERED)
				mc.f_91074_.m_5661_(Component.m_237115_("message.fruitmachine.lost_power"), true);
			else if (packet.event == StatePacket.EV_FAR)
				mc.f_91074_.m_5661_(Component.m_237115_("message.fruitmachine.too_far"), true);
		}
		mc.m_91152_(null);
	}

	/** A fresh result from the server: animate it and schedule its sound cues. */
	public void update(StatePacket n)
	{
		// The previous state is kept to tell which reels were held going into this spin.
		StatePacket old = this.st;
		this.st = n;
		tuneStop = false;             // new result: let the tune start again
		tuneRunning = false;
		long now = Util.m_137550_();
		if (n.spin)
		{
			this.panelAt = -1;
			this.resultUntil = -1;
			this.uiGamble = false;
			// The reels stop 450 ms apart: reel 0 at +900 ms, reel 1 at +1350 ms, reel 2 at +1800
			// ms.
			long[] stop = { now + 900, now + 1350, now + 1800 };
			for (int i = 0; i < Engine.REELS; i++)
			{
				// A reel counts as held when the previous state offered a hold and its bit is set;
				// heldMask 0b101 holds reels 0 and 2. A held reel snaps to its position with no
				// spin and no stop sound.
				boolean wasHeld = old != null && old.holdOffer && ((old.heldMask >> i) & 1) == 1;
				if (wasHeld)
					reels[i].setStatic(n.pos[i]);
				else
				{
					reels[i].startSpin(now, n.pos[i], stop[i]);
					final int r = i;
					// Each reel's stop sound rises by two semitones per reel: 6, 8, then 10.
					schedule(stop[i], () -> note(SoundEvents.f_12208_.m_203334_(), 6 + r * 2, 1f));
				}
			}
			// ticking while the reels spin
			for (long t = now; t < stop[2] - 200; t += 110)
				schedule(t, () -> note(SoundEvents.f_12215_.m_203334_(), 14, 0.35f));
			// The tick loop above plays at 0, 110, … 1540 ms, fifteen ticks ending 200 ms before
			// the last stop. The reveal comes 250 ms after that stop, later still if afterWin adds
			// the wheel or fanfare.
			this.revealAt = afterWin(stop[2] + 250, n);
		}
		else if (n.event == StatePacket.EV_NUDGED)
		{
			this.panelAt = -1;
			this.resultUntil = -1;
			this.uiGamble = false;
			// Only reels whose target has changed move, each with a 260 ms eased move.
			for (int i = 0; i < Engine.REELS; i++)
				if (reels[i].target != n.pos[i])
					reels[i].moveTo(now, n.pos[i], 260);
			schedule(now + 240, () -> note(SoundEvents.f_12208_.m_203334_(), 9, 1f));
			// The reveal comes 380 ms after the press, which is after the 260 ms move has
			// finished.
			this.revealAt = afterWin(now + 380, n);
		}
		else if (n.event == StatePacket.EV_GAMBLE_WIN || n.event == StatePacket.EV_GAMBLE_LOSE)
		{
			// Converts the rolled number into its index on the roulette strip.
			int target = Engine.rouletteIndex(n.roll);
			this.rollFrom = rest;
			// Four full laps plus the forward distance from rest to target. With strip length L,
			// rest 11 and target 3, the total is 4L + (L - 8).
			this.rollTotal = Engine.ROULETTE.length * 4 + Math.floorMod(target - rest, Engine.ROULETTE.length);
			// rest is set now so the next roll starts where this one lands; stripPos returns rest
			// once the roll ends.
			this.rest = target;
			this.rollStart = now;
			this.rollEnd = now + 5000;
			// The roll lasts 5 s and the reveal comes 0.5 s after it. Restarting the lamp phase at
			// the reveal means RED is lit first.
			this.revealAt = this.rollEnd + 500;
			this.lampStart = revealAt;
			long land = rollEnd;
			schedule(now, () -> note(SoundEvents.f_12208_.m_203334_(), 12, 1f));   // the launch
			if (n.event == StatePacket.EV_GAMBLE_WIN)
			{
				// resultUntil keeps the panel up past the reveal. A losing roll keeps it 2.5 s
				// longer so the losing number stays in view.
				this.resultUntil = revealAt;
				// A rising three-note chime on semitones 17, 21 and 24, 130 ms apart, timed to the
				// landing.
				schedule(land, () -> note(SoundEvents.f_12216_.m_203334_(), 17, 1f));
				schedule(land + 130, () -> note(SoundEvents.f_12216_.m_203334_(), 21, 1f));
				schedule(land + 260, () -> note(SoundEvents.f_12216_.m_203334_(), 24, 1f));
			}
			else
			{
				this.resultUntil = revealAt + 2500;
				// A falling pair of notes, semitones 3 then 0, for a lost gamble.
				schedule(land, () -> note(SoundEvents.f_12209_.m_203334_(), 3, 1f));
				schedule(land + 140, () -> note(SoundEvents.f_12209_.m_203334_(), 0, 1f));
			}
		}
		else if (n.event == StatePacket.EV_NO_CREDITS)
		{
			// The first buzz plays at once and the second 150 ms later.
			note(SoundEvents.f_12209_.m_203334_(), 2, 1f);
			schedule(now + 150, () -> note(SoundEvents.f_12209_.m_203334_(), 0, 1f));
		}
		else if (n.event == StatePacket.EV_COLLECTED)
		{
			// a shower of coin chimes, more for bigger collections
			int coins = Math.min(8, 3 + n.arg / Math.max(1, n.stake) / 4);
			// The number of chimes is min(8, 3 + arg / stake / 4), with a stake of 0 treated as 1.
			// Collecting 40 at stake 2 gives 3 + 5 = 8; collecting 10 gives 3 + 1 = 4. The chimes
			// are 70 ms apart at a random semitone from 19 to 23.
			for (int i = 0; i < coins; i++)
			{
				schedule(now + i * 70, () -> note(SoundEvents.f_12211_.m_203334_(), 19 + (int) (Math.random() * 5), 0.8f));
			}
		}
	}

	/** Timeline for the post-spin part of a result: bonus wheel first, then the gamble panel. */
	private long afterWin(long t, StatePacket n)
	{
		// t is when the reels settle. end moves later with each stage that runs and is returned as
		// the reveal time.
		long end = t;
		if (n.wheelIndex >= 0 && n.wheelMult > 0)
		{
			// The wheel starts 200 ms after t and spins for 3.2 s; ending 700 ms after it leaves
			// the result on show before the fanfare.
			this.wheelStart = t + 200;
			this.wheelEnd = wheelStart + 3200;
			this.wheelTarget = n.wheelIndex;
			this.wheelLastStep = -1;
			schedule(t, () -> { note(SoundEvents.f_12210_.m_203334_(), 12, 1f); note(SoundEvents.f_12210_.m_203334_(), 19, 1f); });
			end = wheelEnd + 700;
		}
		else
			this.wheelStart = -1;
		if (n.pending > 0)
		{
			// the win fanfare, longer for bigger multiples of the stake
			int mult = (n.stake == 0) ? 1 : (n.lastWin / n.stake);
			// The fanfare starts when the wheel stage ends, or at t if there was no wheel. mult is
			// lastWin / stake, with stake 0 treated as 1: lastWin 120 at stake 2 gives 60 and the
			// eight-note tune.
			long at = end;
			// A multiple of 50 or more plays eight notes, 10 or more plays four, anything lower
			// plays two.
			int[] tune = mult >= 50 ? new int[] { 12, 16, 19, 24, 19, 24, 16, 24 }
				: mult >= 10 ? new int[] { 12, 16, 19, 24 } : new int[] { 16, 21 };
			for (int i = 0; i < tune.length; i++)
			{
				int semis = tune[i];
				schedule(at + i * 130, () -> note(SoundEvents.f_12211_.m_203334_(), semis, 1f));
				// Each note is doubled an octave lower on a second sound, clamped at semitone 0.
				schedule(at + i * 130, () -> note(SoundEvents.f_12210_.m_203334_(), Math.max(0, semis - 12), 0.7f));
			}
			// end falls just after the last note, at at + notes × 130 ms; eight notes take 1040
			// ms.
			end = at + tune.length * 130;
			if (n.canGamble)
			{
				// the gamble panel opens straight after the fanfare
				this.panelAt = end + 100;
				// The lamp phase restarts as the panel opens. end equals panelAt, so the buttons
				// arm as the panel appears.
				this.lampStart = panelAt;
				end = panelAt;
			}
		}
		return end;
	}

	/** Loops the tune while winnings are pending (a bass note every 8 steps); pressing START,
	 *  COLLECT or GAMBLE cuts it dead. */
	private void runTune(long now)
	{
		// The tune plays only when nothing is animating, the server has not closed the screen, no
		// button has silenced it and winnings are pending. Any failed condition clears
		// tuneRunning, so the next start begins again at step 0.
		boolean want = st != null && !serverClosed && !tuneStop && !busy(now) && st.pending > 0;
		if (!want) { tuneRunning = false; return; }
		// The first step sounds 200 ms after the tune starts.
		if (!tuneRunning) { tuneRunning = true; tuneStep = 0; tuneNext = now + 200; }
		// After a stall of more than a second the missed steps are skipped rather than played in a
		// burst.
		if (now - tuneNext > 1000) tuneNext = now;        // catch-up guard after a stall
		// Plays every step that has fallen due since the last frame, advancing tuneNext 300 ms per
		// step.
		while (now >= tuneNext)
		{
			int m = TUNE_MELODY[tuneStep], b = TUNE_BASS[tuneStep];
			if (m >= 0) note(SoundEvents.f_12214_.m_203334_(), m, 0.55f);
			if (b >= 0) note(SoundEvents.f_12209_.m_203334_(), b, 0.6f);
			// Wraps after step 31 back to step 0.
			tuneStep = (tuneStep + 1) % TUNE_MELODY.length;
			tuneNext += TUNE_STEP_MS;
		}
	}

	private void schedule(long at, Runnable r) { timers.add(new Timed(at, r)); }

	private static void note(SoundEvent e, int semitones, float volume)
	{
		// semitone 12 plays at pitch 1.0; every 12 semitones doubles or halves the pitch
		float pitch = (float) Math.pow(2.0, (semitones - 12) / 12.0);
		Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(e, pitch, volume));
	}

	private static void click() { Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12490_.m_203334_(), 1.0f)); }

	/**
	 * revealAt starts at 0, so the screen is not busy before the first update.
	 */
	private boolean busy(long now) { return now < revealAt; }

	private boolean enabled(int id, long now)
	{
		// Every button is disabled while busy, so input is ignored during any animation.
		if (st == null || busy(now)) return false;
		return switch (id)
		{
			case B_START -> true;                                  // Start always plays
			case B_COLLECT -> st.pending > 0;                      // collect pending winnings
			// A reel button holds when a hold is offered, otherwise it nudges, and it is enabled
			// only if one of the two applies.
			case B_REEL, B_REEL + 1, B_REEL + 2 -> st.holdOffer || st.nudges > 0;
			case B_GAMBLE -> st.canGamble;
			default -> false;
		};
	}

	/** The gamble button replaces the reel buttons while a gamble is on offer. */
	private boolean visible(int id)
	{
		if (st == null) return false;
		if (id == B_GAMBLE) return uiGamble;
		if (id >= B_REEL && id <= B_REEL + 2) return !uiGamble;
		return true;
	}

	/** The lit gamble lamp: red (1) and black (0) alternate every second from lampStart. */
	private int litColour(long now)
	{
		// phase counts whole seconds since lampStart and is clamped at 0 before it. At 2.4 s phase
		// is 2, giving RED; at 3.1 s it is 3, giving BLACK.
		long phase = Math.max(0, now - lampStart) / 1000;
		return (phase % 2 == 0) ? Engine.RED : Engine.BLACK;
	}

	/**
	 * Does nothing when the network channel has not been set up.
	 */
	private void send(int type, int arg) { if (Net.CHANNEL != null) Net.CHANNEL.sendToServer(new ActionPacket(machine, type, arg)); }

	private void press(int id)
	{
		click();
		if (id == B_COLLECT || id == B_GAMBLE || id == B_START) tuneStop = true;   // the tune dies under the button
		switch (id)
		{
			case B_START -> send(ActionPacket.SPIN, 0);
			case B_COLLECT -> send(ActionPacket.COLLECT, 0);
			// The bet colour is whichever lamp is lit at the instant of the press, the same colour
			// drawRoulette shows.
			case B_GAMBLE -> send(ActionPacket.GAMBLE, litColour(Util.m_137550_()));
			default ->
			{
				if (id >= B_REEL && id <= B_REEL + 2)
				{
					int reel = id - B_REEL;
					// The reel index is 0..2; hold or nudge is chosen from the current state.
					send(st.holdOffer ? ActionPacket.HOLD : ActionPacket.NUDGE, reel);
				}
			}
		}
	}

	@Override
	public boolean m_6375_(double mx, double my, int button)
	{
		if (button == 0 && st != null)
		{
			// Reverses the render transform, turning screen coordinates into cabinet pixels with
			// the scale and offsets from the last render.
			int vx = (int) Math.floor((mx - offX) / scale);
			int vy = (int) Math.floor((my - offY) / scale);
			long now = Util.m_137550_();
			for (int[] b : BUTTONS)
			{
				if (!visible(b[0])) continue;
				// Hit bounds are half-open: x from b[1] up to but not including b[1] + width.
				if (vx >= b[1] && vx < b[1] + b[3] && vy >= b[2] && vy < b[2] + b[4])
				{
					// A click on a visible button is consumed even when the button is disabled, so
					// it never falls through to the base screen.
					if (enabled(b[0], now)) press(b[0]);
					return true;
				}
			}
		}
		return super.m_6375_(mx, my, button);
	}

	@Override
	public boolean m_7933_(int key, int scan, int mods)
	{
		if (st != null)
		{
			long now = Util.m_137550_();
			int id = -1;
			switch (key)
			{
				case 32, 257, 335 -> id = B_START;             // space / enter / numpad-enter
				case 67 -> id = B_COLLECT;                     // C
				case 71 -> id = B_GAMBLE;                      // G
				case 49, 50, 51 -> id = B_REEL + (key - 49);   // 1,2,3
				default -> {}
			}
			// Every mapped key is consumed even when it does nothing.
			if (id >= 0)
			{
				// Keys obey visibility too, so G does nothing while the reel buttons show, and 1–3
				// do nothing while GAMBLE shows.
				if (visible(id) && enabled(id, now)) press(id);
				return true;
			}
		}
		return super.m_7933_(key, scan, mods);
	}

	@Override public boolean m_7043_() { return false; }

	@Override
	public void m_7861_()
	{
		// Skipped when the server closed the screen itself.
		if (!serverClosed) send(ActionPacket.CLOSE, 0);      // tell the server the player left
		super.m_7861_();
	}

	// ---- Rendering --------------------------------------------------------

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float pt)
	{
		long now = Util.m_137550_();
		// Due timers are removed from the list and run in the order they were scheduled; later
		// ones wait for a later frame.
		for (var it = timers.iterator(); it.hasNext();)
		{
			var t = it.next();
			if (now >= t.at) { it.remove(); t.run.run(); }
		}
		runTune(now);
		// roulette tick while the strip rolls
		if (rollStart >= 0 && now < rollEnd)
		{
			// Roulette ticks sound at most once per 45 ms, so a fast frame rate does not crowd
			// them.
			if (now - lastTick >= 45)
			{
				lastTick = now;
				note(SoundEvents.f_12215_.m_203334_(), 14, 0.35f);
			}
		}

		// Fits the cabinet while keeping its aspect. In a 480x300 window, scale is min(2.0,
		// 1.171875) = 1.171875, the cabinet is 281.25 wide, offX is 99.375 and offY is 0.
		scale = Math.min((float) f_96543_ / VW, (float) f_96544_ / VH);
		offX = (f_96543_ - VW * scale) / 2f;
		offY = (f_96544_ - VH * scale) / 2f;

		// A dark backdrop fills the whole screen before the cabinet transform is applied.
		g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF0A0610);
		// The mouse position in cabinet pixels, used for the hover highlight.
		int vmx = (int) Math.floor((mx - offX) / scale), vmy = (int) Math.floor((my - offY) / scale);

		PoseStack ps = g.m_280168_();
		// Everything drawn until the matching pop is in cabinet pixels: translated to the centring
		// offset, then scaled.
		ps.m_85836_();
		ps.m_252880_(offX, offY, 0f);
		ps.m_85841_(scale, scale, 1f);
		g.m_280411_(CABINETS[tier()], 0, 0, VW, VH, 0.0f, 0.0f, VW, VH, VW, VH);

		boolean busy = busy(now);
		// uiGamble changes only once the screen is no longer busy, so the button layout stays as
		// it was until the reveal.
		if (!busy) uiGamble = st.canGamble;
		boolean celebrate = !busy && st.pending > 0;
		drawBulbs(g, now, busy, celebrate);
		drawTitle(g, now);
		// The roulette panel and the paytable share the band under the title, and only one of them
		// is drawn.
		if (roulettePanel(now)) drawRoulette(g, now, busy); else drawPaytable(g);
		drawReels(g, now, celebrate);
		// The wheel is drawn after the reels so it covers the reel window.
		drawWheel(g, now);
		drawLeds(g, now, busy);
		drawMessage(g, now, busy);
		for (int[] b : BUTTONS) if (visible(b[0])) drawButton(g, b, now, vmx, vmy);
		ps.m_85849_();

		super.m_88315_(g, mx, my, pt);
	}

	/**
	 * An out-of-range tier selects the nearest art: 7 gives 3 and -1 gives 0.
	 */
	private int tier() { return Math.max(0, Math.min(3, st.tier)); }

	private void bulb(GuiGraphics g, int x, int y, int colour, boolean on)
	{
		if (on)
		{
			// Three layers: a 5x5 halo at alpha 0x50, a 3x3 body, and a 1 px white centre.
			g.m_280509_(x - 2, y - 2, x + 3, y + 3, (colour & 0x00FFFFFF) | 0x50000000);
			g.m_280509_(x - 1, y - 1, x + 2, y + 2, colour);
			g.m_280509_(x, y, x + 1, y + 1, 0xFFFFFFFF);
		}
		else
			g.m_280509_(x - 1, y - 1, x + 2, y + 2, 0xFF2A1A12);
	}

	/** Rotating coloured bulbs: the outer frame ring and the ring around the reel window. */
	private void drawBulbs(GuiGraphics g, long now, boolean busy, boolean celebrate)
	{
		List<int[]> pts = new ArrayList<>();
		// The outer frame ring: top and bottom bulbs every 12 px from x 6 to 234, side bulbs from
		// y 15 to 243.
		for (int x = 6; x <= VW - 6; x += 12) { pts.add(new int[] { x, 3 }); pts.add(new int[] { x, VH - 4 }); }
		for (int y = 15; y <= VH - 13; y += 12) { pts.add(new int[] { 3, y }); pts.add(new int[] { VW - 4, y }); }
		// The inner ring round the reel window, one bulb every 8 px.
		for (int x = 32; x <= 208; x += 8) { pts.add(new int[] { x, 73 }); pts.add(new int[] { x, 175 }); }
		for (int y = 81; y <= 169; y += 8) { pts.add(new int[] { 31, y }); pts.add(new int[] { 209, y }); }

		// step advances every 70 ms while busy and every 140 ms otherwise; shifting the colour
		// index by step makes the pattern appear to travel.
		long step = now / (busy ? 70 : 140);          // winding marquee: faster while spinning
		boolean flash = celebrate && (now / 160) % 2 == 0;
		for (int i = 0; i < pts.size(); i++)
		{
			int[] p = pts.get(i);
			int colour = PALETTES[tier()][(i + (int) step) % PALETTES[tier()].length];
			boolean on;
			if (celebrate)
			{
				colour = flash ? 0xFFFFD23B : 0xFFFFFFFF;
				// While celebrating, alternate bulbs light in turn, and every bulb is on during
				// the flash half of each 320 ms cycle.
				on = ((i + (int) (now / 100)) % 2 == 0) || flash;
			}
			else if (busy)
				on = ((i + step) % 3) != 0;
			else
			{
				// half the bulbs lit, plus a sparse deterministic sparkle that shifts every ~220ms
				long h = (long) i * 2654435761L + (now / 220) * 40503L & 0xFFFF;
				// A bulb is lit when (i + step) % 4 is 0 or 1, or when the hash is a multiple of
				// 7. Because & binds lower than +, the hash is the whole sum masked to 16 bits,
				// and it changes every 220 ms.
				on = ((i + step) % 4) < 2 || (h % 7 == 0);
			}
			bulb(g, p[0], p[1], colour, on);
		}
	}

	private void drawTitle(GuiGraphics g, long now)
	{
		String title = TITLES[tier()];
		// The title switches between the tier colour and white every 300 ms.
		int c = (now / 300) % 2 == 0 ? TITLE_COL[tier()] : 0xFFFFFFFF;
		PoseStack ps = g.m_280168_();
		ps.m_85836_();
		ps.m_252880_(VW / 2f, 9, 0);
		ps.m_85841_(1.9f, 1.9f, 1f);
		// The dark shadow is drawn first, 1 px right and down, then the title on top.
		g.m_280056_(f_96547_, title, -f_96547_.m_92895_(title) / 2 + 1, 1, 0xFF3A0A20, false);
		g.m_280056_(f_96547_, title, -f_96547_.m_92895_(title) / 2, 0, c, false);
		ps.m_85849_();
		// Singular wording for a stake of 1.
		String sub = st.stake + (st.stake == 1 ? " CREDIT A GO" : " CREDITS A GO");
		textCentre(g, "~ " + sub + " ~", VW / 2, 26, 0.6f, 0xFFFFE8A0);
	}

	// ---- Paytable: three-of-a-kind wins at the current stake, plus the bonus-wheel tile, and the
	//      cherry and pair wins underneath.
	private void drawPaytable(GuiGraphics g)
	{
		int t = tier(), stake = st.stake;
		// Cells in display order as {symbol index, payout}. The payout is the tier's
		// three-of-a-kind multiple times the stake, and WHEEL (−1) marks the wheel tile.
		int[][] items = {
			{ Engine.SEVEN, Engine.PAY3[t][Engine.SEVEN] * stake }, { Engine.BAR, Engine.PAY3[t][Engine.BAR] * stake },
			{ Engine.BELL, Engine.PAY3[t][Engine.BELL] * stake }, { Engine.ORANGE, Engine.PAY3[t][Engine.ORANGE] * stake },
			{ Engine.CHERRY, Engine.PAY3[t][Engine.CHERRY] * stake }, { Engine.PLUM, Engine.PAY3[t][Engine.PLUM] * stake },
			{ Engine.LEMON, Engine.PAY3[t][Engine.LEMON] * stake }, { Engine.STAR, Engine.WHEEL } };   // the star is the bonus-wheel tile
		for (int i = 0; i < items.length; i++)
		{
			// Two rows of four: item 5 lands at column 1, row 1, so x = 69 and y = 50.
			int col = i % 4, row = i / 4;
			int x = 16 + col * 53, y = 36 + row * 14;
			// Three 9 px symbols 8 px apart, each overlapping the next by 1 px.
			for (int k = 0; k < 3; k++) symbol(g, items[i][0], x + k * 8, y, 9);
			// A negative payout marks the wheel tile, which gets the WHEEL label and a cyan
			// colour.
			String label = items[i][1] < 0 ? "WHEEL" : String.valueOf(items[i][1]);
			textLeft(g, label, x + 27, y + 2, 0.8f, items[i][1] < 0 ? 0xFF7CF0FF : 0xFFFFE070);
		}
		String reward = "CHERRY ON REEL 1: " + (Engine.PAY_CHERRY1 * stake) + "   2 CHERRIES: " + (Engine.PAY_CHERRY2 * stake)
			+ "   PAIR ON REELS 1+2: " + (Engine.PAY_PAIR * stake);
		textCentre(g, reward, VW / 2, 63, 0.55f, 0xFFBFA77A);
	}

	// ---- The roulette gamble panel ------------------------------------------

	private boolean roulettePanel(long now) { return panelAt >= 0 && now >= panelAt && (st.pending > 0 || now < resultUntil || now < rollEnd); }

	/**
	 * floorMod wraps any index, including negative ones, onto the strip.
	 */
	private static int wheelColour(int index)
	{
		int c = Engine.rouletteColour(Engine.ROULETTE[Math.floorMod(index, Engine.ROULETTE.length)]);
		return c == Engine.GREEN ? 0xFF1E9A3A : (c == Engine.RED ? 0xFFC81E1E : 0xFF14141A);
	}

	private double stripPos(long now)
	{
		if (rollStart >= 0 && now < rollEnd)
		{
			// f runs from 0 at rollStart to 1 at rollEnd, and is clamped at 0.
			double f = Math.max(0, (double) (now - rollStart) / (rollEnd - rollStart));
			// An ease-out with exponent 3.2: a fast start and a slow landing. At f = 0.5, e is
			// about 0.891.
			double e = 1 - Math.pow(1 - f, 3.2);
			// The roll ends at rollFrom + rollTotal, which is the target modulo the strip length,
			// so it matches rest and the strip does not jump when the roll ends.
			return rollFrom + rollTotal * e;
		}
		return rest;
	}

	private void drawRoulette(GuiGraphics g, long now, boolean busy)
	{
		int x0 = 16, x1 = 224, y0 = 36, y1 = 52, cw = 20;
		double p = stripPos(now);
		boolean rolling = rollStart >= 0 && now < rollEnd;
		// the wheel strip, clipped to the panel
		g.m_280509_(x0 - 1, y0 - 1, x1 + 1, y1 + 1, 0xFF000000);
		int base = (int) Math.floor(p);
		// Cells base-6 to base+7 at 20 px each cover 280 px, wider than the 208 px panel.
		for (int k = base - 6; k <= base + 7; k++)
		{
			// Centre of cell k; position p sits exactly at x 120, under the pointer.
			int cx = (int) Math.round(VW / 2.0 + (k - p) * cw);
			// Each cell is clipped to the panel edges and skipped when nothing of it is left.
			int l = Math.max(x0, cx - cw / 2), r = Math.min(x1, cx + cw / 2 - 1);
			if (r > l)
			{
				g.m_280509_(l, y0, r, y1, wheelColour(k));
				int number = Engine.ROULETTE[Math.floorMod(k, Engine.ROULETTE.length)];
				// A number is drawn only when its 16 px box fits inside the panel.
				if (cx - 8 >= x0 && cx + 8 <= x1) textCentre(g, String.valueOf(number), cx, y0 + 4, 0.85f, 0xFFFFFFFF);
			}
		}
		// shading + centre pointer
		for (int i = 0; i < 6; i++)
		{
			// Edge shading darkens toward each end, with alpha 176, 148, … 36.
			int a = (176 - i * 28) << 24;
			g.m_280509_(x0 + i * 2, y0, x0 + i * 2 + 2, y1, a);
			g.m_280509_(x1 - i * 2 - 2, y0, x1 - i * 2, y1, a);
		}
		// The pointer is a white frame round the centre cell, x 109 to 131.
		g.m_280509_(VW / 2 - 11, y0 - 1, VW / 2 + 11, y0 + 1, 0xFFFFFFFF);
		g.m_280509_(VW / 2 - 11, y1 - 1, VW / 2 + 11, y1 + 1, 0xFFFFFFFF);
		g.m_280509_(VW / 2 - 11, y0 - 1, VW / 2 - 9, y1 + 1, 0xFFFFFFFF);
		g.m_280509_(VW / 2 + 9, y0 - 1, VW / 2 + 11, y1 + 1, 0xFFFFFFFF);

		// Red and black lamps: while a gamble is on offer one of them is lit (see litColour), and
		// that is the colour a GAMBLE press bets on. Each shows the doubled win.
		boolean live = !busy && st.canGamble;
		int lit = live ? litColour(now) : -1;
		// Display value only, capped at MAX_WIN.
		int doubled = Math.min(Engine.MAX_WIN, st.pending * 2);
		for (int k = 0; k < 2; k++)
		{
			boolean red = (k == 0);
			int x = red ? 40 : 124;
			boolean on = live && lit == (red ? Engine.RED : Engine.BLACK);
			int face = red ? (on ? 0xFFEE2020 : 0xFF4A0C0C) : (on ? 0xFF2A2A34 : 0xFF0C0C10);
			g.m_280509_(x, 54, x + 76, 68, on ? 0xFFFFFFFF : 0xFF000000);
			g.m_280509_(x + (on ? 2 : 1), on ? 56 : 55, x + 76 - (on ? 2 : 1), on ? 66 : 67, face);
			if (on) g.m_280509_(x + 2, 56, x + 74, 57, 0x70FFFFFF);
			textLeft(g, red ? "RED" : "BLACK", x + 6, 58, 1f, on ? 0xFFFFFFFF : 0xFF807078);
			// The doubled amount is hidden while the strip rolls, so the outcome is not hinted
			// early.
			if (st.pending > 0 && !rolling) textRight(g, String.valueOf(doubled), x + 71, 59, 0.85f, on ? 0xFFFFFF80 : 0xFF6A5A62);
		}
	}

	// ---- Reels -------------------------------------------------------------

	private void symbol(GuiGraphics g, int sym, int x, int y, int size)
	{
		// The symbol atlas is 256x32, with symbol n at u = n × 32, so it holds eight 32x32
		// symbols.
		g.m_280411_(SYMBOLS, x, y, size, size, sym * 32.0f, 0, 32, 32, 256, 32);
	}

	private void drawReels(GuiGraphics g, long now, boolean celebrate)
	{
		for (int r = 0; r < Engine.REELS; r++)
		{
			int x = REEL_X[r];
			g.m_280509_(x, WIN_Y0, x + REEL_W, WIN_Y1, 0xFFF3EAD2);
			// The fractional strip position that sits on the payline centre.
			double c = reels[r].phase(now);
			int base = (int) Math.floor(c);
			// Five cells, base-2 to base+2, span 160 px and always cover the 96 px window.
			for (int j = base - 2; j <= base + 2; j++)
			{
				// Top edge of cell j. With c = 5.5 and j = 5, top = 124 - 16 - 16 = 92.
				int top = (int) Math.round(CENTRE_Y - CELL / 2.0 + (j - c) * CELL);
				// Cells are clipped to the window; the texture v offset y0 - top shows the
				// matching slice of a partly hidden cell.
				int y0 = Math.max(top, WIN_Y0), y1 = Math.min(top + CELL, WIN_Y1);
				if (y1 > y0)
				{
					int sym = Engine.symbolAt(r, j);
					g.m_280411_(SYMBOLS, x + (REEL_W - CELL) / 2, y0, CELL, y1 - y0,
						sym * 32.0f, y0 - top, 32, y1 - y0, 256, 32);
				}
			}
			// 30 px shading gradients at the top and bottom of the window.
			g.m_280024_(x, WIN_Y0, x + REEL_W, WIN_Y0 + 30, 0xC8000000, 0x00000000);
			g.m_280024_(x, WIN_Y1 - 30, x + REEL_W, WIN_Y1, 0x00000000, 0xC8000000);
			// When celebrating, the middle row, y 108 to 140, flashes every 200 ms.
			if (celebrate && (Util.m_137550_() / 200) % 2 == 0)
				g.m_280509_(x, WIN_Y0 + 32, x + REEL_W, WIN_Y0 + 64, 0x40FFD23B);
			// HELD banner over each held reel once the result is shown
			if (st != null && st.holdOffer && ((st.heldMask >> r) & 1) == 1 && !busy(now))
			{
				g.m_280509_(x, WIN_Y0, x + REEL_W, WIN_Y0 + 10, 0xE0FFD23B);
				textCentre(g, "HELD", x + REEL_W / 2, WIN_Y0 + 2, 0.8f, 0xFF3A1800);
			}
		}
		// payline markers either side of the reels
		int lineCol = celebrate ? 0xFFFFD23B : 0xFFE03030;
		// Short bars above and below the payline on both sides.
		g.m_280509_(31, CENTRE_Y - 17, 35, CENTRE_Y - 16, lineCol);
		g.m_280509_(31, CENTRE_Y + 16, 35, CENTRE_Y + 17, lineCol);
		g.m_280509_(205, CENTRE_Y - 17, 209, CENTRE_Y - 16, lineCol);
		g.m_280509_(205, CENTRE_Y + 16, 209, CENTRE_Y + 17, lineCol);
		// Four-step arrowheads pointing in at the payline from each side.
		for (int i = 0; i < 4; i++)
		{
			g.m_280509_(31, CENTRE_Y - i, 31 + (4 - i), CENTRE_Y - i + 1, lineCol);
			g.m_280509_(31, CENTRE_Y + i, 31 + (4 - i), CENTRE_Y + i + 1, lineCol);
			g.m_280509_(205 + i, CENTRE_Y - i, 209, CENTRE_Y - i + 1, lineCol);
			g.m_280509_(205 + i, CENTRE_Y + i, 209, CENTRE_Y + i + 1, lineCol);
		}
	}

	// ---- Bonus wheel -------------------------------------------------------

	private void drawWheel(GuiGraphics g, long now)
	{
		// The wheel shows from wheelStart until 1.6 s after wheelEnd.
		if (wheelStart < 0 || now < wheelStart) return;
		if (now > wheelEnd + 1600 || st == null) return;
		g.m_280509_(34, 78, 206, 170, 0xF0120A22);
		g.m_280509_(34, 78, 206, 79, 0xFFFFD23B);
		g.m_280509_(34, 169, 206, 170, 0xFFFFD23B);
		textCentre(g, "BONUS WHEEL", VW / 2, 84, 1f, 0xFF7CF0FF);
		double f = Math.min(1, (double) (now - wheelStart) / (wheelEnd - wheelStart));
		double prog = 1 - Math.pow(1 - f, 2.3);
		// Two full laps plus the target. step reaches steps only when prog reaches 1, so the
		// cursor ends on wheelTarget (2N + t modulo N is t).
		int steps = Engine.WHEEL_SEGMENTS.length * 2 + wheelTarget;
		// The tiny epsilon keeps floating-point error from leaving step one short at prog 1.
		int step = (int) Math.floor(prog * steps + 1e-9);
		int cursor = step % Engine.WHEEL_SEGMENTS.length;
		// One tick per new cursor position, rising and falling over three pitches.
		if (step != wheelLastStep)
		{
			wheelLastStep = step;
			note(SoundEvents.f_12215_.m_203334_(), 12 + (step % 3) * 2, 0.6f);
		}
		boolean done = now >= wheelEnd;
		for (int i = 0; i < Engine.WHEEL_SEGMENTS.length; i++)
		{
			// Four columns 42 px apart, with rows 22 px apart.
			int col = i % 4, row = i / 4;
			int x = 37 + col * 42, y = 98 + row * 22;
			boolean lit = i == cursor;
			int face = lit ? (done ? 0xFFFFD23B : 0xFFFF5A2A) : 0xFF3A2A5A;
			g.m_280509_(x, y, x + 40, y + 20, 0xFF000000);
			g.m_280509_(x + 1, y + 1, x + 39, y + 19, face);
			textCentre(g, "x" + Engine.WHEEL_SEGMENTS[i], x + 20, y + 6, 1f, lit ? 0xFF2A0A00 : 0xFFE8DCFF);
		}
		if (done && (now / 200) % 2 == 0)
			textCentre(g, "YOU WIN x" + st.wheelMult + "!", VW / 2, 160, 0.8f, 0xFFFFFFFF);
	}

	// ---- LED / money strip ---------------------------------------------------

	private void drawLeds(GuiGraphics g, long now, boolean busy)
	{
		// left: CREDITS; right: WIN = the pending winnings
		g.m_280509_(14, 177, 112, 191, 0xFF050202);
		g.m_280509_(128, 177, 226, 191, 0xFF050202);
		textLeft(g, "CREDITS", 18, 181, 0.6f, 0xFF8A6A30);
		textLeft(g, "WIN", 132, 181, 0.6f, 0xFF8A6A30);
		String credits = String.valueOf(st.credits);
		textRight(g, credits, 108, 180, 1.1f, 0xFFFFB020);
		// Shows 0 while busy so the win is not revealed before the animation ends.
		int win = busy ? 0 : st.pending;          // don't reveal a result early
		boolean blink = win > 0 && (now / 250) % 2 == 0;
		textRight(g, String.valueOf(win), 222, 180, 1.1f, win == 0 ? 0xFF5A3A10 : (blink ? 0xFFFFFFFF : 0xFF4BFF6B));
		textCentre(g, TITLES[tier()], 47, 229, 0.8f, TITLE_COL[tier()]);
		textCentre(g, st.stake + (st.stake == 1 ? " CREDIT" : " CREDITS"), 47, 238, 0.75f, 0xFFFFB020);
	}

	/** The status line under the reels. */
	private void drawMessage(GuiGraphics g, long now, boolean busy)
	{
		String m;
		int col = 0xFFFFE8A0;
		if (busy)
		{
			// Busy messages in priority order: the roulette roll (until 0.5 s after it), then the
			// wheel (until 0.7 s after it), otherwise a generic one.
			m = (rollStart >= 0 && now >= rollStart && now < rollEnd + 500) ? "NO MORE BETS..."
				: (wheelStart >= 0 && now >= wheelStart && now < wheelEnd + 700) ? "BONUS WHEEL!"
				: "GOOD LUCK!";
		}
		else if (st.event == StatePacket.EV_NO_CREDITS)
		{
			m = "NOT ENOUGH CREDITS - VISIT THE BANKER";
			col = 0xFFFF5050;
		}
		else if (st.event == StatePacket.EV_GAMBLE_LOSE)
		{
			// Names the colour that came up: GREEN reads as zero, otherwise red or black.
			int c = Engine.rouletteColour(st.roll);
			m = (c == Engine.GREEN ? "ZERO - THE HOUSE WINS." : ((c == Engine.RED ? "RED - " : "BLACK - ") + "WRONG COLOUR."))
				+ " PRESS START";
			col = 0xFFFF7070;
		}
		else if (st.pending > 0)
		{
			// A wheel win is labelled as such; otherwise the description comes from the three
			// symbols on the payline, and an empty description adds nothing.
			String why = st.wheelMult > 0 ? "BONUS WHEEL"
				: Engine.describe(Engine.symbolAt(0, st.pos[0]), Engine.symbolAt(1, st.pos[1]),
					Engine.symbolAt(2, st.pos[2]));
			if (st.event == StatePacket.EV_GAMBLE_WIN)
				m = ((Engine.rouletteColour(st.roll) == Engine.RED ? "RED! " : "BLACK! ") + "WIN DOUBLED TO " + st.pending
					+ (st.canGamble ? " - COLLECT OR GAMBLE" : " - COLLECT!"));
			else
				m = "WIN " + st.pending + (why.isEmpty() ? "" : " - " + why)
					+ (st.canGamble ? " - COLLECT OR GAMBLE" : " - COLLECT!");
			col = 0xFF8CFF9C;
		}
		else if (st.holdOffer)
		{
			m = "HOLD! PICK REELS TO KEEP, THEN START";
			col = 0xFF7CF0FF;
		}
		else if (st.nudges > 0)
		{
			m = "NUDGE x" + st.nudges + " - TAP A REEL";
			col = 0xFF7CF0FF;
		}
		else if (st.event == StatePacket.EV_COLLECTED)
		{
			m = "COLLECTED " + st.arg + " CREDITS";
			col = 0xFF8CFF9C;
		}
		else if (st.spun)
			m = "NO WIN - PRESS START";
		else
			m = "PRESS START TO PLAY";
		textCentre(g, m, VW / 2, 194, 0.85f, col);
	}

	// ---- Buttons ---------------------------------------------------------------

	private void drawButton(GuiGraphics g, int[] b, long now, int vmx, int vmy)
	{
		int id = b[0], x = b[1], y = b[2], w = b[3], h = b[4];
		boolean on = enabled(id, now);
		// Hover counts only on enabled buttons.
		boolean hover = on && vmx >= x && vmx < x + w && vmy >= y && vmy < y + h;
		String label;
		int base;
		switch (id)
		{
			case B_START ->
			{
				label = "START";
				base = 0xFF2FB84A;
			}
			case B_COLLECT ->
			{
				label = st.pending > 0 && !busy(now) ? "COLLECT " + st.pending : "COLLECT";
				base = 0xFFE0A020;
			}
			case B_GAMBLE ->
			{
				label = "GAMBLE";
				base = 0xFFD03080;
			}
			default ->
			{
				int reel = id - B_REEL;
				if (st.holdOffer)
				{
					boolean held = ((st.heldMask >> reel) & 1) == 1;
					label = held ? "HELD" : "HOLD";
					base = held ? 0xFFFFD23B : 0xFF3A9AD8;
				}
				else if (st.nudges > 0)
				{
					label = "NUDGE v";
					base = 0xFF3AD8B0;
				}
				else
				{
					label = "";
					base = 0xFF5A4A40;
				}
			}
		}
		// Dimming takes priority over hover, and hover over the START breathing effect.
		if (!on)
			base = dim(base);
		else if (hover)
			base = brighten(base);
		else if (id == B_START && !busy(now) && (now / 400) % 2 == 0)
			base = brighten(base); // a gentle breath: press me
		// black outline, translucent highlight on top, shade at the bottom
		g.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF000000);
		g.m_280509_(x, y, x + w, y + h, base);
		g.m_280509_(x, y, x + w, y + 1, 0x60FFFFFF);
		g.m_280509_(x, y + h - 1, x + w, y + h, 0x60000000);
		if (!label.isEmpty())
		{
			// START text is larger (1.3) than the other buttons (0.85).
			float s = id == B_START ? 1.3f : 0.85f;
			boolean heldLamp = id >= B_REEL && id <= B_REEL + 2 && st.holdOffer && ((st.heldMask >> (id - B_REEL)) & 1) == 1;
			// dark text on the HELD and COLLECT lamps, white elsewhere, greyed when disabled
			int tc = !on ? 0xFF9A8A80 : (heldLamp || id == B_COLLECT) ? 0xFF3A1800 : 0xFFFFFFFF;
			// Vertically centres text that is 8 units tall at scale s. For START, h 24 and s 1.3
			// give (24 - 10.4) / 2 = 6.8, truncated to 6, plus 1, so the text sits at y + 7.
			textCentre(g, label, x + w / 2, y + (int) ((h - 8 * s) / 2) + 1, s, tc);
		}
	}

	private static int dim(int c)
	{
		// Thirds each channel and adds a small lift, so 0xFF2FB84A becomes r 15+24=39, g 61+20=81,
		// b 24+18=42.
		int r = ((c >> 16) & 0xFF) / 3, gg = ((c >> 8) & 0xFF) / 3, b = (c & 0xFF) / 3;
		return 0xFF000000 | (r + 24) << 16 | (gg + 20) << 8 | (b + 18);
	}

	private static int brighten(int c)
	{
		// Adds 50 to each channel, capped at 255.
		int r = Math.min(255, ((c >> 16) & 0xFF) + 50), gg = Math.min(255, ((c >> 8) & 0xFF) + 50),
			b = Math.min(255, (c & 0xFF) + 50);
		return 0xFF000000 | r << 16 | gg << 8 | b;
	}

	private void textCentre(GuiGraphics g, String s, int cx, int y, float sc, int colour)
	{
		PoseStack ps = g.m_280168_();
		ps.m_85836_();
		ps.m_252880_(cx, y, 0f);
		ps.m_85841_(sc, sc, 1f);
		// The half-width offset is in unscaled font units and is applied after the scale, so the
		// text stays centred on cx at any scale.
		g.m_280056_(f_96547_, s, -f_96547_.m_92895_(s) / 2, 0, colour, true);
		ps.m_85849_();
	}

	private void textLeft(GuiGraphics g, String s, int x, int y, float sc, int colour)
	{
		PoseStack ps = g.m_280168_();
		ps.m_85836_();
		ps.m_252880_(x, y, 0f);
		ps.m_85841_(sc, sc, 1f);
		g.m_280056_(f_96547_, s, 0, 0, colour, true);
		ps.m_85849_();
	}

	private void textRight(GuiGraphics g, String s, int rx, int y, float sc, int colour)
	{
		PoseStack ps = g.m_280168_();
		ps.m_85836_();
		ps.m_252880_(rx, y, 0f);
		ps.m_85841_(sc, sc, 1f);
		// The full-width offset puts the right edge of the text at rx.
		g.m_280056_(f_96547_, s, -f_96547_.m_92895_(s), 0, colour, true);
		ps.m_85849_();
	}

	/**
	 * One reel strip: a timed spin that rolls at constant speed and then eases onto its target,
	 * and short eased moves for nudges.
	 */
	private static final class Reel
	{
		static final double SPEED = 14.0;   // scroll speed in symbols per second
		static final long EASE_MS = 380;    // length of the final ease
		final int index;
		/**
		 * ph is the resting phase and target the strip index the reel ends on.
		 */
		double ph;
		int target;
		boolean spinning, moving;
		/**
		 * Spin times: start, ease start and end; move times: start and end.
		 */
		long t0, tEase, tEnd, mt0, mt1;
		double p0, easeStart, fin, mFrom, mTo;

		Reel(int index) { this.index = index; }

		void setStatic(int pos) { spinning = moving = false; ph = target = pos; }

		/**
		 * Besides returning the position, this clears the spin or move once its end time has
		 * passed and settles ph on target, which fin and mTo equal modulo STOPS.
		 */
		double phase(long now)
		{
			if (spinning)
			{
				if (now < tEnd)
				{
					if (now < tEase)   // constant-speed roll down to the ease start
						return p0 - (p0 - easeStart) * (now - t0) / (tEase - t0);
					double f = (double) (now - tEase) / (tEnd - tEase);
					// At f = 0.5, e = 0.875.
					double e = 1 - (1 - f) * (1 - f) * (1 - f);   // cubic ease-out
					return easeStart + (fin - easeStart) * e;
				}
				spinning = false;
				ph = target;
			}
			if (moving)
			{
				if (now < mt1)
				{
					double f = (double) (now - mt0) / (mt1 - mt0);
					double e = 1 - (1 - f) * (1 - f) * (1 - f);
					return mFrom + (mTo - mFrom) * e;
				}
				moving = false;
				ph = target;
			}
			return ph;
		}

		/** Spin-and-stop to {@code tgt}: roll down at constant speed, then ease onto it. */
		void startSpin(long now, int tgt, long stopAt)
		{
			// Starts from the current phase, so a spin can begin partway through a move.
			p0 = phase(now);
			target = tgt;
			moving = false;
			t0 = now;
			tEnd = stopAt;
			tEase = stopAt - EASE_MS;
			// Roll length in symbols: for reel 0, tEase - t0 = 900 - 380 = 520 ms, giving 7.28
			// symbols.
			double len = SPEED * (tEase - t0) / 1000.0;
			// land on a strip position matching the target (mod 24), about a roll length below the start
			fin = tgt + Engine.STOPS * Math.round((p0 - 2 - len - tgt) / Engine.STOPS);
			// The final ease covers the last two symbols.
			easeStart = fin + 2;
			// If fewer than four symbols of roll remain before the ease, the landing drops one
			// more lap.
			if (p0 - easeStart < 4)
			{
				fin -= Engine.STOPS;
				easeStart -= Engine.STOPS;
			}
			spinning = true;
		}

		/** Short eased move down to the nearest strip position matching {@code tgt} (nudge). */
		void moveTo(long now, int tgt, long dur)
		{
			double from = phase(now);
			long cur = Math.round(from);
			target = tgt;
			spinning = false;
			mFrom = from;
			// The largest position at or below cur that matches tgt, so nudges always move down.
			// With cur 10 and tgt 8 it is 8; with tgt 11 it is 11 - STOPS, almost a full lap; an
			// equal target does not move.
			mTo = cur - Math.floorMod(cur - tgt, Engine.STOPS);
			mt0 = now;
			mt1 = now + dur;
			moving = true;
		}
	}
}
