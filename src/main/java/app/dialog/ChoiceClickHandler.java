/*
 * Dispatches a dialog button press by action: it defers to a GameDialogRunner a second later,
 * closes a toast, or closes the battle, settle, missing-item or replace-item dialog while
 * adjusting SnsLibManager state such as pendingState, listMode, playing and isFinished. Except for
 * mode 1, each branch reads the SnsLibManager through the GameDialogRunner target's own target
 * field. requestBattle runs before its dialog is closed, while requestStart in mode 5 runs after.
 */
package app.dialog;

import android.view.View;

import app.battery.ButtonCallback;

/**
 * Button callback. Mode 1 takes a MessageDialogTask as target, all others a GameDialogRunner.
 */
final class ChoiceClickHandler implements ButtonCallback {
    final Object target;
    public final int action;

    @Override
    public final void onClick(View v) {
        switch(action) {
            case 0:
                ((SnsLibManager) ((GameDialogRunner) target).target).handler.postDelayed(new GameDialogRunner(this, 19), 1000L);
                break;
            case 1:
                ((MessageDialogTask) target).owner.toastDialog.dismiss();
                break;
            // requestBattle is issued first, then eventEndDialog is set not dismissable and
            // closed.
            case 2:
                ((SnsLibManager) ((GameDialogRunner) target).target).requestBattle();
                ((SnsLibManager) ((GameDialogRunner) target).target).eventEndDialog.setDismissable(false);
                ((SnsLibManager) ((GameDialogRunner) target).target).eventEndDialog.dismiss();
                break;
            // Same steps as mode 2 but on settleDialog, with pendingState cleared to 0 afterwards.
            case 3:
                ((SnsLibManager) ((GameDialogRunner) target).target).requestBattle();
                ((SnsLibManager) ((GameDialogRunner) target).target).settleDialog.setDismissable(false);
                ((SnsLibManager) ((GameDialogRunner) target).target).settleDialog.dismiss();
                ((SnsLibManager) ((GameDialogRunner) target).target).pendingState = 0;
                break;
            // Closes settleDialog without a battle request or setDismissable call, clears
            // pendingState and sets playing to true.
            case 4:
                ((SnsLibManager) ((GameDialogRunner) target).target).settleDialog.dismiss();
                ((SnsLibManager) ((GameDialogRunner) target).target).pendingState = 0;
                ((SnsLibManager) ((GameDialogRunner) target).target).playing = true;
                break;
            // Steps run in this order: close missingItemDialog, clear pendingState, set listMode
            // to 1, pause, setPhaseIfIdle(1), requestStart, and only then clear isFinished.
            case 5:
                ((SnsLibManager) ((GameDialogRunner) target).target).missingItemDialog.setDismissable(false);
                ((SnsLibManager) ((GameDialogRunner) target).target).missingItemDialog.dismiss();
                ((SnsLibManager) ((GameDialogRunner) target).target).pendingState = 0;
                ((SnsLibManager) ((GameDialogRunner) target).target).listMode = 1;
                ((SnsLibManager) ((GameDialogRunner) target).target).onGamePause();
                ((SnsLibManager) ((GameDialogRunner) target).target).setPhaseIfIdle(1);
                ((SnsLibManager) ((GameDialogRunner) target).target).requestStart();
                ((SnsLibManager) ((GameDialogRunner) target).target).isFinished = false;
                break;
            // Any mode above 5: replaceItemDialog is closed and state cleared with no further request.
            default:
                ((SnsLibManager) ((GameDialogRunner) target).target).replaceItemDialog.setDismissable(true);
                ((SnsLibManager) ((GameDialogRunner) target).target).replaceItemDialog.dismiss();
                ((SnsLibManager) ((GameDialogRunner) target).target).pendingState = 0;
                ((SnsLibManager) ((GameDialogRunner) target).target).isFinished = false;
                break;
        }
    }

    /**
     * target's class must fit mode as the class comment gives, since it is cast on each click
     * rather than here.
     */
    ChoiceClickHandler(Object obj, int mode) {
        action = mode;
        target = obj;
    }
}
