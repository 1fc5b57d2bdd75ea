package view.compat;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

/**
 * Stand-in for androidx.core's WindowInsetsCompat: wraps platform WindowInsets in the insets class
 * of this package that fits the running API level; without platform insets, in the fallback that
 * reports none. Two are equal when their insets report the same.
 */
final class WindowInsetsCompat {

    private final WindowInsetsBase impl;

    private WindowInsetsCompat(WindowInsets windowInsets) {
        if (windowInsets == null) {
            impl = new WindowInsetsBase(this);
        } else if (Build.VERSION.SDK_INT >= 30) {
            impl = new ConsumedInsets(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 29) {
            impl = new InsetAwareInsets(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 28) {
            impl = new DisplayCutoutInsets(this, windowInsets);
        } else {
            impl = new WindowInsetsWrapper(this, windowInsets);
        }
    }

    /** The view is not read: no class here keeps data of the root view. */
    static WindowInsetsCompat toCompat(WindowInsets windowInsets, View view) {
        // Null insets give the fallback here, where androidx's toWindowInsetsCompat throws on
        // null.
        return new WindowInsetsCompat(windowInsets);
    }

    /** The wrapped platform insets, or null for the fallback. */
    WindowInsets toWindowInsets() {
        return impl instanceof WindowInsetsWrapper ? ((WindowInsetsWrapper) impl).platformInsets : null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof WindowInsetsCompat && Objects.equals(impl, ((WindowInsetsCompat) obj).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }
}
