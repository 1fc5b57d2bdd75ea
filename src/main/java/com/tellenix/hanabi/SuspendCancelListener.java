/*
 * Holds only the activity. Cancelling any dialog it is attached to calls setupViews, which has the
 * same effect as GameConfigDialogListener's modes 0 and 1.
 */
package com.tellenix.hanabi;

import android.content.DialogInterface;

/**
 * Cancelling the dialog rebuilds the config views, so the user stays on the config screen.
 */
final class SuspendCancelListener implements android.content.DialogInterface.OnCancelListener
{
    final GameConfigActivity activity;
    
    SuspendCancelListener(GameConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        this.activity.setupViews();
    }
}
