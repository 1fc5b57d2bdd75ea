/*
 * A single-method interface, so a lambda or anonymous class can act as the listener.
 */
package app.battery;

import android.view.View;

/**
 * Click callback of sys.CustomButton, set as its clickListener or disabledClickListener.
 */
public interface ButtonCallback {
    void onClick(View view);
}
