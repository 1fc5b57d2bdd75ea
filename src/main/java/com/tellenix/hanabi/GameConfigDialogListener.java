/*
 * Maps a button press in a GameConfigActivity dialog to an action chosen by the constructor's
 * mode. The dialog and the button index passed in are never read, so every button of a dialog acts
 * alike.
 */
package com.tellenix.hanabi;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Button handler for config-screen dialogs. Modes 0 and 1 rebuild the views and stay on the
 * screen. Any other mode leaves for MainActivity and finishes this activity.
 */
final class GameConfigDialogListener implements DialogInterface.OnClickListener
{
    public final int mode;
    
    final GameConfigActivity activity;
    
    public GameConfigDialogListener(GameConfigActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        switch (mode) {
            case 0: {
                activity.setupViews();
                break;
            }
            case 1: {
                activity.setupViews();
                break;
            }
            default: {
                // The animation is set before leaving, so it applies as this window closes.
                activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
                final Intent intent = new Intent(this.activity, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity in the task come to the
                // front and closes the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                // finish runs after startActivity, so the config screen is removed whether or not
                // MainActivity was already in the task.
                this.activity.finish();
                break;
            }
        }
    }
}
