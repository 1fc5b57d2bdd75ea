/*
 * Insets wrapper whose onViewApplied does nothing; CONSUMED wraps the platform
 * WindowInsets.CONSUMED with no view and is built once at class load.
 */
package view.compat;

import android.view.View;
import android.view.WindowInsets;

final class ConsumedInsets extends InsetAwareInsets {

    static final WindowInsetsCompat CONSUMED;

    @Override
    final void onViewApplied(View view) {
    }

    ConsumedInsets(WindowInsetsCompat host, WindowInsets windowInsets) {
        super(host, windowInsets);
    }

    static {
        CONSUMED = WindowInsetsCompat.toCompat(WindowInsets.CONSUMED, null);
    }
}
