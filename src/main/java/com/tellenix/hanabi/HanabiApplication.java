/*
 * Resets the process-wide game state when the application starts. It assigns enum indices, sizes
 * and zeroes the LampController arrays, clears shared flags, creates the two sound players and
 * initialises the save files and statistics. It then checks for existing save data and records the
 * result in hasSaveData. justLaunched is raised here and cleared by the first activity's onCreate.
 */
package com.tellenix.hanabi;

import android.app.Application;

import ads.AdManager;
import app.game.listener.GameMethodListener;
import app.slot.state.LampController;
import app.stats.CounterType;
import app.stats.GameEvent;
import app.stats.PremiumGetKind;
import app.stats.StatType;
import com.tellenix.hanabi.OpenGL.SaveManager;
import com.tellenix.hanabi.OpenGL.VC_EAGL;
import game.engine.MenuSoundPlayer;
import game.engine.MusicPlayer;
import game.engine.ReelConfig;
import log.DebugLog;

public class HanabiApplication extends Application {

    public static boolean justLaunched;
    public static boolean hasSaveData;
    public static boolean newSave;
    public static boolean resetPending;
    public static boolean debugMode;
    private MusicPlayer soundManager;
    private MenuSoundPlayer menuSounds;

    @Override
    public final void onCreate() {
        // Each enum's Max constant is held so that its index can size the matching array; the
        // indices are read only after the assign calls below have run.
        PremiumGetKind premiumGetKind = PremiumGetKind.Max;
        CounterType counterType = CounterType.Max;
        StatType statType = StatType.Max;
        GameEvent gameEvent = GameEvent.Max;
	    DebugLog.debug("HanabiAplication", "OnCreate excuted, this:" + this);
	    // Reset the shared game state
	    LampController.overlayLayout = null;
	    LampController.appContext = null;
	    LampController.activity = null;
        GameEvent.assignIndices();
	    StatType.initRecords();
	    CounterType.assignIndices();
	    PremiumGetKind.assignIndices();
	    LampController.lampFlags = new int[gameEvent.getIndex()];
	    LampController.statValues = new int[statType.getIndex()];
	    LampController.counters = new int[counterType.getIndex()];
	    LampController.extraValues = new int[premiumGetKind.getIndex()];

	    AdManager.state = 0;
	    GameMethodListener.bonusActive = false;
	    LampController.lotCount = 0;
	    LampController.hitCode = 0;
        for (int j = 0; j < gameEvent.getIndex(); j++) {
            LampController.lampFlags[j] = 0;
        }
	    for (int j = 0; j < statType.getIndex(); j++) {
		    LampController.statValues[j] = 0;
	    }
        for (int j = 0; j < counterType.getIndex(); j++) {
            LampController.counters[j] = 0;
        }
        for (int j = 0; j < premiumGetKind.getIndex(); j++) {
            LampController.extraValues[j] = 0;
        }

        soundManager = new MusicPlayer(this);
        menuSounds = new MenuSoundPlayer(this);
        VC_EAGL.appContext = this;
        VC_EAGL.initSaveFiles();
        SaveManager.loadAndSyncStats(false);
	    ReelConfig.extraMode = 1;
        // Lets the first activity keep its default window animation; that activity clears the
        // flag.
        justLaunched = true;
        super.onCreate();
        // appContext is set only while detectSaveData runs and is reset to null afterwards. Any
        // result other than -1 counts as existing save data.
        LampController.appContext = this;
        int savedMode = LampController.detectSaveData();
        if (savedMode != -1) {
            hasSaveData = true;
        } else {
            hasSaveData = false;
        }
        LampController.appContext = null;
    }

    /**
     * Returns the one menu sound player created in onCreate, which the activities share.
     */
    public final MenuSoundPlayer getMenuSounds() {
        return this.menuSounds;
    }

    public final void playSe() {
        soundManager.play(15, false, 80);
    }

    public final void stopSe() {
        soundManager.stop(15);
    }
}
