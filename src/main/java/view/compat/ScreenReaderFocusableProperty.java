/*
 * Backs the screen-reader-focusable flag. From SDK 28 it calls the View methods directly; below
 * that the base class keeps a Boolean in a view tag, treats null as false and uses change flags 0.
 */
package view.compat;

import android.view.View;

import com.tellenix.hanabi.R;

final class ScreenReaderFocusableProperty extends TaggedViewProperty {

    @Override
    final boolean valuesDiffer(Object oldValue, Object newValue) {
        return !(booleanEquals((Boolean) oldValue, (Boolean) newValue));
    }

    @Override
    final Object readValue(View view) {
        return Boolean.valueOf(view.isScreenReaderFocusable());
    }

    @Override
    final void writeValue(View view, Object obj) {
        view.setScreenReaderFocusable(((Boolean) obj).booleanValue());
    }

    ScreenReaderFocusableProperty() {
        super(R.id.tag_screen_reader_focusable, Boolean.class, 0, 28);
    }
}
