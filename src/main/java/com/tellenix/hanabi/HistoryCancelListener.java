/*
 * Turns the cancel of a HistoryActivity dialog into a call to that activity's showInitDialog. The
 * cancelled dialog passed in is never read.
 */
package com.tellenix.hanabi;

import android.content.DialogInterface;

/**
 * Cancelling always reopens the init dialog. Every mode value takes the same path.
 */
final class HistoryCancelListener implements android.content.DialogInterface.OnCancelListener
{
    public final int mode;
    
    final HistoryActivity activity;
    
    public HistoryCancelListener(HistoryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        switch (mode) {
            case 0: activity.showInitDialog(); break;
            default: this.activity.showInitDialog(); break;
        }
    }
}
