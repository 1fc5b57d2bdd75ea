/*
 * Serves as the GameHost callback object that the game library drives. useItems decodes an array
 * of counters into level changes, score additions and lot and mode codes stored on the shared
 * GameController.state, and getItemIds reads four of those codes back in the same slot order.
 * Level changes go through setLevel, which keeps ConstTable, VC_EAGL.loadState and
 * GameSettings.slotCount in step. Auto play is entered by lot codes or toggled by stop;
 * enterGameMode sets LampController.paused, which isAutoMode reads back. The remaining methods
 * pass pause, resume, finish, save deletion and sound cues on to the shared LampController and the
 * running activity.
 */
package app.game.listener;

import log.DebugLog;

import ads.AdManager;
import app.battery.GameHost;
import data.ConstTable;
import app.resource.StatCounters;
import app.slot.state.GameRenderer;
import app.slot.state.LampController;

import com.tellenix.hanabi.GameActivity;
import com.tellenix.hanabi.GameConfigActivity;
import com.tellenix.hanabi.HanabiApplication;
import com.tellenix.hanabi.MainActivity;
import com.tellenix.hanabi.OpenGL.SaveManager;
import com.tellenix.hanabi.OpenGL.VC_EAGL;

import game.engine.FrameDriver;
import game.engine.GameController;
import game.engine.GameSettings;
import game.engine.MenuSoundPlayer;
import game.engine.PlayFlags;

import java.util.Random;

public final class GameMethodListener implements GameHost {
    /**
     * Local copy of the auto play state. stop flips it, and isAutoMode overwrites it from
     * LampController.paused, so the shared flag wins whenever it is queried.
     */
    private boolean autoPlay;
    /**
     * The same array is reused on every getItemIds call, so a caller that keeps it sees it
     * overwritten by the next call.
     */
    private int[] statusCodes;
    MenuSoundPlayer menuSounds;
    /**
     * Set true when a lot code from 1001 to 1003 arrives in useItems; no method in this class sets
     * it back to false.
     */
    public static boolean bonusActive;

    public GameMethodListener() {
        autoPlay = false;
        statusCodes = new int[4];
        // LampController.activity must be non-null when the listener is built, since the sound
        // player comes from its application context.
        menuSounds = ((HanabiApplication)LampController.activity.getApplicationContext()).getMenuSounds();
    }

