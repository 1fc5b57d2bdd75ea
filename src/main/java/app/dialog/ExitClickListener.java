/*
 * Click handler for exit choices. Both modes dismiss the dialog and finish the host activity. Mode
 * 0 first opens the SDK controller's update URL with a VIEW intent.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ExitClickListener
implements DialogInterface.OnClickListener {
    final SnsLibManager host;
    public final int mode;

    public ExitClickListener(SnsLibManager snsLibManager, int n) {
        this.mode = n;
        this.host = snsLibManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            default: {
                dialogInterface.dismiss();
                this.host.activity.finish();
                return;
            }
            case 0: 
        }
        dialogInterface.dismiss();
        // The update URL is fetched from sdkController when the button is clicked, not when the
        // listener is built.
        Uri uri = Uri.parse(this.host.sdkController.getUpdateUrl());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.host.activity.startActivity(intent);
        this.host.activity.finish();
    }
}
