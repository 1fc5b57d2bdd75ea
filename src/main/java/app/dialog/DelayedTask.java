package app.dialog;

/**
 * Runs one second after a click or back key. The class of target depends on action: 0 and default
 * take an ItemClickHandler over a DialogActionTask, 1 a BackKeyHandler, 2 and 4 an
 * ItemClickHandler over a GameDialogRunner, 3 a DialogButtonListener. Any other pairing throws
 * ClassCastException.
 */
final class DelayedTask implements Runnable {
    final Object target;
    public final int action;

    @Override
    public final void run() {
        switch(action) {
            case 0:
                // Skipped when settingDialog is null, so there is nothing to tear down. statusDisplay is
                // disposed before moving on with launchHomeApp(6).
                if (((DialogActionTask) ((ItemClickHandler) target).target).owner.settingDialog != null) {
                    ((DialogActionTask) ((ItemClickHandler) target).target).owner.settingDialog.setDismissable(false);
                    ((DialogActionTask) ((ItemClickHandler) target).target).owner.settingDialog.dismiss();
                    if(((DialogActionTask) ((ItemClickHandler) target).target).owner.statusDisplay != null) {
                        ((DialogActionTask) ((ItemClickHandler) target).target).owner.statusDisplay.dispose();
                    }
                    ((DialogActionTask) ((ItemClickHandler) target).target).owner.launchHomeApp(6);
                }
                break;
            case 1:
                if (((BackKeyHandler) target).owner.owner.settingDialog != null) {
                    ((BackKeyHandler) target).owner.owner.settingDialog.setDismissable(false);
                    ((BackKeyHandler) target).owner.owner.settingDialog.dismiss();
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
            // Dismisses missingItemDialog, clears pendingState and flags a reset before launchHomeApp(2).
            // isFinished is cleared last.
            case 3:
                ((SnsLibManager) ((DialogButtonListener) target).owner.target).missingItemDialog.setDismissable(true);
                ((SnsLibManager) ((DialogButtonListener) target).owner.target).missingItemDialog.dismiss();
                ((SnsLibManager) ((DialogButtonListener) target).owner.target).pendingState = 0;
                ((SnsLibManager) ((DialogButtonListener) target).owner.target).skipFinish = true;
                ((SnsLibManager) ((DialogButtonListener) target).owner.target).launchHomeApp(2);
                ((SnsLibManager) ((DialogButtonListener) target).owner.target).isFinished = false;
                break;
            case 4:
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).replaceItemDialog.setDismissable(false);
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).replaceItemDialog.dismiss();
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).pendingState = 0;
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).listMode = 1;
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).onGamePause();
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).setPhaseIfIdle(1);
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).requestStart();
                ((SnsLibManager) ((GameDialogRunner) ((ItemClickHandler) target).target).target).isFinished = false;
                break;
            // Reached by action 5 (ItemClickHandler mode 6) and by any value outside 0..4. It
            // tears down settingErrorDialog the same way action 0 tears down settingDialog.
            default:
                if (((DialogActionTask) ((ItemClickHandler) target).target).owner.settingErrorDialog != null) {
                    ((DialogActionTask) ((ItemClickHandler) target).target).owner.settingErrorDialog.setDismissable(false);
                    ((DialogActionTask) ((ItemClickHandler) target).target).owner.settingErrorDialog.dismiss();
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
