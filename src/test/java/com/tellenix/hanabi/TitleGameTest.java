/*
 * Tests of the title and the game screen under Robolectric. Most go through AppHost: launch or run
 * starts the app with the intent extras kept in host.extras, play replays scripted steps and
 * returns the activity in front, step advances host time, and each test stops host.server when
 * done. playGame, seedLottery and startAndPlayTwoGames are static so that SimulationTest can reuse
 * them. The skip-counter and USB-debugging tests instead build MainActivity directly with
 * Robolectric. Engine state is read from, and sometimes reset in, the static fields of
 * GameController and PlayFlags.
 */
package com.tellenix.hanabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.tellenix.hanabi.OpenGL.VC_EAGL;
import data.RandomSource;
import game.engine.GameController;
import game.engine.PlayFlags;
import server.GameServer;

/** The title and the game screen, through the app as the host runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleGameTest {

    @Test
    public void titleFromThePortalLoadsTheGameWhoseKeysWork() throws Exception {
        AppHost host = new AppHost();
        // The extra is set before run, because it is the launch intent that carries it.
        host.extras.put("runmode", "normal");
        // The portal's run mode lets the start-up chain bring the setting, and the title fades on by itself.
        Activity game = host.run("tap:skip_button", "wait:3000");
        // The first log line must carry the version string; the whole log is the failure message,
        // so a miss shows what was logged.
        assertTrue(host.log.toString(), host.log.get(0).contains("Ver. 1.0.0"));
        assertTrue(String.valueOf(game), game instanceof GameActivity);
        // A spin count of 0 shows the game opened without any spin having run yet.
        assertEquals(0, app.slot.state.LampController.spinCount);

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        // The SEARCH key sets the flags to 1; they are cleared to 0 so that the touch below is
        // shown to set them by itself.
        assertEquals(1, PlayFlags.flags);
        PlayFlags.flags = 0;
        // (50, 380) on the 320-wide portrait screen is the lever key of the panel
        long t = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 380, 0));
        assertEquals(1, PlayFlags.flags);

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Robolectric records started activities rather than showing them, so the Back key's
        // target is read from the application shadow's next started intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameConfigActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void titleStartWithoutRunModeLoadsTheGame() throws Exception {
        AppHost host = new AppHost();
        // No run mode: the title waits for Start, which then asks for the setting before the game opens.
        Activity game = host.run("tap:skip_button", "wait:3000", "tap:start_button", "wait:3000");
        assertTrue(String.valueOf(game), game instanceof GameActivity);
        // Any loadState from 1 to 6 passes, not one fixed value.
        assertTrue(com.tellenix.hanabi.OpenGL.VC_EAGL.loadState >= 1 && com.tellenix.hanabi.OpenGL.VC_EAGL.loadState <= 6);
    }

    /** One game: max bet, lever and the three stops on the host's 320 x 470 screen, then the payout. */
    static void playGame(AppHost host) throws Exception {
        // Splitting on spaces gives seven steps: the max-bet touch, the lever, a 5 s wait for the
        // reels, then the three stop touches at x 130, 172 and 213.
        host.play("touch:86,330 touch:50,380 wait:5000 touch:130,370 touch:172,370 touch:213,370".split(" "));
        // Up to 120 steps of 500 ms (60 s) until phase is back to 0; the loop ends either way, so
        // a game that never finishes fails in the caller's asserts.
        for (int i = 0; i < 120 && GameController.state.phase != 0; i++) host.step(500);
    }

    /** Seeds the lottery's numbers, so that a test's games draw known roles. */
    static void seedLottery(long seed) throws Exception {
        // Reflection reaches RandomSource's private static field "random"; get(null) works because
        // the field is static, and setSeed makes every later draw repeat for the same seed.
        Field lottery = RandomSource.class.getDeclaredField("random");
        lottery.setAccessible(true);
        ((Random) lottery.get(null)).setSeed(seed);
    }

    static void startAndPlayTwoGames(AppHost host) throws Exception {
        // The same start as the simulation tests: 6 s for the title, Start, then 5 s for the game
        // to load.
        host.play("wait:6000", "tap:start_button", "wait:5000");
        // a fixed lottery that draws no bonus in these two games: a bonus lined up in the first makes the second a bonus game, not in stat23
        seedLottery(2);
        playGame(host);
        playGame(host);
    }

    @Test
    public void backToTheGameKeepsThePlay() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        startAndPlayTwoGames(host);
        // Back opens the config screen, and the credits and game count are read there, before
        // going back.
        host.play("key:back");
        int credits = GameController.state.credits, games = GameController.state.stat23;
        assertEquals(2, games);
        // The SUSPEND button returns to the game, which must show the same credits and game count.
        Activity game = host.play("tap:ConfigImageButtonSUSPEND", "wait:2000");
        host.server.stop();
        assertTrue(String.valueOf(game), game instanceof GameActivity);
        assertEquals(credits, GameController.state.credits);
        assertEquals(games, GameController.state.stat23);
    }

    @Test
    public void endDiscardsTheGameAndTheResultsLeadToTheTitle() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        startAndPlayTwoGames(host);
        // Back, the back button and button1 (the confirmation) end the game; the results screen is
        // shown after 1 s.
        host.play("key:back", "tap:back_button", "tap:button1", "wait:1000");
        assertTrue(host.current.get() instanceof NowresultsActivity);
        // the return button (and the setting's reveal, when the setting was random) leads to the title
        Activity title = host.play(VC_EAGL.secured ? new String[]{"tap:return_button", "tap:button1"} : new String[]{"tap:return_button"});
        assertTrue(String.valueOf(title), title instanceof MainActivity && !title.isFinishing());
        // with no user it asks for the portal, which is not on the host; started again from the portal, a new game
        Activity game = host.play("tap:button2", "open:MainActivity", "wait:11000");
        host.server.stop();
        assertTrue(String.valueOf(game), game instanceof GameActivity);
        // 50 credits and 0 games show a fresh game rather than the one that was ended.
        assertEquals(50, GameController.state.credits);
        assertEquals(0, GameController.state.stat23);
    }

    @Test
    public void startWithoutTheUserAsksTheServerNothingAndHandsOverToThePortal() throws Exception {
        AppHost host = new AppHost();
        // Without the user extra, the app must hand over to the portal instead of logging in.
        host.extras.remove("unisiteusr");
        // the portal, installed with a launcher activity
        ComponentName portalMain = new ComponentName("example.hub.primary", "example.hub.primary.Main");
        // Both the activity and a MAIN/LAUNCHER filter are registered, so that a launcher lookup
        // in the package manager finds the portal.
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(portalMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(portalMain, launcher);
        // the game server's address takes any connection the app makes
        try (ServerSocket server = new ServerSocket(0)) {
            host.extras.put("host", "http://127.0.0.1:" + server.getLocalPort() + "/");
            host.launch();
            Intent portal = shadowOf(host.app).getNextStartedActivity();
            assertEquals(portalMain, portal.getComponent());
            assertEquals("auth", portal.getStringExtra("cnrcd"));
            // The title finishes itself once it has handed over.
            assertTrue(host.current.get().isFinishing());
            // Two seconds of main-looper time run any delayed work, so a late request would
            // already have connected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            server.setSoTimeout(2000);
            // A timeout after 2 s proves that no connection was queued, meaning the app never
            // contacted the server.
            assertThrows(SocketTimeoutException.class, server::accept);
        } finally {
            // finally stops the host's server even when an assert above fails.
            host.server.stop();
        }
    }

    @Test
    public void tapSkipsTheWaitButNeverMovesItBack() throws Exception {
        // Port 0 lets the game server take any free port; getUrl is passed to the activity as
        // "host".
        GameServer server = GameServer.start(0);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("unisiteusr", "100001").putExtra("server", "local").putExtra("host", server.getUrl());
        // setup drives the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity main = controller.get();
        View skip = main.findViewById(R.id.skip_button);
        skip.performClick();
        // One click moves the counter to 45; after it is set to 48, a second click leaves 48, so a
        // skip only raises the counter to 45 and never lowers it.
        assertEquals(45, main.counter);
        main.counter = 48;
        skip.performClick();
        assertEquals(48, main.counter);
        // The activity is torn down before the server stops, so nothing it scheduled is left
        // running against a closed server.
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void usbDebuggingStopsTheTitle() {
        // ADB_ENABLED set to 1 in the global settings is the condition under test.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the posted work that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("セキュリティエラー", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A null updateTimer shows the title's timer was never started.
        assertNull(main.updateTimer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler runs on the looper, so it is idled before checking that
        // the activity finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
