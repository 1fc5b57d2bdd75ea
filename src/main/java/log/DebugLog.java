/*
 * Forwards debug and error messages to android.util.Log only while the shared enabled flag is
 * true; the one-argument debug uses a fixed tag.
 */
package log;

import android.util.Log;

/** The app's debug log: output is written only while enabled (the title sets it from the debug settings). */
public final class DebugLog {

    public static boolean enabled;

    private DebugLog() {
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void debug(String msg) {
        if (enabled) Log.d("hanabi", msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }
}
