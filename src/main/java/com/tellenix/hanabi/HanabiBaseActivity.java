/*
 * Base for the game's screens. It filters which key events reach normal dispatch, sends the volume
 * keys to the music stream and rebinds LampController.display to each new screen. It also holds a
 * key lock that subclasses check in onKeyDown. The lock is raised on every onResume, when an idle
 * handler is queued, and in this code only releaseKeyLock clears it.
 */
package com.tellenix.hanabi;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import app.dialog.SnsLibManager;
import app.slot.state.LampController;
import log.DebugLog;

public class HanabiBaseActivity extends Activity {

    boolean keyLocked = true;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
	    DebugLog.debug("HanabiBaseActivity",
	            new StringBuilder("KeyEvent action:").append(event.getAction()).append(" code:")
	            .append(event.getKeyCode()).append(", VOLUP:").append(KeyEvent.KEYCODE_VOLUME_UP).append(", VOLDOWN:").append(KeyEvent.KEYCODE_VOLUME_DOWN).toString());
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                super.dispatchKeyEvent(event);
                return false;
            }
        }
        // Only home, back, volume and search key presses are passed on
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK ||
                keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_SEARCH) {
                super.dispatchKeyEvent(event);
                return false;
            }
        }
        return true;
    }

    static void releaseKeyLock(HanabiBaseActivity activity) {
        activity.keyLocked = false;
    }

    protected final boolean isKeyLocked() {
        return keyLocked;
    }

    @Override
    protected void onCreate(Bundle save) {
	DebugLog.debug(getClass().getName(), "super.OnCreate Start");
	this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	super.onCreate(save);
	final SnsLibManager display = LampController.display;
	// The display is rebound to every new screen, except a MainActivity created while
	// LampController.activity is already set.
	if (display != null && (LampController.activity == null || !(this instanceof MainActivity))) {
	            display.rebindActivity(this);
	        }
	DebugLog.debug(getClass().getName(), "super.OnCreate Finished");
    }

    @Override
    protected void onResume() {
	    // Relocked on each resume; subclasses' onKeyDown ignore keys until releaseKeyLock runs.
	    keyLocked = true;
        Looper.myQueue().addIdleHandler(new IdleCallback(this));
        super.onResume();
	    SnsLibManager display = LampController.display;
	    if (display != null) {
	        boolean pending = LampController.pendingT;
	        if (pending == true) {
	            display.restartIfFlagged();
	        }
	    }
    }
}
