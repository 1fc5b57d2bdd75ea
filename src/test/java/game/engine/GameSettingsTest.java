/*
 * Robolectric tests of GameSettings persistence, run under a plain Application so that none of the
 * app's start-up runs. The first sets the static user settings, saves them, overwrites them and
 * loads them back. The second sets play state in PlayFlags and GameController, gathers it with
 * updateState, saves it, resets it, and restores it with loadExtraState and restoreDebugMode.
 */
package game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameSettingsTest {

    @Test
    public void userConfigKeepsEachSetting() {
        Context context = RuntimeEnvironment.getApplication();
        GameSettings.oshijun = 4;
        GameSettings.kokuchi = 2;
        GameSettings.reelSpeedTbl = 1;
        GameSettings.waitEnabled = true;
        GameSettings.bonusMeoshi = true;
        // bonusCut is not overwritten before the load, so its assert checks only that loading
        // leaves it false.
        GameSettings.bonusCut = false;
        GameSettings.saveUserConfig(context);
        GameSettings.oshijun = 0;
        GameSettings.kokuchi = 0;
        GameSettings.reelSpeedTbl = 0;
        GameSettings.waitEnabled = false;
        GameSettings.bonusMeoshi = false;
        GameSettings.loadUserConfig(context);
        assertEquals(4, GameSettings.getOshijun());
        assertEquals(2, GameSettings.getKokuchi());
        assertEquals(1, GameSettings.reelSpeedTbl);
        assertTrue(GameSettings.isWait());
        // The assist (BonusMeoshi) and bonus-cut settings are stored apart.
        assertTrue(GameSettings.bonusMeoshi);
        assertFalse(GameSettings.bonusCut);
    }

    @Test
    public void autoModeSurvivesTheExtraState() {
        Context context = RuntimeEnvironment.getApplication();
        PlayFlags.phase = 1;
        // -1 is stored and restored unchanged, as the assert below shows.
        PlayFlags.autoGamesLeft = -1;
        GameController.meter = 2;
        // updateState is called before saveExtraState, so the saved state holds the values set
        // just above.
        GameSettings.updateState();
        GameSettings.saveExtraState(context);
        GameSettings.resetState();
        assertEquals(0, PlayFlags.phase);
        GameSettings.loadExtraState(context);
        // Only after restoreDebugMode does phase read 1 again, though resetState had set it to 0.
        GameSettings.restoreDebugMode();
        // These inputs give auto mode 3.
        assertEquals(3, GameSettings.getAutoMode());
        assertEquals(1, PlayFlags.phase);
        assertEquals(-1, PlayFlags.autoGamesLeft);
        assertEquals(2, GameController.meter);
    }
}
