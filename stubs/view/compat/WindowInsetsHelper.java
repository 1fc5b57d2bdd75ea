package view.compat;

import android.view.View;
import android.view.WindowInsets;

/**
 * Stand-in for androidx.core's ViewCompat.Api21Impl.callCompatInsetAnimationCallback: before API 30
 * it hands the insets to the inset-animation callback that androidx keeps on a view. No class here
 * gives a view such a callback, so there is nothing to hand them to.
 */
final class WindowInsetsHelper {

    private WindowInsetsHelper() {
    }

    static void recordInsets(WindowInsets windowInsets, View view) {
    }
}
