/*
 * Drives event play end to end through AppHost. eventGames launches the app with event extras,
 * waits for GameActivity, fixes the lottery and turns on auto play. After that, every step
 * advances the main looper by 16 ms and draws one renderer frame. The first test samples on-screen
 * texts until a dialog shows, then checks the notices, the end prompt and stat23. The second test
 * tears the activity down mid-event and relaunches it, then checks that points(), read through
 * reflection from the SDK's session state, come back before one more game is counted.
 * GameController and SnsLibManager are static, so their state carries across the relaunch.
 */
package com.tellenix.hanabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.core.SdkController;
import app.core.SessionState;
import app.dialog.SnsLibManager;
import com.tellenix.hanabi.OpenGL.SaveManager;
import game.engine.GameController;

/** Event play against the stand-in's event 1: points and an achievement from ordinary games, and its end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventPlayTest {

    @Test
    public void gamesGivePointsAnAchievementAndTheEventsEnd() throws Exception {
        AppHost host = eventGames();
        Set<String> seen = new LinkedHashSet<>();
        Dialog end = null;
        // At 16 ms per frame, the 20000-frame cap allows about 320 s of looper time. The loop also
        // stops on the first frame that finds a showing dialog.
        for (int frame = 0; frame < 20000 && end == null; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            host.renderer.onDrawFrame(host.gl);
            // The decor view is walked only every 30 frames, about 480 ms of looper time, so only
            // texts on screen at those samples are collected. The LinkedHashSet drops repeats and
            // keeps them in first-seen order for the failure message.
            if (frame % 30 == 0) {
                List<String> texts = new ArrayList<>();
                AppHost.texts(host.current.get().getWindow().getDecorView(), texts);
                seen.addAll(texts);
            }
            // the prompt stops play, as its touches are blocked: the games stop here
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) end = dialog;
        }
        // The prompt's texts are read from the dialog's own window, not the activity's, because
        // the dialog sits in a separate decor view.
        List<String> prompt = new ArrayList<>();
        AppHost.texts(end.getWindow().getDecorView(), prompt);
        // points every five games, "10ゲーム" at the tenth, and the end prompt after 30
        assertTrue(seen.toString(), seen.toString().contains("ポイント獲得"));
        assertTrue(seen.toString(), seen.toString().contains("10ゲーム達成しました"));
        assertTrue(prompt.toString(), prompt.contains("終了条件に達しました"));
        // Exactly 30 holds only while the seeded lottery draws no bonus, so the seed in eventGames
        // and this count must change together.
        assertEquals(30, game.engine.GameController.state.stat23);
        host.server.stop();
    }

    @Test
    public void aStartWithAnEventSaveGoesOnWithTheEventAndItsPoints() throws Exception {
        AppHost host = eventGames();
        // Waiting for stat23 to reach 6 means at least one five-game point award has happened,
        // which the test needs so that points is above zero.
        for (int frame = 0; frame < 20000 && GameController.state.stat23 < 6; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            host.renderer.onDrawFrame(host.gl);
        }
        int points = points();
        assertTrue(points > 0);
        // the phone closes the app with no settle or quit; the portal starts it again with the same extras
        host.current.pause().stop().destroy();
        SnsLibManager.instance.releaseAll();
        // The application's onCreate runs again so the second launch goes through start-up, not a
        // resume. current is cleared so open() installs the new MainActivity in its place.
        host.app.onCreate();
        host.current = null;
        host.open(host.starting("MainActivity"));
        // the saved game opens, and the server's replies are confirmed
        for (int i = 0; i < 100 && points() != points; i++) {
            host.step(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        assertTrue(host.current.get() instanceof GameActivity);
        assertEquals(points, points());
        // The game count is taken after the restore, and auto play is switched on again because
        // the relaunch does not carry the mode. The loop then waits for exactly one more game.
        int games = GameController.state.stat23;
        SaveManager.setGameMode(1);
        for (int frame = 0; frame < 20000 && GameController.state.stat23 == games; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            host.renderer.onDrawFrame(host.gl);
        }
        assertEquals(games + 1, GameController.state.stat23);
        host.server.stop();
    }

    /** The portal starts event 1; its games play themselves, as the machine's auto play runs them (the menu is closed during the event). */
    static AppHost eventGames() throws Exception {
        AppHost host = new AppHost();
        host.extras.put("runmode", "event");
        host.extras.put("event_id", "1");
        host.launch();
        // The title is given up to 150 steps of 100 ms, about 15 s, to hand off to GameActivity.
        for (int i = 0; i < 150 && !(host.current.get() instanceof GameActivity); i++) {
            host.step(100);
        }
        // a fixed lottery that draws no bonus in these games: bonus games count as event games, not in stat23
        TitleGameTest.seedLottery(1);
        SaveManager.setGameMode(1);
        return host;
    }

    /** The event's current points, as its notices show them. */
    static int points() throws Exception {
        // sessionState is private in SdkController, so it is read through reflection. A renamed
        // field throws NoSuchFieldException here, not a test failure.
        Field field = SdkController.class.getDeclaredField("sessionState");
        field.setAccessible(true);
        return ((SessionState) field.get(SnsLibManager.instance.sdkController)).getGameState().getCurrentPoint();
    }
}
