package com.tellenix.hanabi;

import android.content.DialogInterface;

/**
 * Cancelling the dialog rebuilds the config views, so the user stays on the config screen.
 */
final class ShowItemTask implements android.content.DialogInterface.OnCancelListener
{
    final GameConfigActivity activity;
    
    ShowItemTask(GameConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        this.activity.setupViews();
    }
}
