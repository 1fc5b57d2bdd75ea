/*
 * Runs on every dismissal of an AnimeDialog, cancels included, and clears shown so showDialog
 * works again. If the dialog is dismissable, style 1 calls updateBannerOn and clears keepAlive
 * while other styles set playing; onGameResume runs in both cases.
 */
package app.battery;

import android.content.DialogInterface;

import app.dialog.SnsLibManager;

final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final AnimeDialog dialog;
    
    DialogDismissListener(AnimeDialog own)
    {
        dialog = own;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        this.dialog.shown = false;
        if (this.dialog.dismissable)
        {
            if (this.dialog.mode != 1)
            {
                SnsLibManager.instance.playing = true;
            }
            else
            {
                SnsLibManager.instance.updateBannerOn();
                SnsLibManager.instance.keepAlive = false;
            }
            
            SnsLibManager.instance.onGameResume();
        }
    }
}
