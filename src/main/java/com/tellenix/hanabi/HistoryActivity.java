/*
 * Shows the statistics screen with the hist_ value set and wires its suspend button and reset
 * button. The reset button leads to a confirmation dialog, whose OK listener is handed the builder
 * of a completion dialog. Back returns to ConfigActivity or GameConfigActivity depending on
 * configMode.
 */
package com.tellenix.hanabi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import app.slot.state.TouchHighlightListener;

public class HistoryActivity extends HistoryActivityBase {

    boolean busy;

    public HistoryActivity() {
        // Setting variant in the constructor makes loadStats in the base class read the hist_
        // fields, because the value is already in place before onCreate runs.
        variant = 1;
    }

    /**
     * Sets busy and strips the listeners from both buttons, so no further click can start another
     * action.
     */
    static void disableButtons(HistoryActivity activity) {
        activity.busy = true;
        int viewIds[] = {
                R.id.ConfigImageButtonSUSPEND, R.id.ResetImageButton
        };

        for (int i = 0; i < 2; i++) {
            ImageButton imagebutton;
            imagebutton = (ImageButton) activity.findViewById(viewIds[i]);
            imagebutton.setOnClickListener(null);
            imagebutton.setOnTouchListener(null);
        }
    }

    @SuppressLint({"NewApi"})
    final void showInitDialog() {
        AlertDialog.Builder builder;
        ImageButton suspendButton;
        ImageButton resetButton;
        builder = new AlertDialog.Builder(this);
	    builder.setTitle("初期化しました");
	    builder.setMessage("トータルデータを初期化しました");
	    builder.setOnCancelListener(new HistoryCancelListener(this, 0));
	    builder.setPositiveButton("OK", new HistoryDialogClickListener(this, 0));
	    AlertDialog.Builder initialize_dialog = new AlertDialog.Builder(this);
	    initialize_dialog.setTitle("初期化します");
	    initialize_dialog.setMessage("トータルデータを初期化します。\nよろしいですか？");
	    initialize_dialog.setOnCancelListener(new HistoryCancelListener(this, 1));
	    initialize_dialog.setNegativeButton("CANCEL", new HistoryDialogClickListener(this, 1));
	    initialize_dialog.setPositiveButton("OK", new SaveDialogClickListener(this, builder));
        suspendButton = (ImageButton)findViewById(R.id.ConfigImageButtonSUSPEND);
        suspendButton.setOnClickListener(new SharedClickListener(this, 0));
        suspendButton.setOnTouchListener(new TouchHighlightListener());
        resetButton = (ImageButton)findViewById(R.id.ResetImageButton);
        resetButton.setOnClickListener(new ConfigImageButtonListener(this, initialize_dialog, 2));
        resetButton.setOnTouchListener(new TouchHighlightListener());
	    busy = false;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onCreate(Bundle bundle) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.history, null);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The content view must be set before super.onCreate, because the base onCreate calls
        // loadStats, which looks up views in this layout.
        setContentView(view);
        if (HanabiApplication.justLaunched) { } else {
            Window window = getWindow();
            window.setWindowAnimations(android.R.style.Animation_Toast);
        }
        HanabiApplication.justLaunched = false;
        showInitDialog();
        super.onCreate(bundle);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyevent) {
        if (isKeyLocked()) {
            return true;
        }
        // Home is left unconsumed.
        if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // configMode 0 returns to ConfigActivity and any other value to GameConfigActivity;
            // this screen finishes either way.
            playClick();
            if(configMode==0) startActivity(new Intent(this, ConfigActivity.class));
            else startActivity(new Intent(this, GameConfigActivity.class));
            finish();
            return true;
        } else if (keyevent.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return true;
    }

}