    public final void useItems(StatCounters[] statCounters) {
        // Element 0 of a fresh stack trace is this method, so its name becomes the log label.
        String methodName = (new Throwable()).getStackTrace()[0].getMethodName();
        DebugLog.debug("HanabiLibMethodListener", methodName + " is called");
        // Each position has a fixed meaning: 0 changes the level, 1 carries lot, bonus or misc
        // codes, 2 carries the mode code and 3 a score bonus. Null entries and positions past 3
        // are skipped.
        for(int index = 0; index < statCounters.length; ++index) {
            if(statCounters[index] != null) {
                StatCounters counter = statCounters[index];
                if(index == 0) {
                    // slotCount holds the level minus one (see setLevel), so this is the current
                    // level; for example, slotCount 3 gives level 4.
                    int currentLevel = GameSettings.slotCount + 1;
                    // The level never goes above 6
                    switch(counter.hitCount) {
                        case 1200: {
                            // nextInt(100) yields 0 to 99, so level 4 is picked with 45 percent,
                            // level 5 with 30 percent and level 6 with 25 percent.
                            int rand = (new Random()).nextInt(100);
                            if(rand < 45) {
                                this.setLevel(4);
                            }
                            else if(rand < 75) {
                                this.setLevel(5);
                            }
                            else {
                                this.setLevel(6);
                            }

                            break;
                        }
                        case 1201: {
                            this.setLevel(5);
                            break;
                        }
                        case 1202: {
                            this.setLevel(6);
                            break;
                        }
                        // Raises the level by one. From level 4 this sets 5 and slotCount becomes
                        // 4, while level 6 stays at 6.
                        case 1210: {
                            if(currentLevel < 6) {
                                this.setLevel(currentLevel + 1);
                            }
                            else {
                                this.setLevel(6);
                            }

                            break;
                        }
                        case 1211: {
                            // Raises the level by two, up to the cap: level 3 becomes 5, and level
                            // 5 or 6 becomes 6.
                            if(currentLevel < 5) {
                                this.setLevel(currentLevel + 2);
                            }
                            else {
                                this.setLevel(6);
                            }

                            break;
                        }
                        case 1212: {
                            // Raises the level by three, up to the cap: level 2 becomes 5, and
                            // level 4 becomes 6 rather than 7.
                            if(currentLevel < 4) {
                                this.setLevel(currentLevel + 3);
                            }
                            else {
                                this.setLevel(6);
                            }
                        }
                    }

                    int hitCount = counter.hitCount;
                    // The level code is recorded only for the six codes handled above, after
                    // setLevel has run, and getItemIds reports it in slot 0.
                    switch(hitCount) {
                        case 1200:
                        case 1201:
                        case 1202:
                        case 1210:
                        case 1211:
                        case 1212: {
                            GameController.state.levelCode = hitCount;
                            break;
                        }
                    }
                }
                else if(index == 1) {
                    int hitCount = counter.hitCount;
                    if(hitCount != 1300) {
                        if(hitCount == 9001) {
                            // Stores the current score plus 9950 as the bonus score; for example,
                            // a score of 500 gives 10450.
                            GameController.state.bonusScore = GameController.state.score + 10000 - 50;
                        }
                        else {
                            // Each lot code stores its own lotValue (0, 1 or 7) and sets lotFlag
                            // to 1, which enterGameMode reads below.
                            switch(hitCount) {
                                case 1001: {
                                    GameController.state.lotValue = 0;
                                    GameController.state.lotFlag = 1;
                                    GameController.state.lotCode = hitCount;
                                    break;
                                }
                                case 1002: {
                                    GameController.state.lotValue = 1;
                                    GameController.state.lotFlag = 1;
                                    GameController.state.lotCode = hitCount;
                                    break;
                                }
                                case 1003: {
                                    GameController.state.lotValue = 7;
                                    GameController.state.lotFlag = 1;
                                    GameController.state.lotCode = hitCount;
                                }
                            }
                        }
                    }
                    else {
                        GameController.state.miscCode = hitCount;
                    }

                    // This second switch runs after lotFlag was set, so enterGameMode selects game
                    // mode 1 for these codes.
                    hitCount = counter.hitCount;
                    switch(hitCount) {
                        case 1001:
                        case 1002:
                        case 1003: {
                            this.enterGameMode();
                            this.autoPlay = true;
                            bonusActive = true;
                        }
                    }
                }
                else {
                    if(index == 2) {
                        // Any value is accepted here and stored unchanged for getItemIds slot 3.
                        GameController.state.modeCode = counter.hitCount;
                        continue;
                    }

                    if(index != 3) {
                        continue;
                    }

                    // Unknown codes at position 3 leave the score unchanged.
                    switch(counter.hitCount) {
                        case 1100: {
                            GameController.state.score += 250;
                            break;
                        }
                        case 1101: {
                            GameController.state.score += 500;
                            break;
                        }
                        case 1102: {
                            GameController.state.score += 1000;
                            break;
                        }
                        case 1103: {
                            GameController.state.score += 2000;
                        }
                    }
                }
            }
        }

        DebugLog.debug("HanabiLibMethodListener", methodName + " end");
    }

    public final void deleteSaveData() {
        DebugLog.debug("HanabiLibMethodListener", (new Throwable()).getStackTrace()[0].getMethodName() + " is called");
        // Each of the six slot files is deleted in its own try block, so a failure on one does not
        // stop the others.
        AdManager.reset();
        DebugLog.debug("Global", "savedata deleted");
        try {
            LampController.appContext.deleteFile("slot0.dat");
        }
        catch(Exception ignored) {
        }

        try {
            LampController.appContext.deleteFile("slot1.dat");
        }
        catch(Exception ignored) {
        }

        try {
            LampController.appContext.deleteFile("slot0A.dat");
        }
        catch(Exception ignored) {
        }

        try {
            LampController.appContext.deleteFile("slot1A.dat");
        }
        catch(Exception ignored) {
        }

        try {
            LampController.appContext.deleteFile("slot0B.dat");
        }
        catch(Exception ignored) {
        }

        try {
            LampController.appContext.deleteFile("slot1B.dat");
        }
        catch(Exception ignored) {
        }

        // Keeps the largest medal gain seen in LampController.mode2. For example, a start of 100
        // and an end of 350 give 250, which replaces a stored 200 but not a stored 300.
        int medalDiff = GameController.state.endValue - GameController.state.startValue;
        if(medalDiff > LampController.mode2) {
            LampController.mode2 = medalDiff;
        }
    }

    private void enterGameMode() {
        // Does nothing unless the current activity is a GameActivity. The game mode is 1 when a
        // lot flag is set and 3 otherwise.
        if(LampController.activity instanceof GameActivity) {
            SaveManager.setGameMode(GameController.state.lotFlag != 0 ? 1 : 3);
            GameRenderer.activity.postOnUiThread(true);
            // paused is the shared flag that isAutoMode reports as auto play.
            LampController.paused = true;
            PlayFlags.phase = 1;
            FrameDriver.holdKeys(0, 0);
        }

    }

