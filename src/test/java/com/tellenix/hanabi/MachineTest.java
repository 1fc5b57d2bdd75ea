/*
 * Plays the slot machine on the real game screen. A setup step opens the title, waits out its
 * launch timer and then opens GameActivity with fixed settings. Helpers turn time into looper
 * steps plus renderer frames, turn touches into key presses, and wait on GameController,
 * LampController and ConstTable state. Every job shares the statics of one game screen, so the
 * single test runs them in a fixed order. Each job switches the debug checkbox on for forced roles
 * and off again at its end, and the jobs rely on the credits and counters the earlier jobs leave
 * behind.
 */
package com.tellenix.hanabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import com.tellenix.hanabi.OpenGL.SaveManager;
import com.tellenix.hanabi.OpenGL.VC_EAGL;
import com.tellenix.ue0012.util.DebugViewForce;

import app.resource.AppResId;
import app.slot.state.LampController;
import data.ConstTable;
import game.engine.GameController;
import game.engine.GameSettings;
import game.engine.PlayFlags;

/** The machine's jobs on the game screen: the title starts it, the renderer runs it frame by frame, touches are its keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MachineTest {

    final AppHost host = new AppHost();
    GameActivity game;
    /**
     * Holds each distinct pendingSound value seen after a frame, in first-seen order. The value -1
     * is skipped because it marks no sound.
     */
    final List<Integer> sounds = new ArrayList<>();

    @Before
    public void openTheGame() throws Exception {
        // the overlay's view animations run frame by frame with the game, not ahead of it
        ShadowChoreographer.setPaused(true);
        host.launch();
        // the title's timer ticks in real time: its launch tick comes before the game opens
        MainActivity title = (MainActivity) host.current.get();
        // Waits up to 200 steps of 100 ms until the title clears updateTimer. Opening the game
        // before that tick would let it fire later.
        for (int i = 0; i < 200 && title.updateTimer != null; i++) {
            host.step(100);
        }
        // as the title does with no save: setting 2, no wait for the server's setting
        GameActivity.firstCreate = false;
        VC_EAGL.loadState = 2;
        LampController.enabled = true;
        host.open(new Intent(host.app, GameActivity.class));
        game = (GameActivity) host.current.get();
        // Draws 63 frames, about 1 s, so the machine settles in its idle state before any job
        // presses a key.
        frames(1000);
    }

    @After
    public void close() {
        host.server.stop();
    }

    void frames(long ms) {
        // Time moves in 16 ms steps, and ms is rounded up to whole steps. For example, frames(200)
        // runs for t = 0, 16, …, 192, which is 13 frames.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            host.renderer.onDrawFrame(host.gl);
            // pendingSound is sampled once per frame, so only a value still set after a frame is
            // recorded.
            if (GameController.pendingSound != -1 && !sounds.contains(GameController.pendingSound)) {
                sounds.add(GameController.pendingSound);
            }
        }
    }

    /** A touch on the 320 x 470 screen (the panel at 2/3 scale), then 200 ms. */
    void touch(int x, int y) {
        key(x, y);
        frames(200);
    }

    /** A touch, taken by the next frame. */
    void key(int x, int y) {
        // Down and up carry the same time and position, so the game sees a tap with no hold. The
        // game acts on it when the next frame is drawn.
        long t = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Frames until the machine is idle again (a payout goes one coin per 120 frames). */
    void untilIdle() {
        // Allows up to 60 s, in 1 s chunks, for phase to return to 0, then draws 500 ms more so
        // the lamps and overlay finish.
        for (int i = 0; i < 60 && GameController.state.phase != 0; i++) {
            frames(1000);
        }
        frames(500);
    }

    /** Presses a key until the machine takes it: a press during a reel's stop sound or an overlay's show is not. */
    void press(int x, int y, BooleanSupplier taken) {
        // Retries up to 20 touches of about 200 ms each, roughly 4 s, before failing on the
        // assertion.
        for (int i = 0; i < 20 && !taken.getAsBoolean(); i++) {
            touch(x, y);
        }
        assertTrue(taken.getAsBoolean());
    }

    void stop(int reel) {
        // Stops are accepted only in phase 2, so the helper first waits up to 5 s for it. It then
        // presses the reel's stop at y 368 until stopPressed[reel] is set, and waits for the
        // reel's bit in slotsC (reel 2 is bit 4) to show that it has come to rest.
        for (int i = 0; i < 50 && GameController.state.phase != 2; i++) {
            frames(100);
        }
        press(STOPS[reel], 368, () -> GameController.stopPressed[reel]);
        for (int i = 0; i < 100 && (GameController.state.slotsC & 1 << reel) == 0; i++) {
            frames(16);
        }
        frames(300);
    }

    void maxBet() {
        press(MAX, 332, () -> GameController.state.phase != 0);
        frames(300);
    }

    void lever() {
        // Either phase counts as taken: 2 means the reels are spinning, and 10 is the lever wait
        // that the first job checks before phase 2 follows.
        press(LEVER, 380, () -> GameController.state.phase == 2 || GameController.state.phase == 10);
        frames(300);
    }

    /**
     * These are x positions on the 320-wide screen. Each caller passes the y: 332 for the bet
     * keys, 380 for the lever and 368 for the stops.
     */
    static final int BET = 40, MAX = 85, LEVER = 50, STOP1 = 130, STOP2 = 172, STOP3 = 213;
    static final int[] STOPS = {STOP1, STOP2, STOP3};

    <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first in child order, checking the view itself first, and returns the
        // first match or null.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** One flow on one game screen: the app's statics outlive a test, so the jobs run one after another. */
    @Test
    public void theMachinePlaysItsJobs() {
        betLeverWaitStopsFlashAndPay();
        aKeyEndsAutoPlayAndTheGameGoesOn();
        autoTurnsOffBetweenGames();
        aStopPressedWhileAnotherReelSlidesComesAgain();
        bonusPlaysThroughItsGamesWithFanfaresMusicAndRecord();
        autoPlayStopsAfter100GamesOrAtABonus();
        settingIsKeptRandomOrForced();
    }

    void betLeverWaitStopsFlashAndPay() {
        // the debug panel forces the roles: a miss, then a bell, which with one coin always lines up
        find(game.debugView, ToggleButton.class).performClick();
        find(game.debugView, CheckBox.class).performClick();
        DebugViewForce.selectedValue = 1;
        GameSettings.waitEnabled = true;
        GameSettings.kokuchi = 2;
        maxBet();
        assertEquals(3, GameController.state.bet);
        // A max bet of 3 takes credits from the starting 50 down to 47.
        assertEquals(47, GameController.state.credits);
        lever();
        assertEquals(2, GameController.state.phase);
        frames(200);
        stop(0);
        stop(1);
        stop(2);
        frames(500);
        assertEquals(0, GameController.state.phase);
        // the overlay's counter after that lost game: credits, coins out less in (+ 10000), games, games since a bonus, BB, RB, games per BB
        assertEquals("47|9997|1|1|0|0|0", digits(LampController.display.segmentDisplay.getRoot(), new int[]{6, 6, 5, 5, 5, 5, 5}));

        DebugViewForce.selectedValue = 4;
        press(BET, 332, () -> GameController.state.phase != 0);
        frames(300);
        assertEquals(1, GameController.state.bet);
        // A one-coin bet takes credits from 47 to 46.
        assertEquals(46, GameController.state.credits);
        // within 4.1 s of the last start the lever waits
        lever();
        assertEquals(10, GameController.state.phase);
        frames(2400);
        assertEquals(2, GameController.state.phase);
        frames(300);
        // the announcement panel shows the bell and slides in
        assertEquals(26, GameController.touchIds[0]);
        assertEquals(360, GameController.announceX);
        stop(2);
        stop(0);
        stop(1);
        boolean blinked = false;
        for (int i = 0; i < 60 && GameController.state.phase != 4; i++) {
            frames(16);
            // blinked becomes true on any frame in phase 3 where that table entry differs from
            // 0x1fff, before phase 4 is reached.
            blinked |= GameController.state.phase == 3 && ConstTable.data[2831] != 0x1fff;
        }
        assertTrue(blinked);
        untilIdle();
        assertEquals(4, LampController.hitCode);
        // The payout raises credits from 46 to 61, which is 15 coins.
        assertEquals(61, GameController.state.credits);

        // the secret sequence (the stops fed it too, so a bet key starts it over): left, center, right, center, left, right
        touch(MAX, 332);
        for (int x : new int[]{STOP1, STOP2, STOP3, STOP2, STOP1, STOP3}) {
            touch(x, 368);
            frames(300);
        }
        assertTrue(SaveManager.secretReached);
        // Switches the forced role off again before the next job.
        find(game.debugView, CheckBox.class).performClick();
    }

    /** The digits of the counter's rows as the game screen lays them out, ones digit first in each row. */
    static String digits(RelativeLayout root, int[] rows) {
        StringBuilder out = new StringBuilder();
        // view counts children across all rows without resetting, so each row's width must match
        // the layout. For example, {6, 6, 5, …} reads children 0–5 for the first number and 6–11
        // for the second.
        int view = 0;
        for (int row : rows) {
            StringBuilder number = new StringBuilder();
            for (int x = 0; x < row; x++, view++) {
                BitmapDrawable d = (BitmapDrawable) root.getChildAt(view).getBackground();
                // Each background is compared with the ten segment bitmaps. A match is inserted at
                // the front, so the number reads most significant digit first even though the ones
                // digit comes first in the layout. A child with no background adds nothing, so
                // blank leading positions drop out: a first row of 7, 4 and then blanks gives
                // "47".
                for (int n = 0; d != null && n < 10; n++) {
                    if (d.getBitmap().sameAs(AppResId.loadBitmapByName("dp_seg_" + n))) number.insert(0, n);
                }
            }
            // The separator goes only between rows. An all-blank row still leaves an empty field
            // between its pipes.
            out.append(out.length() > 0 ? "|" : "").append(number);
        }
        return out.toString();
    }

    void autoTurnsOffBetweenGames() {
        // the overlay's menu (12,35) and its auto button (57,30); misses forced, so no bonus comes
        find(game.debugView, CheckBox.class).performClick();
        DebugViewForce.selectedValue = 1;
        touch(12, 35);
        frames(500);
        touch(57, 30);
        int games = GameController.state.stat23;
        // Waits up to 30 s for two auto games to finish, with misses forced so no bonus can stop
        // auto play first.
        for (int i = 0; i < 60 && GameController.state.stat23 < games + 2; i++) {
            frames(500);
        }
        assertEquals(games + 2, GameController.state.stat23);
        // between two games the lamp task lets the menu act: auto goes off and no game follows
        for (int i = 0; i < 200 && !LampController.display.playing; i++) {
            frames(16);
        }
        // Runs the looper's pending tasks so the menu key is handled while the display is still
        // playing between games.
        shadowOf(Looper.getMainLooper()).idle();
        key(57, 30);
        frames(5000);
        // The count must still be games + 2 after 5 s, which shows the key stopped auto play
        // before a third game could start.
        assertEquals(games + 2, GameController.state.stat23);
        assertEquals(0, PlayFlags.phase);
        assertFalse(LampController.paused);
        touch(12, 35);
        touch(12, 35);
        find(game.debugView, CheckBox.class).performClick();
    }

    void aKeyEndsAutoPlayAndTheGameGoesOn() {
        find(game.debugView, CheckBox.class).performClick();
        DebugViewForce.selectedValue = 1;
        // Mode 1 starts auto play. The job then waits up to 10 s for the reels to spin.
        SaveManager.setGameMode(1);
        for (int i = 0; i < 100 && GameController.state.phase != 2; i++) {
            frames(100);
        }
        int credits = GameController.state.credits, games = GameController.state.stat23;
        // The first stop key during an auto game ends auto play within one frame and must not
        // change credits or the game count. The remaining reels are then stopped by hand.
        key(STOP1, 368);
        frames(16);
        assertEquals(0, PlayFlags.phase);
        assertEquals(credits, GameController.state.credits);
        assertEquals(games, GameController.state.stat23);
        stop(1);
        stop(2);
        untilIdle();
        find(game.debugView, CheckBox.class).performClick();
    }

    void aStopPressedWhileAnotherReelSlidesComesAgain() {
        find(game.debugView, CheckBox.class).performClick();
        DebugViewForce.selectedValue = 1;
        maxBet();
        lever();
        for (int i = 0; i < 50 && GameController.state.phase != 2; i++) {
            frames(100);
        }
        // the left reel's stop is taken, then sent half a turn back: the center key comes while it slides
        key(STOP1, 368);
        frames(16);
        assertTrue(GameController.state.slotsB[0] != -1);
        // The subtraction binds tighter than &, so the position moves half of the 0x10000 range
        // and wraps. For example, a target of 0x1000 gives 0x9000. Clearing bit 0 of slotsC puts
        // the left reel back in motion toward its target.
        GameController.state.slots[0] = GameController.state.slotsB[0] - 0x8000 & 0xffff;
        GameController.state.slotsC &= ~1;
        frames(150);
        // After 150 ms the left reel must still be sliding, so the center key below arrives during
        // the slide.
        assertEquals(0, GameController.state.slotsC & 1);
        key(STOP2, 368);
        frames(16);
        stop(1);
        // Both low bits must be set: the left reel came to rest, and the center stop pressed
        // during the slide was taken when stop(1) pressed it again.
        assertEquals(3, GameController.state.slotsC & 3);
        stop(2);
        untilIdle();
        find(game.debugView, CheckBox.class).performClick();
    }

    void bonusPlaysThroughItsGamesWithFanfaresMusicAndRecord() {
        // the config menu's BB flag, then aimed (the debug replay-avoid toggle) once held; bonus cut plays it out
        GameController.meter = 1;
        LampController.jacAvoid = true;
        int records = VC_EAGL.history.size();
        boolean jac = false;
        List<String> games = new ArrayList<>();
        // Up to 8 games are played until bit 0x80 of that table entry is set. For each game, the
        // list records the entries that the assertion message prints.
        for (int game = 0; game < 8 && (ConstTable.data[2760] & 0x80) == 0; game++) {
            maxBet();
            lever();
            frames(200);
            stop(0);
            stop(1);
            stop(2);
            games.add((int) ConstTable.data[2782] + "/" + (int) ConstTable.data[2812] + "/" + (int) ConstTable.data[2809] + " at " + (ConstTable.data[2814] - 1) + "," + (ConstTable.data[2815] - 1) + "," + (ConstTable.data[2816] - 1));
            untilIdle();
        }
        assertEquals("roles/flag/paid of each game: " + games, 0x80, ConstTable.data[2760] & 0x80);
        LampController.jacAvoid = false;
        GameSettings.bonusCut = true;
        // With bonusCut on, the bonus is given up to 400 chunks of 500 ms, about 200 s, to clear
        // the entry to 0. jac records whether 0x81 was ever seen along the way.
        for (int i = 0; i < 400 && ConstTable.data[2760] != 0; i++) {
            frames(500);
            jac |= ConstTable.data[2760] == 0x81;
        }
        frames(5000);
        assertTrue(jac);
        assertEquals(0, ConstTable.data[2760]);
        assertTrue(sounds.toString(), sounds.contains(2) || sounds.contains(1));
        assertTrue(sounds.toString(), sounds.contains(6) || sounds.contains(5));
        assertTrue(sounds.toString(), sounds.contains(4) && sounds.contains(8));
        // The bonus run adds exactly four ints to VC_EAGL.history. The third of them, at records +
        // 2, must be at most 2.
        assertEquals(records + 4, VC_EAGL.history.size());
        assertTrue(VC_EAGL.history.get(records + 2) <= 2);
    }

    /** The texts of the dialog shown last (the game's notices). */
    String notice() {
        List<String> texts = new ArrayList<>();
        // Reads the latest dialog through the shadow, even if it has since been dismissed, so the
        // notice can be checked after play has stopped.
        AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    void autoPlayStopsAfter100GamesOrAtABonus() {
        // auto play for 100 games, from its 97th game on (misses forced: a drawn bonus would end it first)
        find(game.debugView, CheckBox.class).performClick();
        DebugViewForce.selectedValue = 1;
        SaveManager.setGameMode(2);
        // Setting four games left with stat23 at 96 lets the run reach its end quickly, and the
        // assertion only needs stat23 to have reached 99.
        PlayFlags.autoGamesLeft = 4;
        GameController.state.stat23 = 96;
        GameSettings.waitEnabled = false;
        for (int i = 0; i < 60 && PlayFlags.phase != 0; i++) {
            frames(1000);
        }
        frames(1000);
        assertTrue(GameController.state.stat23 >= 99);
        assertTrue(notice(), notice().contains("100\u30b2\u30fc\u30e0\u6d88\u5316\u3057\u307e\u3057\u305f"));

        // until a bonus: an item's RB flag (or a bonus flag held from before) ends it
        find(game.debugView, CheckBox.class).performClick();
        GameController.state.specialId = 0x1d4c6;
        SaveManager.setGameMode(3);
        for (int i = 0; i < 60 && PlayFlags.phase != 0; i++) {
            frames(1000);
        }
        frames(1000);
        assertTrue(notice(), notice().contains("\u30dc\u30fc\u30ca\u30b9\u78ba\u5b9a"));
        // The run may end either through the table entry or through bits 0x60 of hitCode, so
        // either being set passes.
        assertTrue((ConstTable.data[2765] | LampController.hitCode & 0x60) != 0);
    }

    void settingIsKeptRandomOrForced() {
        // Each reset reads slotCount. Here 3 is kept as it is, 99 becomes 5 with settingForced
        // set, and 6 sets settingRandom with a stored value below 6.
        GameSettings.slotCount = 3;
        GameController.reset();
        assertEquals(3, ConstTable.data[2683]);
        GameSettings.slotCount = 99;
        GameController.reset();
        assertEquals(5, ConstTable.data[2683]);
        assertTrue(GameController.settingForced);
        GameSettings.slotCount = 6;
        GameController.reset();
        assertTrue(GameController.settingRandom);
        assertTrue(ConstTable.data[2683] < 6);
    }
}
