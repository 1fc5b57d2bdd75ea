package view.compat;

import android.view.View;

/**
 * Stand-in for androidx.core's OnApplyWindowInsetsListener: takes the insets a view is given and
 * returns the insets left for its children.
 */
interface OnApplyWindowInsetsListener {

    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
