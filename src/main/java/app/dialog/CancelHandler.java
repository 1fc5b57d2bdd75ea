/*
 * Cancel listener that reaches the SnsLibManager through the GameDialogRunner target's own target
 * field and calls updateBannerOn on it.
 */
package app.dialog;

import android.content.DialogInterface;

final class CancelHandler implements DialogInterface.OnCancelListener {
    final Object target;
    public final int mode;

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Every mode turns the banner back on. target must be a GameDialogRunner.
        switch(mode) {
            case 0:
                ((SnsLibManager) ((GameDialogRunner) target).target).updateBannerOn();
                break;
            default:
                ((SnsLibManager) ((GameDialogRunner) target).target).updateBannerOn();
                break;
        }
    }

    /**
     * mode only picks a switch branch; target is not checked here but is cast on each cancel.
     */
    CancelHandler(Object obj, int mode) {
        this.mode = mode;
        target = obj;
    }
}
