/*
 * Click handler for action dialogs that belong to a ResetTask. Each mode passes the dialog and the
 * action's text and kind to SnsLibManager.handleDialogResult on the task's host. The mode only
 * decides the result code given as the third argument. Mode 1 passes 4, modes 0 and 3 pass 2,
 * modes 4 and 5 pass 1, and mode 2 or any other value passes 0.
 */
package app.dialog;

import android.content.DialogInterface;

import app.notice.Action;

final class ChoiceClickListener
implements DialogInterface.OnClickListener {
    final ResetTask owner;
    final Action info;
    public final int mode;

    public ChoiceClickListener(ResetTask resetTask, Action action, int n) {
        this.mode = n;
        this.owner = resetTask;
        this.info = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            default: {
                SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 0, this.info.getText(), this.info.getKind());
                return;
            }
            case 0: {
                SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 2, this.info.getText(), this.info.getKind());
                return;
            }
            case 1: {
                SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 4, this.info.getText(), this.info.getKind());
                return;
            }
            case 2: {
                SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 0, this.info.getText(), this.info.getKind());
                return;
            }
            case 3: {
                SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 2, this.info.getText(), this.info.getKind());
                return;
            }
            case 4: {
                SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 1, this.info.getText(), this.info.getKind());
                return;
            }
            // Mode 5 falls through to the same code 1 call that mode 4 makes.
            case 5: 
        }
        SnsLibManager.handleDialogResult(this.owner.host, dialogInterface, 1, this.info.getText(), this.info.getKind());
    }
}
