/*
 * Responds to a dialog button on the history screen by having the HistoryActivity show its init
 * dialog again; whichever mode it was built with, the same call is made.
 */
package com.tellenix.hanabi;

import android.content.DialogInterface;

final class HistoryDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    public final int mode;
    
    final HistoryActivity activity;
    
    public HistoryDialogClickListener(HistoryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (mode) {
            case 0:
                activity.showInitDialog(); break;
            default:
                this.activity.showInitDialog(); break;
        }
    }
}
