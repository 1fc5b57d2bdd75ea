/*
 * Backs one of two accessibility attributes, selected by mode. The no-arg constructor sets mode 1
 * for the heading flag, and the Class constructor sets mode 0 for the pane title. Both use the
 * View methods from SDK 28 and fall back to the base class's view tag below that.
 */
package view.compat;

import android.text.TextUtils;
import android.view.View;

import com.tellenix.hanabi.R;

final class AccessibilityPaneProperty extends TaggedViewProperty {

    public final int mode;

    @Override
    final boolean valuesDiffer(Object oldValue, Object newValue) {
        boolean flag = false;
        // Mode 0 compares titles as text with TextUtils.equals; any other mode compares booleans,
        // with null counting as false.
        switch (mode) {
            default:
                if (!booleanEquals((Boolean) oldValue, (Boolean) newValue))
                    flag = true;
                break;

            case 0:
                if (!TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue))
                    flag = true;
                break;
        }
        return flag;
    }

    @Override
    final Object readValue(View view) {
        switch (mode) {
            default:
                return Boolean.valueOf(view.isAccessibilityHeading());

            case 0:
                return view.getAccessibilityPaneTitle();
        }
    }

    @Override
    final void writeValue(View view, Object obj) {
        switch (mode) {
            default:
                view.setAccessibilityHeading(((Boolean) obj).booleanValue());
                break;

            case 0:
                view.setAccessibilityPaneTitle((CharSequence) obj);
                break;
        }
    }

    public AccessibilityPaneProperty() {
        // The change flags, 0 for the heading and 8 for the pane title, reach
        // ViewHelper.notifyChange only on the tag fallback path.
        super(R.id.tag_accessibility_heading, Boolean.class, 0, 28);
        mode = 1;
    }

    public AccessibilityPaneProperty(Class type) {
        super(R.id.tag_accessibility_pane_title, type, 8, 28);
        mode = 0;
    }
}
