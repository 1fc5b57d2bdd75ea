package app.dialog;

/**
 * Runs one second after a click or back key. The class of target depends on action: 0 and default
 * take an ItemClickHandler over a DialogActionTask, 1 a BackKeyHandler, 2 and 4 an
 * ItemClickHandler over a MainTask, 3 a ReturnHomeHandler. Any other pairing throws
 * ClassCastException.
 */
final class DelayedTask implements Runnable {
    final Object target;
    public final int action;

    @Override
    public final void run() {
        switch(action) {
            case 0:
                // Skipped when taskA is null, so there is nothing to tear down. statusDisplay is
                // disposed before moving on with launchHomeApp(6).
                if (((DialogActionTask) ((ItemClickHandler) target).target).owner.taskA != null) {
                    ((DialogActionTask) ((ItemClickHandler) target).target).owner.taskA.setDismissable(false);
                    ((DialogActionTask) ((ItemClickHandler) target).target).owner.taskA.dismiss();
                    if(((DialogActionTask) ((ItemClickHandler) target).target).owner.statusDisplay != null) {
                        ((DialogActionTask) ((ItemClickHandler) target).target).owner.statusDisplay.dispose();
                    }
                    ((DialogActionTask) ((ItemClickHandler) target).target).owner.launchHomeApp(6);
                }
                break;
            case 1:
                if (((BackKeyHandler) target).owner.owner.taskA != null) {
                    ((BackKeyHandler) target).owner.owner.taskA.setDismissable(false);
                    ((BackKeyHandler) target).owner.owner.taskA.dismiss();
                    if (((BackKeyHandler) target).owner.owner.statusDisplay != null) {
                        ((BackKeyHandler) target).owner.owner.statusDisplay.dispose();
                    }
                    ((BackKeyHandler) target).owner.owner.launchHomeApp(6);
                }
                break;
            // Flags a reset before launchHomeApp(7).
            case 2:
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).skipFinish = true;
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).launchHomeApp(7);
                break;
            // Dismisses taskH, clears pendingState and flags a reset before launchHomeApp(2).
            // isFinished is cleared last.
            case 3:
                ((SnsLibManager) ((DialogButtonListener) target).owner.target).taskH.setDismissable(true);
                ((SnsLibManager) ((DialogButtonListener) target).owner.target).taskH.dismiss();
                ((SnsLibManager) ((DialogButtonListener) target).owner.target).pendingState = 0;
                ((SnsLibManager) ((DialogButtonListener) target).owner.target).skipFinish = true;
                ((SnsLibManager) ((DialogButtonListener) target).owner.target).launchHomeApp(2);
                ((SnsLibManager) ((DialogButtonListener) target).owner.target).isFinished = false;
                break;
            case 4:
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).taskI.setDismissable(false);
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).taskI.dismiss();
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).pendingState = 0;
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).menuX = 1;
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).onGamePause();
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).setPhaseIfIdle(1);
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).requestStart();
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).isFinished = false;
                break;
            // Reached by action 5 (ItemClickHandler mode 6) and by any value outside 0..4. It
            // tears down taskJ the same way action 0 tears down taskA.
            default:
                if (((DialogActionTask) ((ItemClickHandler) target).target).owner.taskJ != null) {
                    ((DialogActionTask) ((ItemClickHandler) target).target).owner.taskJ.setDismissable(false);
                    ((DialogActionTask) ((ItemClickHandler) target).target).owner.taskJ.dismiss();
                    if(((DialogActionTask) ((ItemClickHandler) target).target).owner.statusDisplay != null) {
                        ((DialogActionTask) ((ItemClickHandler) target).target).owner.statusDisplay.dispose();
                    }
                    ((DialogActionTask) ((ItemClickHandler) target).target).owner.launchHomeApp(6);
                }
                break;
        }
    }

    DelayedTask(Object obj, int mode) {
        action = mode;
        target = obj;
    }
}
