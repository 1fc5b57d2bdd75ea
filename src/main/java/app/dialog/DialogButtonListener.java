package app.dialog;

import android.view.View;

import app.battery.ButtonCallback;

/**
 * Buttons of missingItemDialog from action 4. Mode 0 leaves the switch and posts DelayedTask mode 3 after 1000
 * ms. Any other mode closes missingItemDialog and clears the pending state.
 */
final class DialogButtonListener
implements ButtonCallback {
    final GameDialogRunner owner;
    public final int mode;

    public DialogButtonListener(GameDialogRunner gameDialogRunner, int n) {
        this.mode = n;
        this.owner = gameDialogRunner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                if (((SnsLibManager)this.owner.target).missingItemDialog == null) return;
                ((SnsLibManager)this.owner.target).missingItemDialog.setDismissable(true);
                ((SnsLibManager)this.owner.target).missingItemDialog.dismiss();
                ((SnsLibManager)this.owner.target).pendingState = 0;
                ((SnsLibManager)this.owner.target).isFinished = false;
                return;
            }
            // This empty case falls out of the switch to the delayed post below.
            case 0: 
        }
        ((SnsLibManager)this.owner.target).handler.postDelayed(new DelayedTask(this, 3), 1000L);
    }
}