    private void setLevel(int level) {
        // All three stores take the same level, two of them as level minus one. setLevel(4) writes
        // 3 into ConstTable entry 2683 and into slotCount, and 4 into loadState.
        ConstTable.table[2683] = (char)(level - 1);
        VC_EAGL.loadState = level;
        GameSettings.slotCount = level - 1;
    }

    public final void finishGame() {
        DebugLog.debug("HanabiLibMethodListener", (new Throwable()).getStackTrace()[0].getMethodName() + " is called");
        // Marks the activity as finishing before the shared references below are cleared.
        if(LampController.activity instanceof GameActivity) {
            ((GameActivity)LampController.activity).markFinishing();
        }

        boolean isMainActivity = LampController.activity instanceof MainActivity;
        int bonusScore = (LampController.activity instanceof GameConfigActivity) ? GameController.state.bonusScore : 0;
        // The display is released only if present. Afterwards the display, layout, context and
        // activity references are null, and the instanceof checks in this class are false for a
        // null activity.
        if(LampController.display != null) {
            LampController.display.releaseAll();
        }

        LampController.activity.finish();
        LampController.display = null;
        LampController.overlayLayout = null;
        LampController.appContext = null;
        LampController.activity.finish();
        LampController.activity = null;
        VC_EAGL.appContext = null;
    }

    public final void pauseGame() {
        DebugLog.debug("HanabiLibMethodListener", (new Throwable()).getStackTrace()[0].getMethodName() + " is called");
        // suspended is set before the call is passed on, and it is set even when the activity is
        // not a GameActivity.
        LampController.suspended = true;
        if(LampController.activity instanceof GameActivity) {
            ((GameActivity)LampController.activity).pauseBody();
        }

    }

    public final void resumeGame() {
        DebugLog.debug("HanabiLibMethodListener", (new Throwable()).getStackTrace()[0].getMethodName() + " is called");
        LampController.suspended = false;
        if(LampController.activity instanceof GameActivity) {
            ((GameActivity)LampController.activity).resumeBody();
        }

    }

    public final void stop() {
        DebugLog.debug("HanabiLibMethodListener", (new Throwable()).getStackTrace()[0].getMethodName() + " is called");
        // Toggles on each call: the first enters game mode, and the next clears the local flag and
        // requests the reset.
        if(!this.autoPlay) {
            this.enterGameMode();
            this.autoPlay = true;
        }
        else {
            this.autoPlay = false;
            // The next frame undoes enterGameMode (GameController.update).
            LampController.resetAutoRequest = true;
        }
    }

    public final int isAutoMode() {
        DebugLog.debug("HanabiLibMethodListener", (new Throwable()).getStackTrace()[0].getMethodName() + " is called, Auto:" + LampController.paused);
        // Re-reads the shared paused flag so that autoPlay follows changes made outside this
        // class.
        this.autoPlay = LampController.paused;
        return this.autoPlay ? 1 : 0;
    }

    public final int getSetting() {
        DebugLog.debug("HanabiLibMethodListener", (new Throwable()).getStackTrace()[0].getMethodName() + " is called, setting:" + VC_EAGL.loadState);
        // Returns the level last stored by setLevel.
        return VC_EAGL.loadState;
    }

    public final int[] getItemIds() {
        String methodName = (new Throwable()).getStackTrace()[0].getMethodName();
        // The slot order matches useItems positions 0 to 3: level, lot, misc and mode codes.
        this.statusCodes[0] = GameController.state.levelCode;
        this.statusCodes[1] = GameController.state.lotCode;
        this.statusCodes[2] = GameController.state.miscCode;
        this.statusCodes[3] = GameController.state.modeCode;
        DebugLog.debug("HanabiLibMethodListener", methodName + " is called, " + this.statusCodes[0] + this.statusCodes[1] + this.statusCodes[2] + this.statusCodes[3]);
        return this.statusCodes;
    }

    public final void startMiniGame() {
        DebugLog.debug("HanabiLibMethodListener", (new Throwable()).getStackTrace()[0].getMethodName() + " is called");
        // Uses the shared menu sound player taken in the constructor; the mini game plays sound 31
        // and the sub game plays sound 32.
        menuSounds.play(31, false, 80);
    }

    public final void startSubGame() {
        DebugLog.debug("HanabiLibMethodListener", (new Throwable()).getStackTrace()[0].getMethodName() + " is called");
        menuSounds.play(32, false, 80);
    }

    public final void onStatusChanged(int status) {
        DebugLog.debug("HanabiLibMethodListener", (new Throwable()).getStackTrace()[0].getMethodName() + " is called, status:" + status);
        // The status value is only logged. Every call clears the bonus state held by
        // LampController, not the static bonusActive field here.
        LampController.setBonusActive(false);
    }
}
