/*
 * Drives the app under Robolectric with native graphics through AppHost, which launches it,
 * replays scripted steps (waits, taps, keys, screen openings) and returns the activity in front,
 * then is stepped in time until engine state changes. The first test checks how the speed slider
 * snaps, forces the BB flag with auto play from the config screen, and waits for a counted game.
 * The second plays a normal game, keeps its slot files, plays in the simulation, and checks that
 * continuing restores credits and the game count without touching the normal slot. Both tests read
 * the shared static state in GameController, ConstTable and VC_EAGL right after the steps that set
 * it.
 */
package com.tellenix.hanabi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.tellenix.hanabi.OpenGL.VC_EAGL;
import data.ConstTable;
import game.engine.GameController;

/** The simulation screen's game, started as the phone starts the exported screen while the app runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimulationTest {

    @Test
    public void playGivesTheExtraRowWhoseForcedBonusAndAutoPlayAct() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        // The cast holds only because the last step opens the simulation screen, and play returns
        // whatever activity is in front after its last step.
        SimulationActivity sim = (SimulationActivity) host.play("wait:6000", "tap:start_button", "wait:5000", "open:SimulationActivity");
        // a finger released left of the speed slider takes the first step; the middle takes the fourth again
        View slider = sim.findViewById(R.id.speed_slider);
        // Negative width lies left of the slider and width/2 at its middle, so the expected index
        // is 0 for the first x and 3 for the second; only ACTION_UP is sent, with no DOWN, so the
        // slider must react to a release alone.
        for (float x : new float[]{-slider.getWidth(), slider.getWidth() / 2f}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
            assertEquals(x < 0 ? 0 : 3, sim.speedIndex);
        }
        host.play("tap:sim_play", "wait:3000");
        // Back from the running simulation returns the config screen, and its visible BgmSeFrame
        // confirms that layout is the one in front.
        Activity config = host.play("key:back");
        assertEquals(View.VISIBLE, config.findViewById(R.id.BgmSeFrame).getVisibility());
        // the BB flag's dialog closed with Back (a cancel) leaves the buttons working
        host.play("tap:BgmOffImageButtonBGM");
        ShadowAlertDialog.getLatestDialog().cancel();
        // force BB, auto play for 100 games, back to the game: it plays by itself, and its first game draws the BB
        host.play("wait:500", "tap:BgmOffImageButtonBGM", "tap:button1", "tap:AutoLuckImageButton", "tap:AutoLuckImageButton", "tap:ConfigImageButtonSUSPEND");
        // Steps of 500 ms, at most 60 of them (30 s of host time), ending early once stat23 counts
        // a game; a timeout does not fail here but shows up below as stat23 still 0.
        for (int i = 0; i < 60 && GameController.state.stat23 < 1; i++) host.step(500);
        // The server is stopped before the assertions, so a failing assert cannot leave it
        // running.
        host.server.stop();
        assertEquals(1, GameController.state.stat23);
        // & binds tighter than |, so this passes on bit 64 of cell 2782 (the held BB flag, as
        // ConstTableTest reads it) or on bit 0x80 of cell 2760 (set once a BB starts): the BB only
        // drawn, or already lined up.
        assertTrue((ConstTable.data[2782] & 64 | ConstTable.data[2760] & 0x80) != 0);
    }

    @Test
    public void continueResumesTheSimulationAndLeavesTheNormalGame() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.play("wait:6000", "tap:start_button", "wait:5000");
        TitleGameTest.playGame(host);
        // The normal game's two slot files are snapshotted after one played game, for the byte
        // comparison after the simulation.
        byte[] normalA = VC_EAGL.readDataFile("slot0A.dat"), normalB = VC_EAGL.readDataFile("slot0B.dat");
        host.play("open:SimulationActivity", "tap:sim_play", "wait:3000");
        TitleGameTest.playGame(host);
        // Credits and stat23 after the simulation's game; continuing must bring back exactly
        // these.
        int credits = GameController.state.credits, games = GameController.state.stat23;

        Activity sim = host.play("open:SimulationActivity");
        // Full alpha (255) is what the test takes to mean the continue button is offered.
        assertEquals(255, ((ImageView) sim.findViewById(R.id.sim_continue)).getImageAlpha());
        host.play("tap:sim_continue", "wait:3000");
        // dataLoaded tells the two games apart: it is true after continuing the simulation and
        // false after the fresh portal start at the end.
        assertTrue(VC_EAGL.dataLoaded);
        assertEquals(credits, GameController.state.credits);
        assertEquals(games, GameController.state.stat23);
        // Byte-for-byte equality shows the simulation's play wrote nothing into the normal game's
        // slot.
        assertArrayEquals(normalA, VC_EAGL.readDataFile("slot0A.dat"));
        assertArrayEquals(normalB, VC_EAGL.readDataFile("slot0B.dat"));

        // ended, and the game started again from the portal: a normal game, without the extra row
        Activity game = host.play("key:back", "tap:back_button", "tap:button1", "wait:1000", "tap:return_button", "tap:button2",
                "open:MainActivity", "wait:11000");
        // The steps above go back, end the game (button1 confirms), leave the results, and reopen
        // MainActivity as the portal would, with 11 s to load.
        host.server.stop();
        assertTrue(String.valueOf(game), game instanceof GameActivity);
        assertFalse(VC_EAGL.dataLoaded);
    }
}
