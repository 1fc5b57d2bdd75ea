/*
 * Writes messages to android.util.Log under one fixed tag, unless the two-argument error is given
 * its own tag. Every method checks the shared enabled flag first, so nothing is logged while it is
 * false. log and info both log at info level.
 */
package log;

import android.util.Log;

/** The project's log: quiet unless enabled (debug mode). */
public final class Logger {

    private static final String TAG = "hanabi";

    public static boolean enabled;

    private Logger() {
    }

    public static void log(String msg) {
        if (enabled) Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (enabled) Log.i(TAG, msg);
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }
}
