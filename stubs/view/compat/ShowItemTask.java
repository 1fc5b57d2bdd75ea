package view.compat;

import android.view.View;

/**
 * Stand-in for androidx.core's OnApplyWindowInsetsListener: takes the insets a view is given and
 * returns the insets left for its children. Not com.tellenix.hanabi.ShowItemTask.
 */
interface ShowItemTask {

    WindowInsetsCompat dispatch(View view, WindowInsetsCompat insets);
}
