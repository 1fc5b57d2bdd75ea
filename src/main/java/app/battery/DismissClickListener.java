/*
 * Click listener on the style-1 root layout. It dismisses its dialog, which triggers
 * DialogDismissListener.
 */
package app.battery;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
    final AnimeDialog dialog;
    
    DismissClickListener(AnimeDialog own)
    {
        dialog = own;
    }

    @Override
    public final void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
