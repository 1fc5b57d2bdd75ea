/*
 * Click handler shared by three owner types, cast according to mode: 0 expects an
 * AlertDialogRunnable, 1 an SnsLibManager, and any other mode a ResetTask. Each branch dismisses
 * the dialog first. Modes 0 and 1 then resume the game host, and mode 0 reports status 6000 before
 * doing so.
 */
package app.dialog;

import android.content.DialogInterface;

import app.game.listener.GameMethodListener;

final class DialogClickListener
implements DialogInterface.OnClickListener {
    final Object owner;
    public final int mode;

    public DialogClickListener(Object object, int n) {
        this.mode = n;
        this.owner = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            default: {
                dialogInterface.dismiss();
                ((ResetTask)this.owner).host.requestUpdateBanner();
                // A dialogCode of 0 returns to the title and 1000 starts the bonus. Any other
                // value only refreshes the banner.
                if (((ResetTask)this.owner).host.dialogCode == 0) {
                    ((ResetTask)this.owner).host.requestTitle();
                    return;
                }
                int n2 = ((ResetTask)this.owner).host.dialogCode;
                if (n2 != 1000) return;
                ((ResetTask)this.owner).host.requestBonusStart();
                return;
            }
            // Mode 1 casts the owner straight to SnsLibManager and only resumes the game.
            case 1: {
                dialogInterface.dismiss();
                ((GameMethodListener)((SnsLibManager)this.owner).gameHost).resumeGame();
                return;
            }
            // Mode 0 falls through to the code below; it serves the OK button of
            // AlertDialogRunnable.
            case 0: 
        }
        dialogInterface.dismiss();
        ((GameMethodListener)((AlertDialogRunnable)this.owner).host.gameHost).onStatusChanged(6000);
        ((GameMethodListener)((AlertDialogRunnable)this.owner).host.gameHost).resumeGame();
    }
}
