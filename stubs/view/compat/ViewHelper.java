package view.compat;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/**
 * Stand-in for the parts of androidx.core's ViewCompat that the tagged view properties use below
 * the API level where the platform holds the property.
 */
final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * androidx gives the view a compat accessibility delegate here, which copies the tagged values
     * into the node info. Below each property's API level the platform node info has no field for
     * it, so the view keeps the delegate it has.
     */
    static void prepareForChange(View view) {
    }

    /** Tells the accessibility services, when on, that the view's state changed (change type flags). */
    static void notifyChange(View view, int changeType) {
        AccessibilityManager manager = (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Always the subtree notice; androidx instead sends an event itself for a live region or
        // shown pane.
        if (manager != null && manager.isEnabled() && view.getParent() != null) {
            view.getParent().notifySubtreeAccessibilityStateChanged(view, view, changeType);
        }
    }
}
