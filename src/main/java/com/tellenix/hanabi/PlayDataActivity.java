/*
 * Play-data screen in the HistoryActivityBase family, using the playdata layout drawn with a
 * software layer. The Back key plays the menu click from playClick and returns to ConfigActivity
 * when HistoryActivityBase.configMode is 0, or to GameConfigActivity otherwise.
 */
package com.tellenix.hanabi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import app.slot.state.TouchHighlightListener;

public class PlayDataActivity extends HistoryActivityBase {
    public PlayDataActivity() {
        variant = 0;
    }

    @Override
    final void playClick() {
        menuSounds.play(24, false, 80);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (isKeyLocked()) return true;
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            playClick();
            Intent intent;
            if (HistoryActivityBase.configMode == 0)
                intent = new Intent(this, ConfigActivity.class);
            else
                intent = new Intent(this, GameConfigActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return keyEvent.getKeyCode() != KeyEvent.KEYCODE_HOME;
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.playdata, null);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setContentView(view);

        if (!HanabiApplication.justLaunched)
            getWindow().setWindowAnimations(android.R.style.Animation_Toast);

        HanabiApplication.justLaunched = false;
        View button = (ImageButton) findViewById(R.id.back_button);
        button.setOnClickListener(new SharedClickListener(this, 5));
        button.setOnTouchListener(new TouchHighlightListener());
        button = (ImageButton) findViewById(R.id.return_button);
        // The layout's return button is not used on this screen and takes no space.
        button.setVisibility(View.GONE);
        // super.onCreate runs only after the content view and back button are in place.
        super.onCreate(bundle);
    }

}
