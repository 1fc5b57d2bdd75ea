/*
 * Exercises each menu screen through its real activity. Each test sets the static fields that
 * choose a branch, opens the screen, clicks or touches its views, and then checks the dialog shown
 * or the next activity started. next() pops started intents one at a time, so each check sees the
 * start caused by the action just before it. Looper idling lets posted work run, including dialog
 * button clicks.
 */
package com.tellenix.hanabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.tellenix.hanabi.OpenGL.VC_EAGL;
import game.engine.GameSettings;
import game.engine.ReelConfig;

/** The menu screens' jobs, each through its real activity and listeners. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void sounds() {
        AppHost.sounds();
    }

    /** Creates and resumes the screen, then lets the idle handler release its key lock. */
    <T extends Activity> T open(Class<T> type) {
        // setup() takes the activity through create, start and resume. idle(0) then runs the tasks
        // already due, such as the idle handler.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle(0);
        return activity;
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The class of the next activity the app started, or null. */
    Class<?> next() throws Exception {
        // Each call removes one intent from the queue, so repeated calls see successive starts. It
        // returns null when nothing was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    static void back(Activity activity) {
        // Only ACTION_DOWN is sent, so these screens must act on the key down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static void touchUp(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // Only an up event is sent, at y 1, with x in the view's own pixels. The sliders below are
        // given a width with layout() first, because x is turned into an index against that width.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the shown dialog's OK; the dialog hands the click to its listener through the looper. */
    void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void gameConfigOpensEachScreen() throws Exception {
        VC_EAGL.dataLoaded = false;
        int[] ids = {R.id.ConfigImageButtonSUSPEND, R.id.ScoreImageButton, R.id.TriggerImageButtonTrg, R.id.WICalcImageButtonWI,
                R.id.AutoLuckImageButtonAuto, R.id.PlayImageButtonCTRL, R.id.info_button, R.id.config_howto};
        Class<?>[] screens = {GameActivity.class, PlayDataActivity.class, ModelInfoActivity.class, HistoryActivity.class,
                BonusHistoryActivity.class, HowToActivity.class, ModelInfoActivity.class, HowToActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // A fresh config screen is opened for each button, because every click finishes the
            // screen. ids[i] must start screens[i].
            GameConfigActivity config = open(GameConfigActivity.class);
            config.findViewById(ids[i]).performClick();
            assertEquals(screens[i], next());
            assertTrue(config.isFinishing());
        }
        back(open(GameConfigActivity.class));
        assertEquals(GameActivity.class, next());
    }

    @Test
    public void gameConfigAutoModeAndForcedFlags() throws Exception {
        VC_EAGL.dataLoaded = true;
        GameSettings.setAutoMode(0);
        GameConfigActivity config = open(GameConfigActivity.class);
        assertEquals(View.VISIBLE, config.findViewById(R.id.BgmSeFrame).getVisibility());
        View auto = config.findViewById(R.id.AutoLuckImageButton);
        int[] modes = new int[4];
        for (int i = 0; i < 4; i++) {
            auto.performClick();
            modes[i] = GameSettings.getAutoMode();
        }
        // Each click moves auto mode one step, wrapping after 3: 0 → 1 → 2 → 3 → 0.
        assertEquals("[1, 2, 3, 0]", Arrays.toString(modes));

        // With dataLoaded true, the buttons named for BGM and SE off show the big and regular
        // bonus flag messages. Each one is closed with OK before the next.
        config.findViewById(R.id.BgmOffImageButtonBGM).performClick();
        assertEquals("ビッグボーナスフラグをセットしました。", shadowOf(dialog()).getMessage().toString());
        ok();
        config.findViewById(R.id.SeOffImageButtonFX).performClick();
        assertEquals("レギュラーボーナスフラグをセットしました。", shadowOf(dialog()).getMessage().toString());
        ok();
    }

    @Test
    public void configPushOrderReelSpeedTogglesAndBack() throws Exception {
        ActivityController<ConfigActivity> controller = Robolectric.buildActivity(ConfigActivity.class).setup();
        ConfigActivity config = controller.get();
        int order = config.pushOrderIndex;
        config.findViewById(R.id.toggle_audio).performClick();
        // The push order moves by one per click and wraps after 6, so from 5 it goes to 0.
        assertEquals((order + 1) % 6, config.pushOrderIndex);
        View speed = config.findViewById(R.id.toggle_brightness);
        speed.layout(0, 0, 500, 40);
        touchUp(speed, 250);
        // The view is 500 px wide: a touch at the middle gives speed 2, one past the right end
        // gives the top index 4, and one left of 0 gives 0.
        assertEquals(2, config.reelSpeedIndex);
        touchUp(speed, 600);
        assertEquals(4, config.reelSpeedIndex);
        touchUp(speed, -50);
        assertEquals(0, config.reelSpeedIndex);
        ToggleButton wait = config.findViewById(R.id.toggle_game_button);
        boolean waitWas = wait.isChecked();
        wait.performClick();
        // Pausing writes the choices to ReelConfig: the push order, the last speed index (0) and
        // the flipped wait flag.
        controller.pause();
        assertEquals(config.pushOrderIndex, ReelConfig.configIndex);
        assertEquals(0, ReelConfig.reelSpeedTbl);
        assertEquals(!waitWas, ReelConfig.waitFlag);
        config.findViewById(R.id.history_button).performClick();
        assertEquals(HistoryActivity.class, next());
        back(open(ConfigActivity.class));
        assertEquals(MainActivity.class, next());
    }

    @Test
    public void historyTotalsAndReset() throws Exception {
        VC_EAGL.statValues[0] = 1000;
        VC_EAGL.statValues[1] = 4;
        VC_EAGL.calculate();
        HistoryActivityBase.configMode = 0;
        HistoryActivity history = open(HistoryActivity.class);
        assertEquals("1000", text(history, R.id.TextViewCount));
        // 1000 games over 4 BB shows as 1/250. After the reset, a BB count of 0 shows as 1/0.
        assertEquals("4(1/250)", text(history, R.id.TextViewBigBB));
        history.findViewById(R.id.ResetImageButton).performClick();
        assertEquals("初期化します", shadowOf(dialog()).getTitle().toString());
        // The first OK confirms the reset, and the second dialog reports that it is done. The
        // counts are checked while that second dialog is still open.
        ok();
        assertEquals("初期化しました", shadowOf(dialog()).getTitle().toString());
        assertEquals("0", text(history, R.id.TextViewCount));
        assertEquals("0(1/0)", text(history, R.id.TextViewBigBB));
        ok();
        history.findViewById(R.id.ConfigImageButtonSUSPEND).performClick();
        assertEquals(ConfigActivity.class, next());
    }

    @Test
    public void playDataShowsThisPlayAndReturns() throws Exception {
        VC_EAGL.latepace = 300;
        VC_EAGL.latestroke = 2;
        HistoryActivityBase.configMode = 1;
        PlayDataActivity data = open(PlayDataActivity.class);
        assertEquals("300", text(data, R.id.TextViewCount));
        // 300 games over 2 BB shows as 1/150. Mode 1 hides the return button.
        assertEquals("2(1/150)", text(data, R.id.TextViewBigBB));
        assertEquals(View.GONE, data.findViewById(R.id.return_button).getVisibility());
        data.findViewById(R.id.back_button).performClick();
        assertEquals(GameConfigActivity.class, next());
    }

    @Test
    public void resultsRevealTheSettingThenTitle() throws Exception {
        VC_EAGL.secured = true;
        VC_EAGL.dataLoaded = false;
        VC_EAGL.loadState = 4;
        NowresultsActivity results = open(NowresultsActivity.class);
        results.findViewById(R.id.return_button).performClick();
        assertEquals("今回の設定は4でした。", shadowOf(dialog()).getMessage().toString());
        // Nothing starts while the setting dialog is open. The title opens only after OK.
        assertNull(next());
        ok();
        assertEquals(MainActivity.class, next());

        VC_EAGL.secured = false;
        // With secured false, back goes straight to the title with no dialog.
        back(open(NowresultsActivity.class));
        assertEquals(MainActivity.class, next());
    }

    @Test
    public void bonusHistoryListsEntries() throws Exception {
        VC_EAGL.history.clear();
        // Eight ints form two entries of four. The list always reports 16 rows, and only the first
        // entry shows its coins.
        VC_EAGL.history.addAll(Arrays.asList(120, 3500, 1, 250, 30, 3530, 3, 0));
        BonusHistoryActivity bonus = open(BonusHistoryActivity.class);
        ListView list = bonus.findViewById(R.id.bonus_history_list);
        assertEquals(16, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("120G / 3500G", ((TextView) first.findViewById(R.id.history_games)).getText().toString());
        assertEquals("獲得枚数 : 250枚", ((TextView) first.findViewById(R.id.history_coins)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, second.findViewById(R.id.history_coins).getVisibility());
        bonus.findViewById(R.id.back_button).performClick();
        assertEquals(GameConfigActivity.class, next());
    }

    @Test
    public void howToReturnsWhereItCameFrom() throws Exception {
        HowToActivity.fromGame = 0;
        // fromGame 0 returns to ConfigActivity and fromGame 1 returns to GameConfigActivity. Back
        // follows fromGame in the same way.
        open(HowToActivity.class).findViewById(R.id.ConfigImageButtonSetting).performClick();
        assertEquals(ConfigActivity.class, next());
        HowToActivity.fromGame = 1;
        open(HowToActivity.class).findViewById(R.id.ConfigImageButtonSetting).performClick();
        assertEquals(GameConfigActivity.class, next());
        HowToActivity.fromGame = 0;
        back(open(HowToActivity.class));
        assertEquals(ConfigActivity.class, next());
    }

    @Test
    public void modelInfoPagesNextPrevAndBack() throws Exception {
        ModelInfoActivity.targetMode = 1;
        ModelInfoActivity info = open(ModelInfoActivity.class);
        View prev = info.findViewById(R.id.prev_button), nextButton = info.findViewById(R.id.next_button);
        assertEquals(View.INVISIBLE, prev.getVisibility());
        // Target mode 1 has six pages, indices 0 to 5. The sixth click stays on 5, and the next
        // button is hidden on the last page.
        for (int i = 0; i < 6; i++) nextButton.performClick();
        assertEquals(5, info.currentIndex);
        assertEquals(View.INVISIBLE, nextButton.getVisibility());
        prev.performClick();
        assertEquals(4, info.currentIndex);
        assertEquals(View.VISIBLE, nextButton.getVisibility());
        info.findViewById(R.id.back_button).performClick();
        assertEquals(GameConfigActivity.class, next());
    }

    @Test
    public void musicPlayerListPlayStopPrevNext() throws Exception {
        MusicPlayerActivity music = open(MusicPlayerActivity.class);
        ListView list = music.findViewById(R.id.music_list);
        assertEquals(25, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 shows titles[1], so the list is offset by one from the title table.
        assertEquals("♪" + data.TrackNames.titles[1], ((TextView) row.findViewById(R.id.music_title)).getText().toString());
        View play = music.findViewById(R.id.music_play);
        play.performClick();
        assertTrue(music.player.isPlaying());
        play.performClick();
        assertFalse(music.player.isPlaying());
        // Prev from index 0 wraps to 24 and next from 24 wraps to 0, and both start playback.
        music.findViewById(R.id.music_prev).performClick();
        assertEquals(24, music.selectedIndex);
        assertTrue(music.player.isPlaying());
        music.findViewById(R.id.music_next).performClick();
        assertEquals(0, music.selectedIndex);
        assertTrue(music.player.isPlaying());
        music.findViewById(R.id.back_button).performClick();
        assertFalse(music.player.isPlaying());
        assertEquals(MainActivity.class, next());
    }

    @Test
    public void simulationLevelPlayAndContinue() throws Exception {
        SimulationActivity sim = open(SimulationActivity.class);
        View slider = sim.findViewById(R.id.speed_slider);
        slider.layout(0, 0, 700, 40);
        // The 700 px slider maps to levels 1 to 7: x −20 clamps to 1, x 700 to 7, and x 250 gives
        // 3.
        touchUp(slider, -20);
        assertEquals(1, sim.levelIndex);
        touchUp(slider, 700);
        assertEquals(7, sim.levelIndex);
        touchUp(slider, 250);
        assertEquals(3, sim.levelIndex);
        sim.findViewById(R.id.sim_play).performClick();
        assertEquals(3, VC_EAGL.loadState);
        // Play sets loadState to 3 at once. After 1 s of looper time, extraMode is 0 and the game
        // starts.
        idle(1000);
        assertEquals(0, ReelConfig.extraMode);
        assertEquals(GameActivity.class, next());

        // With slotValid true, continue sets loadState to 6. After 1 s, extraMode is 2 and the
        // game opens.
        VC_EAGL.slotValid = true;
        GameSettings.slotCount = 5;
        sim = open(SimulationActivity.class);
        sim.findViewById(R.id.sim_continue).performClick();
        assertEquals(6, VC_EAGL.loadState);
        idle(1000);
        assertEquals(2, ReelConfig.extraMode);
        assertEquals(GameActivity.class, next());
    }
}
