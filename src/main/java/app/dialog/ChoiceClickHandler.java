package app.dialog;

import android.view.View;

import app.battery.ButtonCallback;

/**
 * Button callback. Mode 1 takes a SubDialogTask as target, all others a MainTask.
 */
final class ChoiceClickHandler implements ButtonCallback {
    final Object target;
    public final int action;

    @Override
    public final void onClick(View v) {
        switch(action) {
            case 0:
                ((SnsLibManager) ((MainTask) target).owner).handler.postDelayed(new MainTask(this, 19), 1000L);
                break;
            case 1:
                ((SubDialogTask) target).owner.taskD.dismiss();
                break;
            case 2:
                ((SnsLibManager) ((MainTask) target).owner).requestBattle();
                ((SnsLibManager) ((MainTask) target).owner).taskF.setDismissable(false);
                ((SnsLibManager) ((MainTask) target).owner).taskF.dismiss();
                break;
            case 3:
                ((SnsLibManager) ((MainTask) target).owner).requestBattle();
                ((SnsLibManager) ((MainTask) target).owner).taskE.setDismissable(false);
                ((SnsLibManager) ((MainTask) target).owner).taskE.dismiss();
                ((SnsLibManager) ((MainTask) target).owner).pendingState = 0;
                break;
            case 4:
                ((SnsLibManager) ((MainTask) target).owner).taskE.dismiss();
                ((SnsLibManager) ((MainTask) target).owner).pendingState = 0;
                ((SnsLibManager) ((MainTask) target).owner).canDraw = true;
                break;
            case 5:
                ((SnsLibManager) ((MainTask) target).owner).taskH.setDismissable(false);
                ((SnsLibManager) ((MainTask) target).owner).taskH.dismiss();
                ((SnsLibManager) ((MainTask) target).owner).pendingState = 0;
                ((SnsLibManager) ((MainTask) target).owner).menuX = 1;
                ((SnsLibManager) ((MainTask) target).owner).onGamePause();
                ((SnsLibManager) ((MainTask) target).owner).setPhaseIfIdle(1);
                ((SnsLibManager) ((MainTask) target).owner).requestStart();
                ((SnsLibManager) ((MainTask) target).owner).isFinished = false;
                break;
            // Any mode above 5: taskI is closed and state cleared with no further request.
            default:
                ((SnsLibManager) ((MainTask) target).owner).taskI.setDismissable(true);
                ((SnsLibManager) ((MainTask) target).owner).taskI.dismiss();
                ((SnsLibManager) ((MainTask) target).owner).pendingState = 0;
                ((SnsLibManager) ((MainTask) target).owner).isFinished = false;
                break;
        }
    }

    ChoiceClickHandler(Object obj, int mode) {
        action = mode;
        target = obj;
    }
}
