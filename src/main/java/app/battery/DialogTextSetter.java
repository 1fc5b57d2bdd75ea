/*
 * Runnable posted by AnimeDialog.setMessage. It writes the text into the dialog's current message
 * view, then switches that view to a software layer.
 */
package app.battery;

import android.view.View;

final class DialogTextSetter implements Runnable
{
    final AnimeDialog dialog;
    final String text;
    
    DialogTextSetter(AnimeDialog own, String str)
    {
        dialog = own;
        text   = str;
    }
    
    @Override
    public final void run()
    {
        this.dialog.messageText.setText(text);
        this.dialog.messageText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
