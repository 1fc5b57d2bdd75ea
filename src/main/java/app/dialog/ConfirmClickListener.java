/*
 * Each branch dismisses the dialog before it changes game state, then resumes the game. Mode 0
 * sets the play type from the ConfirmDialogRunnable's own mode. Mode 1 marks the task's owner as
 * playing before onGameResume. Mode 2 only calls onGameResume. Other modes set play type 2 and
 * call resumeGame on the game host.
 */
package app.dialog;

import android.content.DialogInterface;

import app.game.listener.GameMethodListener;

/**
 * The owner type follows mode: 0 expects a ConfirmDialogRunnable, 1 and 2 a MessageDialogTask, and
 * anything else a GameDialogRunner (action 17).
 */
final class ConfirmClickListener
implements DialogInterface.OnClickListener {
    final Object owner;
    public final int mode;

    public ConfirmClickListener(Object object, int n) {
        this.mode = n;
        this.owner = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            default: {
                dialogInterface.dismiss();
                ((SnsLibManager)((GameDialogRunner)this.owner).target).setPlayType(2);
                ((GameMethodListener)((SnsLibManager)((GameDialogRunner)this.owner).target).gameHost).resumeGame();
                return;
            }
            case 0: {
                int n2 = ((ConfirmDialogRunnable)this.owner).mode;
                // Runnable mode 0 maps to play type 2 and mode 1 to play type 1. Any other
                // runnable mode leaves the play type unchanged before the game resumes.
                if (n2 == 0) {
                    ((ConfirmDialogRunnable)this.owner).host.setPlayType(2);
                } else if (n2 == 1) {
                    ((ConfirmDialogRunnable)this.owner).host.setPlayType(1);
                }
                dialogInterface.dismiss();
                ((GameMethodListener)((ConfirmDialogRunnable)this.owner).host.gameHost).resumeGame();
                return;
            }
            case 1: {
                dialogInterface.dismiss();
                ((MessageDialogTask)this.owner).owner.playing = true;
                ((MessageDialogTask)this.owner).owner.onGameResume();
                return;
            }
            // Mode 2 falls through to the code below, which resumes without setting playing.
            case 2: 
        }
        dialogInterface.dismiss();
        ((MessageDialogTask)this.owner).owner.onGameResume();
    }
}
