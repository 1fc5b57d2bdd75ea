/*
 * Adapts a compat insets listener to the platform View listener. It wraps each platform
 * WindowInsets before calling the callback and unwraps the callback's result.
 */
package view.compat;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

final class InsetsApplyListener implements View.OnApplyWindowInsetsListener {

    final View view;
    final OnApplyWindowInsetsListener callback;
    WindowInsetsCompat lastInsets;

    @Override
    public WindowInsets onApplyWindowInsets(View target, WindowInsets windowInsets) {
        WindowInsetsCompat compat = WindowInsetsCompat.toCompat(windowInsets, target);
        // Below SDK 30 the insets are recorded for the stored view. If they equal the last ones,
        // the callback runs and returns at once, skipping requestApplyInsets, so a repeated
        // delivery does not request another pass.
        if (Build.VERSION.SDK_INT < 30) {
            WindowInsetsHelper.recordInsets(windowInsets, view);
            if (compat.equals(lastInsets))
                return callback.onApplyWindowInsets(target, compat).toWindowInsets();
        }
        lastInsets = compat;
        WindowInsetsCompat result = callback.onApplyWindowInsets(target, compat);
        if (Build.VERSION.SDK_INT >= 30) {
            return result.toWindowInsets();
        } else {
            target.requestApplyInsets();
            return result.toWindowInsets();
        }
    }

    InsetsApplyListener(View targetView, OnApplyWindowInsetsListener listener) {
        view = targetView;
        callback = listener;
        lastInsets = null;
    }
}
