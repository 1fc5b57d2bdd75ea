/*
 * Runnable that shows a non-cancelable alert on the host manager's activity, titled and worded
 * from an ActionQueue's first and second texts.
 */
package app.dialog;

import android.app.AlertDialog;

import app.notice.ActionQueue;

final class AlertDialogRunnable
implements Runnable {
    final ActionQueue info;
    final SnsLibManager host;

    AlertDialogRunnable(SnsLibManager snsLibManager, ActionQueue actionQueue) {
        this.host = snsLibManager;
        this.info = actionQueue;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
        builder.setTitle(this.info.getFirstText());
        builder.setMessage(this.info.getSecondText());
        builder.setCancelable(false);
        // DialogClickListener mode 0 dismisses the dialog, reports status 6000 and resumes the
        // game. This is the only way to leave the dialog.
        builder.setPositiveButton("OK", new DialogClickListener(this, 0));
        builder.show();
    }
}
