package androidx.lifecycle;

import android.util.Log;

/**
 * The project's own log helper (not androidx API). Log output is written only
 * while K (debug) is on. An instance is an entry of the resource list, from one line
 * "name,version,url".
 */
public class x_2 {

    public static boolean K;

    public String name;
    public int version;
    public String url;

    public static void g(String tag, String msg) {
        if (K) Log.d(tag, msg);
    }

    public static void d(String msg) {
        if (K) Log.d("hanabi", msg);
    }

    public static void e(String tag, String msg) {
        if (K) Log.e(tag, msg);
    }
}
