/*
 * Results screen in the HistoryActivityBase family. Leaving it with Back either announces the
 * setting in a dialog or goes straight back to the title. showSettingsDialog shows the dialog only
 * when VC_EAGL.secured is set and VC_EAGL.dataLoaded is not, announcing VC_EAGL.loadState. Its OK
 * button and cancel are handled by ExitDialogClickListener and ActivityCancelListener with code 1.
 * Otherwise returnToMain starts MainActivity and finishes this screen.
 */
package com.tellenix.hanabi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import app.slot.state.TouchHighlightListener;
import com.tellenix.hanabi.OpenGL.VC_EAGL;

public class NowresultsActivity extends HistoryActivityBase {
    boolean resultsShown;

    public NowresultsActivity() {
        variant = 0;
    }

    /**
     * Returns true when the dialog was shown; the caller then leaves navigation to the dialog's
     * listeners. BUTTON_POSITIVE exists only after show().
     */
    final boolean showSettingsDialog() {
        if (VC_EAGL.secured && !VC_EAGL.dataLoaded) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("設定発表");
            builder.setMessage((new StringBuilder()).append("今回の設定は").append(VC_EAGL.loadState).append("でした。").toString());
            builder.setOnCancelListener(new ActivityCancelListener(this, 1));
            builder.setPositiveButton("OK", new ExitDialogClickListener(this, 1));
            AlertDialog alertdialog = builder.create();
            alertdialog.show();
            // The OK button makes no click sound of its own.
            alertdialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
            return true;
        } else {
            return false;
        }
    }

    final void returnToMain() {
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the screens above an existing
        // MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (isKeyLocked()) return true;
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            playClick();

            // The click sound plays in both cases, before the dialog appears or the screen closes.
            if (!showSettingsDialog()) returnToMain();
            return true;
        }

        return keyEvent.getKeyCode() != KeyEvent.KEYCODE_HOME;
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and the return button are set up before super.onCreate, so those views
        // already exist when HistoryActivityBase.onCreate runs.
        setContentView(R.layout.nowresults);

        if (!HanabiApplication.justLaunched)
            getWindow().setWindowAnimations(android.R.style.Animation_Toast);

        HanabiApplication.justLaunched = false;
        View view = (ImageButton) findViewById(R.id.return_button);
        view.setOnClickListener(new SharedClickListener(this, 4));
        view.setOnTouchListener(new TouchHighlightListener());
        resultsShown = false;
        super.onCreate(bundle);
    }
}
