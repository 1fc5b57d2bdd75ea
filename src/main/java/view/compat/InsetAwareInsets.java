/*
 * Cutout-aware insets where inset shrinks the platform insets by the given amounts and wraps the
 * result without a view; setInsets ignores its argument.
 */
package view.compat;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

class InsetAwareInsets extends DisplayCutoutInsets {

    InsetAwareInsets(WindowInsetsCompat host, WindowInsets windowInsets) {
        super(host, windowInsets);
    }

    @Override
    public void setInsets(Insets insets) {
    }

    @Override
    WindowInsetsCompat inset(int left, int top, int right, int bottom) {
        return WindowInsetsCompat.toCompat(platformInsets.inset(left, top, right, bottom), null);
    }
}
