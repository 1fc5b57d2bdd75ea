/*
 * Handles a dialog being cancelled by calling back into the activity that showed it, with mode
 * choosing which action runs.
 */
package com.tellenix.hanabi;

import android.content.DialogInterface;

final class ActivityCancelListener implements DialogInterface.OnCancelListener
{
    public final int mode;

    final HanabiBaseActivity activity;
    
    public ActivityCancelListener(HanabiBaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // Mode 0 needs a GameConfigActivity and any other mode a NowresultsActivity; a mismatched
        // activity throws ClassCastException.
        switch (mode) {
        	case 0: ((GameConfigActivity) activity).setupViews(); break;
            default : ((NowresultsActivity) activity).returnToMain(); break;
        }
    }
}
