/*
 * Handles a button press on an exit or results dialog. Mode 0 releases the shared display, clears
 * the static references held by LampController and VC_EAGL, and then finishes a MainActivity. Any
 * other mode returns a NowresultsActivity to main.
 */
package com.tellenix.hanabi;

import android.content.DialogInterface;

import com.tellenix.hanabi.OpenGL.VC_EAGL;

import app.dialog.SnsLibManager;
import app.slot.state.LampController;

final class ExitDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    public final int mode;
    
    final HanabiBaseActivity activity;
    
    public ExitDialogClickListener(HanabiBaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (mode) {
        	default: ((NowresultsActivity) activity).returnToMain(); break;
            case 0:
                // The display is read once into a local, so the null check and releaseAll act on
                // the same object.
                final SnsLibManager display = LampController.display;
                if (display != null) {
                    display.releaseAll();
                }
                // These static fields outlive the activity, so they are cleared before finish to
                // drop references to it and its overlay.
                LampController.display = null;
                LampController.overlayLayout = null;
                LampController.session = null;
                LampController.activity = null;
                VC_EAGL.instance = null;
                ((MainActivity) activity).finish();
                break;
        }
    }
}
