/*
 * Holds the game's options as static fields and moves them between memory, SharedPreferences and
 * live engine state. Reel and display options live in the "user.cfg" file, and the debugMode,
 * autoMode and renBtn snapshot lives in "extra_state". The snapshot runs in a fixed order:
 * updateState captures GameController.meter and the PlayFlags auto play state, saveExtraState
 * writes them, loadExtraState reads them back, and restoreDebugMode pushes them into
 * GameController, SaveManager and PlayFlags. applySpeed and isBonusActive read GameController
 * state directly.
 */
package game.engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellenix.hanabi.OpenGL.SaveManager;

import app.slot.state.StatsData;

public final class GameSettings {

    private static int autoMode;
    private static int debugMode;
    private static int renBtn;
    public static int slotMode;
    public static int slotCount;
    public static boolean disableBlur;
    public static boolean waitEnabled;
    public static boolean forceOn;
    public static int oshijun;
    public static int kokuchi;
    public static boolean bonusCut;
    public static boolean bonusMeoshi;
    public static boolean jacCut;
    public static int reelSpeedTbl;
    public static int reelSpeed;

    public static void setAutoMode(int mode) {
        autoMode = mode;
    }

    public static int getAutoMode() {
        return autoMode;
    }

    public static void setDebugMode(int mode) {
        debugMode = mode;
    }

    /**
     * Stores (val - 21) * 3 + 100 in state.speedValue, then returns limit * 80 * 65536 / 60000
     * scaled by speedValue / 80, dividing as integers at each step. For val 21 and limit 60 the
     * factor is 100, 4800 * 65536 = 314572800, / 60000 = 5242, and 5242 * 100 / 80 = 6552. The
     * product limit * 80 * 65536 fits in an int only while limit is at most 409.
     */
    public static int applySpeed(int val) {
        int baseSpeed = 100;
        int factor = (val - 21) * 3 + baseSpeed;
        StatsData st = GameController.state;
        st.speedValue = factor;
        int limit = GameController.getSpeedLimit();
        int a = limit * 80;
        int scaled = a * 65536;
        int rate = scaled / 60000;
        return rate * st.speedValue / 80;
    }

    /**
     * Returns true when state.pending is nonzero, or when fever mode and playing both hold.
     * Otherwise forceOn decides, and ReelConfig.applyConfig sets it to false.
     */
    public static boolean isBonusActive() {
        if (GameController.state.pending != 0) {
            return true;
        }
        if (GameController.isFeverMode()) {
            if (GameController.isPlaying()) {
                return true;
            }
        }
        return forceOn;
    }

    public static int getKokuchi() {
        return kokuchi;
    }

    public static boolean isWait() {
        return waitEnabled;
    }

    public static int getOshijun() {
        return oshijun;
    }

    public static int getReelSpeed() {
        return reelSpeed;
    }

    /**
     * Missing keys read as 0. Call this before restoreDebugMode, which applies these fields.
     */
    public static void loadExtraState(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("extra_state", Context.MODE_PRIVATE);
        debugMode = prefs.getInt("debugMode", 0);
        autoMode = prefs.getInt("autoMode", 0);
        renBtn = prefs.getInt("renBtn", 0);
    }

    /**
     * Uses the same keys as saveUserConfig. Absent keys give 0 or false, except ReelSpeedTbl,
     * which gives 2. reelSpeed and forceOn are neither loaded nor saved here.
     */
    public static void loadUserConfig(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user.cfg", Context.MODE_PRIVATE);
        slotMode = prefs.getInt("SlotMode", 0);
        disableBlur = prefs.getBoolean("DisableBlur", false);
        waitEnabled = prefs.getBoolean("Wait", false);
        bonusMeoshi = prefs.getBoolean("BonusMeoshi", false);
        oshijun = prefs.getInt("Oshijun", 0);
        kokuchi = prefs.getInt("Kokuchi", 0);
        bonusCut = prefs.getBoolean("BonusCut", false);
        jacCut = prefs.getBoolean("JacCut", false);
        reelSpeedTbl = prefs.getInt("ReelSpeedTbl", 2);
    }

    /**
     * Clears the auto and debug snapshot and the meter, then passes the now-zero autoMode to
     * SaveManager. renBtn is left as it is, so a stored phase of 2 still goes into PlayFlags.
     */
    public static void resetState() {
        autoMode = 0;
        debugMode = 0;
        GameController.meter = 0;
        SaveManager.setGameMode(GameSettings.autoMode);
        if (renBtn == 2) {
            PlayFlags.phase = renBtn;
        }
    }

    /**
     * Writes the fields as they stand, so updateState must run first if they are to match live
     * play. commit writes synchronously, and its result is ignored.
     */
    public static void saveExtraState(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("extra_state", Context.MODE_PRIVATE).edit();
        editor.putInt("debugMode", debugMode);
        editor.putInt("autoMode", autoMode);
        editor.putInt("renBtn", renBtn);
        editor.commit();
    }

    public static void saveUserConfig(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user.cfg", Context.MODE_PRIVATE).edit();
        editor.putInt("SlotMode", slotMode);
        editor.putBoolean("DisableBlur", disableBlur);
        editor.putBoolean("Wait", waitEnabled);
        editor.putBoolean("BonusMeoshi", bonusMeoshi);
        editor.putInt("Oshijun", oshijun);
        editor.putInt("Kokuchi", kokuchi);
        editor.putBoolean("BonusCut", bonusCut);
        editor.putBoolean("JacCut", jacCut);
        editor.putInt("ReelSpeedTbl", reelSpeedTbl);
        editor.commit();
    }

    /**
     * Undoes updateState: the meter gets debugMode back and SaveManager gets the stored autoMode.
     * Only a stored phase of 2 is restored; 0 and 1 leave PlayFlags.phase untouched.
     */
    public static void restoreDebugMode() {
        GameController.meter = debugMode;
        SaveManager.setGameMode(autoMode);
        if (renBtn == 2) {
            PlayFlags.phase = renBtn;
        }
    }

    /**
     * Maps phase and autoGamesLeft to autoMode. Phase 0 gives 0; otherwise autoGamesLeft 0 gives 1, -1 gives
     * 3 and anything else gives 2.
     */
    public static void updateState() {
        // The meter is kept in debugMode so that restoreDebugMode can put it back.
        debugMode = GameController.meter;

        int autoModeVal;

        if (PlayFlags.phase != 0) {
            if (PlayFlags.autoGamesLeft == 0) {
                autoModeVal = 1;
            } else {
                if (PlayFlags.autoGamesLeft == -1) {
                    autoModeVal = 3;
                } else {
                    autoModeVal = 2;
                }
            }
        } else {
            autoModeVal = 0;
        }

        autoMode = autoModeVal;
        // Stores the raw phase as well, and restoreDebugMode uses it only when it equals 2.
        renBtn = PlayFlags.phase;
        return;
    }
}
