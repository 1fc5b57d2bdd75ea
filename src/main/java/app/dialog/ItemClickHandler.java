/*
 * Dispatches a dialog button press by action. Modes 0, 3, 4 and 6 post a DelayedTask one second
 * later, handing this handler over so the task can reach the dialogs; the task mode matches for 0
 * and 4 but is 2 for mode 3 and 5 for mode 6. The other modes act at once on SnsLibManager,
 * closing quitDialog, settleDialog, useItemDialog or gameLimitDialog and resetting fields such as
 * pendingState.
 */
package app.dialog;

import android.view.View;

import app.battery.ButtonCallback;

/**
 * Button callback. Modes 0, 5 and 6 take a DialogActionTask as target, all others a GameDialogRunner.
 */
final class ItemClickHandler implements ButtonCallback {
    final Object target;
    public final int action;

    @Override
    public final void onClick(View v) {
        switch(action) {
            case 0:
                ((DialogActionTask) target).owner.handler.postDelayed(new DelayedTask(this, 0), 1000L);
                break;
            case 1:
                ((SnsLibManager) ((GameDialogRunner) target).target).quitDialog.dismiss();
                break;
            // Closes settleDialog with setDismissable(true) and no battle request, unlike
            // ChoiceClickHandler mode 3, then clears pendingState.
            case 2:
                ((SnsLibManager) ((GameDialogRunner) target).target).settleDialog.setDismissable(true);
                ((SnsLibManager) ((GameDialogRunner) target).target).settleDialog.dismiss();
                ((SnsLibManager) ((GameDialogRunner) target).target).pendingState = 0;
                break;
            case 3:
                ((SnsLibManager) ((GameDialogRunner) target).target).handler.postDelayed(new DelayedTask(this, 2), 1000L);
                break;
            case 4:
                ((SnsLibManager) ((GameDialogRunner) target).target).handler.postDelayed(new DelayedTask(this, 4), 1000L);
                break;
            // Secondary button of useItemDialog: after closing it, pendingState, listMode and
            // shortcutSlot all go back to 0 and isFinished is cleared.
            case 5:
                ((DialogActionTask) target).owner.useItemDialog.setDismissable(true);
                ((DialogActionTask) target).owner.useItemDialog.dismiss();
                ((DialogActionTask) target).owner.pendingState = 0;
                ((DialogActionTask) target).owner.listMode = 0;
                ((DialogActionTask) target).owner.shortcutSlot = 0;
                ((DialogActionTask) target).owner.isFinished = false;
                break;
            case 6:
                ((DialogActionTask) target).owner.handler.postDelayed(new DelayedTask(this, 5), 1000L);
                break;
            // Any mode above 6. pendingState is set to 1 and a start is requested before gameLimitDialog is
            // dismissed.
            default:
                ((SnsLibManager) ((GameDialogRunner) target).target).pendingState = 1;
                ((SnsLibManager) ((GameDialogRunner) target).target).requestStart();
                ((SnsLibManager) ((GameDialogRunner) target).target).gameLimitDialog.setDismissable(false);
                ((SnsLibManager) ((GameDialogRunner) target).target).gameLimitDialog.dismiss();
                break;
        }
    }

    ItemClickHandler(Object obj, int mode) {
        action = mode;
        target = obj;
    }
}
