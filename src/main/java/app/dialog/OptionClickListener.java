/*
 * Click handler for action dialogs that belong to a ResetTask, built like ChoiceClickListener.
 * Each mode passes the dialog and the action's text and kind to handleDialogResult on the task's
 * host and differs only in the result code. Modes 0 and 4 pass 2, modes 1 to 3 pass 0, and any
 * other mode passes 3.
 */
package app.dialog;

import android.content.DialogInterface;

import app.notice.Action;

final class OptionClickListener
implements DialogInterface.OnClickListener {
    final ResetTask owner;
    final Action info;
    public final int mode;

    public OptionClickListener(ResetTask resetTask, Action action, int n) {
        this.mode = n;
        this.owner = resetTask;
        this.info = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            default: {
                SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 3, this.info.getText(), this.info.getKind());
                return;
            }
            case 0: {
                SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 2, this.info.getText(), this.info.getKind());
                return;
            }
            case 1: {
                SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 0, this.info.getText(), this.info.getKind());
                return;
            }
            case 2: {
                SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 0, this.info.getText(), this.info.getKind());
                return;
            }
            case 3: {
                SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 0, this.info.getText(), this.info.getKind());
                return;
            }
            // Mode 4 falls through to the same code 2 call that mode 0 makes.
            case 4: 
        }
        SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 2, this.info.getText(), this.info.getKind());
    }
}
