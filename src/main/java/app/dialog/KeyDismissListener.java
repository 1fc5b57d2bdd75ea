/*
 * Back-key handler that closes one of the manager's item dialogs. On key code 4 it turns the
 * banner back on. If the dialog exists, it then allows and performs dismissal and clears
 * pendingState and isFinished. It always returns false, so the key event is reported as unhandled
 * whether or not it acted.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back-key handler for missingItemDialog (mode 0) and replaceItemDialog (any other mode). Owner must be a
 * GameDialogRunner.
 */
final class KeyDismissListener
implements DialogInterface.OnKeyListener {
    final Object owner;
    public final int mode;

    public KeyDismissListener(Object object, int n) {
        this.mode = n;
        this.owner = object;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int n, KeyEvent keyEvent) {
        switch (this.mode) {
            default: {
                // Any other key code returns at once without touching the banner or the dialog.
                if (n != 4) return false;
                ((SnsLibManager)((GameDialogRunner)this.owner).target).updateBannerOn();
                // The banner is turned back on even when the dialog was never created.
                if (((SnsLibManager)((GameDialogRunner)this.owner).target).replaceItemDialog == null) return false;
                ((SnsLibManager)((GameDialogRunner)this.owner).target).replaceItemDialog.setDismissable(true);
                ((SnsLibManager)((GameDialogRunner)this.owner).target).replaceItemDialog.dismiss();
                ((SnsLibManager)((GameDialogRunner)this.owner).target).pendingState = 0;
                ((SnsLibManager)((GameDialogRunner)this.owner).target).isFinished = false;
                return false;
            }
            // Mode 0 falls through and applies the same steps to missingItemDialog.
            case 0: 
        }
        if (n != 4) return false;
        ((SnsLibManager)((GameDialogRunner)this.owner).target).updateBannerOn();
        if (((SnsLibManager)((GameDialogRunner)this.owner).target).missingItemDialog == null) return false;
        ((SnsLibManager)((GameDialogRunner)this.owner).target).missingItemDialog.setDismissable(true);
        ((SnsLibManager)((GameDialogRunner)this.owner).target).missingItemDialog.dismiss();
        ((SnsLibManager)((GameDialogRunner)this.owner).target).pendingState = 0;
        ((SnsLibManager)((GameDialogRunner)this.owner).target).isFinished = false;
        return false;
    }
}
