/*
 * Reads the global ADB_ENABLED setting through the activity's content resolver and treats a
 * missing value as 0. isActive is true for any non-zero value, and check returns its negation.
 */
package security;

import android.app.Activity;
import android.provider.Settings;

/**
 * Start-up check of the title screen: the app refuses to run while USB debugging is on.
 */
public class DebugChecker {

    private final Activity activity;

    public DebugChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * True while USB debugging (Settings.Global.ADB_ENABLED) is on.
     */
    public final boolean isActive() {
        return Settings.Global.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    /**
     * False while USB debugging is on; the title then shows its security error and goes no further.
     */
    public final boolean check() {
        return !isActive();
    }
}
