/*
 * Back key listener: turns the banner off at once and, one second later, lets a DelayedTask in
 * mode 1 tear down settingDialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyHandler implements DialogInterface.OnKeyListener {
    final DialogActionTask owner;

    BackKeyHandler(DialogActionTask obj) {
        owner = obj;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.owner.updateBannerOff();
            owner.owner.handler.postDelayed(new DelayedTask(this, 1), 1000L);
        }
        // Returning false leaves the key to the dialog's default handling as well.
        return false;
    }
}
