/*
 * Checks that a surface start in normal play restores the saved game. The state is saved into slot
 * 1 and the live values are wiped. onSurfaceCreated on a GameRenderer, given a GL10 that draws
 * nothing, must then bring them back.
 */
package app.slot.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tellenix.hanabi.GameActivity;
import com.tellenix.hanabi.OpenGL.SaveManager;
import com.tellenix.hanabi.OpenGL.VC_EAGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import game.engine.GameController;
import host.NoGL10;

@RunWith(RobolectricTestRunner.class)
public class GameRendererTest {

    @Test
    public void surfaceStartContinuesTheSavedGame() {
        GameController.state.credits = 321;
        GameController.state.stat23 = 45;
        VC_EAGL.history.clear();
        VC_EAGL.history.add(7);
        SaveManager.slot = 1;
        LampController.spare = 0;
        SaveManager.saveGame(33, false, false);
        // Wiping credits and history after the save means the asserts can only pass if the values
        // were read back.
        GameController.state.credits = 0;
        VC_EAGL.history.clear();

        // The start as GameActivity leaves it: normal play (counter 0) at the save's setting.
        LampController.counter = 0;
        VC_EAGL.loadState = 4;
        GameRenderer.activity = Robolectric.buildActivity(GameActivity.class).get();
        new GameRenderer().onSurfaceCreated(NoGL10.create(), null);

        assertEquals(321, GameController.state.credits);
        assertEquals(45, GameController.state.stat23);
        // The stat23 value of 45 also lands in scoreBuffer[0], and history returns with its one
        // entry.
        assertEquals(45, VC_EAGL.scoreBuffer[0]);
        assertEquals(1, VC_EAGL.history.size());
        assertTrue(GameController.flashing);
        // A normal game leaves the simulation's slot alone.
        assertNull(VC_EAGL.readDataFile("slot_extra.dat"));
    }
}
