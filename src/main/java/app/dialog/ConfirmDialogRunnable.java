/*
 * Shows a non-cancelable notice with one button on the host activity. ConfirmClickListener mode 0
 * reads this runnable's mode later to choose the play type it sets before resuming the game.
 */
package app.dialog;

import android.app.AlertDialog;

final class ConfirmDialogRunnable
implements Runnable {
    final int mode;
    final SnsLibManager host;

    ConfirmDialogRunnable(SnsLibManager snsLibManager, int n) {
        this.host = snsLibManager;
        this.mode = n;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
        // The dialog cannot be cancelled, so the confirm button is the only path that resumes the
        // game.
        builder.setCancelable(false);
        builder.setTitle("\u3054\u6ce8\u610f");
        builder.setMessage("\u30d7\u30ec\u30a4\u4e2d\u30c7\u30fc\u30bf\u304c\u3042\u308b\u305f\u3081\u518d\u958b\u3057\u307e\u3059\u3002\u65b0\u898f\u30d7\u30ec\u30a4\u3092\u59cb\u3081\u308b\u5834\u5408\u306f\u3001\u4e00\u65e6\u7cbe\u7b97\u3057\u3066\u4e0b\u3055\u3044\u3002");
        builder.setPositiveButton("\u78ba\u8a8d", new ConfirmClickListener(this, 0));
        builder.show();
    }
}
