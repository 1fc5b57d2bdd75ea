/*
 * Loads debug options from the activity's "ini" shared preferences into a static Properties cache
 * on first use and answers debug and server-type queries from it. The first loadDebugMode call
 * needs a non-null activity. Until debug mode is on, getProperty returns "" rather than the given
 * default.
 */
package app.config;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Properties;

public final class DebugSettings {

    public static Activity activity;
    private static boolean debugEnabled = false;
    public static Properties properties = null;

    public static boolean isDebugOn() {
        boolean flag = true;
        // True only when debugmode is "1" and the trimmed debug property is "1"; loadDebugMode
        // runs first so the cache exists.
        if (!loadDebugMode() || !getProperty("debug", "0").trim().equals("1")) {
            flag = false;
        }
        return flag;
    }

    public static String getProperty(String s, String s1) {
        String s2 = "";
        if (debugEnabled && properties != null) {
            s2 = properties.getProperty(s, s1);
        }
        return s2;
    }

    public static int getServerType() {
        int i = 0;
        // Maps server to 1 for stage, 2 for test and 3 for stab; any other value, or debug mode
        // off, gives 0.
        if (loadDebugMode()) {
            String s = getProperty("server", "");
            if (s.equals("stage"))
                i = 1;
            else if (s.equals("test"))
                i = 2;
            else if (s.equals("stab"))
                i = 3;
        }
        return i;
    }

    public static boolean loadDebugMode() {
        // On the cached path a disabled debug flag makes getProperty yield "", so this returns
        // false.
        if (properties != null) {
            return getProperty("debugmode", "0").equals("1");
        }
        properties = new Properties();
        properties.setProperty("debugmode", "0");
        properties.setProperty("HOST", "");
        properties.setProperty("server", "");
        properties.setProperty("debug", "0");
        // HOST, server and debug are copied only when debugmode is "1"; otherwise the blank
        // defaults above remain.
        SharedPreferences prefs = activity.getSharedPreferences("ini", 0);
        String mode = prefs.getString("debugmode", "0");
        properties.setProperty("debugmode", mode);
        if (mode.equals("1")) {
            debugEnabled = true;
            String s = prefs.getString("HOST", "");
            properties.setProperty("HOST", s);
            s = prefs.getString("server", "");
            properties.setProperty("server", s);
            s = prefs.getString("debug", "");
            properties.setProperty("debug", s);
        } else {
            debugEnabled = false;
        }
        return debugEnabled;
    }
}
