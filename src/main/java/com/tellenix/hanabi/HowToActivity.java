/*
 * Shows the how-to screen and wires its settings button. Back plays the click sound and opens
 * ConfigActivity when fromGame is 0, or GameConfigActivity otherwise, and then finishes. Keys are
 * ignored while the base class's key lock is held.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageButton;

import app.slot.state.TouchHighlightListener;
import game.engine.MenuSoundPlayer;
import log.DebugLog;

public class HowToActivity extends HanabiBaseActivity {

    MenuSoundPlayer menuSounds;
    /**
     * Static, so its value survives across instances. It chooses where Back leads: 0 goes to
     * ConfigActivity, any other value to GameConfigActivity.
     */
    static int fromGame;

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyevent) {
        if (isKeyLocked()) {
            return true;
        }
        if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // menuSounds is set in onCreate; the key lock keeps this handler from running before the
            // screen has resumed.
            menuSounds.play(24, false, 80);
            Class targetClass = fromGame == 0 ? ConfigActivity.class : GameConfigActivity.class;
            startActivity(new Intent(this, (Class<?>) targetClass));
            finish();
            return true;
        } else if (keyevent.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, because the no-title feature must be
        // set before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.howto);
        // Only the first screen after launch keeps the default animation; clearing justLaunched
        // gives every later screen the toast animation.
        if (HanabiApplication.justLaunched) { } else {
            Window window = getWindow();
            window.setWindowAnimations(android.R.style.Animation_Toast);
        }
        HanabiApplication.justLaunched = false;
        HanabiApplication application = (HanabiApplication)getApplicationContext();
        // Taken from the application's shared player and needed before Back can play its sound.
        menuSounds = application.getMenuSounds();
        LayoutInflater layoutinflater = LayoutInflater.from(this);
        layoutinflater.inflate(R.layout.howto, null);

	    ImageButton button = (ImageButton)findViewById(R.id.ConfigImageButtonSetting);
	    DebugLog.debug("HowTo", "onClickSettingStart");
	    button.setOnClickListener(new SharedClickListener(this, 1));
	    DebugLog.debug("HowTo", "onClickSettingEnd");
	    button.setOnTouchListener(new TouchHighlightListener());
    }

	@Override
    protected final void onDestroy() { super.onDestroy(); }
}
