package androidx.lifecycle;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The project's own log and temporary-file helper (not androidx API). Log output is written only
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

    /** A new temporary file in the app's cache folder, or null when none can be made. */
    public static File f(Context context) {
        File dir = context.getCacheDir();
        if (dir == null) return null;
        try {
            return File.createTempFile(".font", null, dir);
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the stream into the file; false on any failure. */
    public static boolean c(File file, InputStream in) {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the raw resource into the file; false on any failure. */
    public static boolean b(File file, Resources resources, int id) {
        try (InputStream in = resources.openRawResource(id)) {
            return c(file, in);
        } catch (IOException | Resources.NotFoundException e) {
            return false;
        }
    }
}
