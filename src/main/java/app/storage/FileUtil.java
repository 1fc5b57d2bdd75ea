/*
 * Static helpers, mostly for files in the app's private storage: serialized objects and UTF-8 text
 * are written with a disk sync before close and read back, with null returned when a file is
 * missing. encodeValue and decodeValue form a matching pair that turns a boxed Integer, Float,
 * Boolean, String or Long into a one-letter-prefixed string and back. The other methods resolve an
 * activity's parent from the manifest, check a permission together with its app op, copy streams,
 * and parse or format local date strings. Most failures are printed or logged and swallowed rather
 * than thrown, so callers see null, 0 or nothing.
 */
package app.storage;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistryOwner;

import com.tellenix.hanabi.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.dialog.SnsLibManager;

import log.Logger;

public final class FileUtil {
    /**
     * Holds the name, id and tag attribute ids at indexes 0, 1 and 2.
     */
    public static final int[] ATTRS_NAME_ID_TAG = {
            android.R.attr.name,
            android.R.attr.id,
            android.R.attr.tag
    };
    public static final int[] ATTRS_NAME_TAG = {
            android.R.attr.name,
            android.R.attr.tag
    };
    public static int counter;

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone, because the locale does not
     * set the zone, and returns epoch milliseconds. A string that does not match, such as "12:30"
     * alone, is printed and yields 0.
     */
    public static long parseDateMillis(String str) {
        Date parse;
        try {
            parse = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.JAPAN).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            parse = null;
        }
        if (parse != null) {
            return parse.getTime();
        }
        return 0;
    }

    /**
     * Serializes obj into the private file str and replaces any earlier content. The flush and
     * getFD().sync() put the bytes on disk before the streams close. Any failure, including a
     * non-Serializable obj, is only printed, so the caller cannot tell that the write failed.
     */
    public static void writeObjectFile(Context context, Object obj, String str) {
        // Both streams close, in this order, also when a step fails.
        try (FileOutputStream fileOutputStream = context.openFileOutput(str, Context.MODE_PRIVATE);
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
            fileOutputStream.getFD().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back one object written by writeObjectFile, which the caller must cast. A missing file
     * returns null without logging. Any other failure, such as corrupt data or a changed class, is
     * printed and also returns null.
     */
    public static Object readObjectFile(Context context, String str) {
        Object obj = null;
        try (FileInputStream fileInputStream = context.openFileInput(str);
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            obj = objectInputStream.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return obj;
    }

    /**
     * Argument order: the content comes before the file name. The content is written as
     * UTF-8.
     */
    public static void writeString(Context context, String content, String fileName) {
        try {
            // MODE_PRIVATE replaces the file rather than appending, and the sync runs before close
            // so the text is on disk when the method returns.
            FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
            printWriter.append(content);
            printWriter.flush();
            fileOutputStream.getFD().sync();
            printWriter.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logged whether or not the write succeeded.
        SnsLibManager.logMessage("tag:" + fileName);
    }

    /**
     * Reads the whole file in one read sized by available() and decodes it with the platform
     * default charset. A missing file returns null without logging, and other errors are printed
     * and return null.
     */
    public static String readString(Context context, String fileName) {
        String content = null;
        try {
            FileInputStream fileInputStream = context.openFileInput(fileName);
            byte[] bArr = new byte[fileInputStream.available()];
            fileInputStream.read(bArr);
            content = new String(bArr);
            fileInputStream.close();
        } catch (FileNotFoundException e) {
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return content;
    }

    /**
     * Touches an existing private file by moving its modification time forward by 1000 ms, logging
     * the stamp before and after, without writing any data. For example, a stamp of 5000 becomes
     * 6000. A missing file is only logged.
     */
    public static void flush(Context context, String str) {
        String absolutePath = context.getFilesDir().getPath();
        File file = new File(absolutePath + "/" + str);
        long lastModified;
        if (file.exists()) {
            lastModified = file.lastModified();
            SnsLibManager.logMessage("FileName:" + str + "\n更新前タイムスタンプ:" + lastModified);
            file.setLastModified(lastModified + 1000);
            SnsLibManager.logMessage("FileName:" + str + "\n更新後タイムスタンプ:" + file.lastModified());
            return;
        }
        SnsLibManager.logMessage("Exists False FileName:" + str);
    }

    public static void deleteDataFile(Context context, String str) {
        context.deleteFile(str);
        SnsLibManager.logMessage("DeleteData Name:" + str);
    }

    /**
     * Deletes 13 files: useitem0 to useitem3, reserveitem0 to reserveitem3, decideitem0 to
     * decideitem3, and direction.dat. deleteFile returns false for a missing name, so absent files
     * raise no error.
     */
    public static void deleteItemFiles(Context context) {
        for (int i = 0; i < 4; i++) {
            deleteDataFile(context, "useitem" + i);
            deleteDataFile(context, "reserveitem" + i);
            deleteDataFile(context, "decideitem" + i);
        }
        deleteDataFile(context, "direction.dat");
    }

    /**
     * First tries the platform's parentActivityName, then the support meta-data read by
     * getParentActivityName, with the parent resolved in the activity's own package. A parent that
     * has a parent of its own gets a plain component intent, while a top-level parent gets a
     * MAIN/LAUNCHER intent. An unknown own component throws IllegalArgumentException, but an
     * unknown parent is logged and returns null.
     */
    public static Intent getParentActivityIntent(Activity activity) {
        Intent parentActivityIntent = activity.getParentActivityIntent();
        if (parentActivityIntent != null) {
            return parentActivityIntent;
        }
        try {
            String parentActivityIntentFor = getParentActivityName(activity, activity.getComponentName());
            if (parentActivityIntentFor == null) {
                return null;
            }
            ComponentName componentName = new ComponentName(activity, parentActivityIntentFor);
            try {
                return getParentActivityName(activity, componentName) == null
                        ? Intent.makeMainActivity(componentName)
                        : new Intent().setComponent(componentName);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentActivityIntentFor + "' in manifest");
                return null;
            }
        } catch (PackageManager.NameNotFoundException e2) {
            throw new IllegalArgumentException(e2);
        }
    }

    /**
     * Prefixes the value with a type letter so that decodeValue can restore it: 5 becomes "I5",
     * 1.5f becomes "F1.5", true becomes "B1", 7L becomes "L7", and "abc" becomes "Sabc". Types are
     * matched by exact class name. Any other type, a Double for instance, is logged and gives
     * null, and a null obj throws at getClass.
     */
    public static String encodeValue(Object obj) {
        String name = obj.getClass().getName();
        if (name.equals("java.lang.Integer")) {
            return "I" + Integer.toString(((Integer) obj).intValue());
        }
        if (name.equals("java.lang.Float")) {
            return "F" + Float.toString(((Float) obj).floatValue());
        }
        if (name.equals("java.lang.Boolean")) {
            return ((Boolean) obj).booleanValue() ? "B1" : "B0";
        }
        if (name.equals("java.lang.String")) {
            return "S" + ((String) obj);
        }
        if (name.equals("java.lang.Long")) {
            return "L" + Long.toString(((Long) obj).longValue());
        }
        Logger.log("ByteBigArrayUtil ★★★未対応の形式(" + name + ")");
        return null;
    }

    /**
     * Reads the one-letter prefix written by encodeValue and returns the boxed value, or null for
     * an unknown prefix. An empty str throws at substring.
     */
    public static Object decodeValue(String str) {
        String substring = str.substring(0, 1);
        String substring2 = str.substring(1);
        Object value;
        if (substring.equals("I")) {
            value = Integer.valueOf(substring2);
        } else if (substring.equals("F")) {
            value = Float.valueOf(substring2);
        } else if (substring.equals("B")) {
            // Any number other than 0 gives TRUE, so "B1" and "B7" both decode to true. A
            // non-numeric suffix throws NumberFormatException.
            value = Integer.valueOf(substring2).intValue() == 0 ? Boolean.FALSE : Boolean.TRUE;
        } else if (substring.equals("S")) {
            value = String.valueOf(substring2);
        } else if (substring.equals("L")) {
            value = Long.valueOf(substring2);
        } else {
            Logger.log("ByteBigArrayUtil ★★★未対応の形式(type:" + substring + ")");
            value = null;
        }
        return value;
    }

    /**
     * Appends the simple class name, an opening brace and the hex identity hash, for example
     * "Foo{1a2b". Anonymous classes have an empty simple name, so the text after the last dot of
     * the binary name is used instead, such as "Outer$1". A null o appends "null".
     */
    public static void appendObjectDescription(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
            return;
        }
        Class<?> cls = o.getClass();
        String simpleName = cls.getSimpleName();
        if (simpleName.length() <= 0) {
            simpleName = cls.getName();
            int lastIndexOf = simpleName.lastIndexOf('.');
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        sb.append(simpleName);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(o)));
    }

    public static int requireNonNegative(int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        return i;
    }

    public static Object requireNonNull(Object obj, Object obj2) {
        if (obj == null) {
            // The message is String.valueOf(obj2), so a null obj2 gives the message "null".
            throw new NullPointerException(String.valueOf(obj2));
        }
        return obj;
    }

    /**
     * Moves the caller's Calendar forward by hoursToAdd, changing it in place, then formats the
     * result without seconds. For example, 23:30 plus 2 gives 01:30 of the next day. A negative
     * count moves the time back.
     */
    public static String formatHoursLater(Calendar calendar, int hoursToAdd) {
        calendar.add(Calendar.HOUR, hoursToAdd);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.JAPAN).format(calendar.getTime());
    }

    // 親Activityのインテント取得
    public static Intent getParentActivityIntentFor(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        // Unlike getParentActivityIntent, this resolves the parent in componentName's package
        // rather than the caller's, and it passes lookup failures up to the caller.
        String parentActivityName = getParentActivityName(context, componentName);
        if (parentActivityName == null) {
            return null;
        }
        ComponentName componentName2 = new ComponentName(componentName.getPackageName(), parentActivityName);
        return getParentActivityName(context, componentName2) == null ? Intent.makeMainActivity(componentName2) : new Intent().setComponent(componentName2);
    }

    // 親Activity名取得
    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        // The flag set passed to getActivityInfo depends on the API level. The call throws
        // NameNotFoundException when componentName is not in the manifest.
        ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(componentName,
                Build.VERSION.SDK_INT >= 29 ? 269222528 : Build.VERSION.SDK_INT >= 24 ? 787072 : 640);
        String str = activityInfo.parentActivityName;
        if (str != null) {
            return str;
        }
        BaseBundle baseBundle = activityInfo.metaData;
        if (baseBundle == null) {
            return null;
        }
        String string = baseBundle.getString("android.support.PARENT_ACTIVITY");
        // A value starting with '.' is relative to this app's package, so ".Main" in package a.b
        // becomes "a.b.Main".
        return string == null
                ? null
                : string.charAt(0) == '.'
                ? context.getPackageName() + string
                : string;
    }

    // ViewModelStoreOwnerをViewのタグに設定
    public static void setViewModelStoreOwner(View view, ViewModelStoreOwner owner) {
        // Code that reads the tag with this same id gets the owner back; the view only holds a
        // reference to it.
        view.setTag(R.id.view_tree_view_model_store_owner, owner);
    }

    // SavedStateRegistryOwnerをViewのタグに設定
    public static void setSavedStateRegistryOwner(View view, SavedStateRegistryOwner owner) {
        view.setTag(R.id.view_tree_saved_state_registry_owner, owner);
    }

    // 権限チェック
    public static int checkAppOpPermission(Context context, String str) {
        // Returns 0 when the permission is granted and -1 (PERMISSION_DENIED) when it is denied or
        // no package can be found for this uid. Returns -2 when the permission is granted but its
        // app op is not allowed. A permission with no app op counts as granted once
        // checkPermission passes.
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        int checkPermission = context.checkPermission(str, myPid, myUid);
        int i = -1;
        if (checkPermission != -1) {
            String permissionToOp = AppOpsManager.permissionToOp(str);
            if (permissionToOp != null) {
                if (packageName == null) {
                    // When the context has no package name, the first package sharing this uid is
                    // used instead.
                    String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                    if (packagesForUid != null && packagesForUid.length > 0) {
                        packageName = packagesForUid[0];
                    } else {
                        return i;
                    }
                }
                i = -2;
                // noteProxyOpNoThrow returns 0 (MODE_ALLOWED) only when the op is allowed, and it
                // also records the op against the package.
                if (context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(permissionToOp, packageName) == 0) {
                    i = 0;
                }
            } else {
                return 0;
            }
        }
        return i;
    }

    /**
     * Copies in to out in 4096-byte chunks until end of stream and returns the byte count,
     * wrapping whichever stream is not already buffered. Both streams are closed on success or
     * failure, since closing a wrapper closes what it wraps, so the caller must not reuse them.
     * The count is an int and is exact only up to Integer.MAX_VALUE bytes.
     */
    public static int copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        BufferedInputStream bufferedIn = null;
        BufferedOutputStream bufferedOut = null;
        int total = 0;
        try {
            if ((in instanceof BufferedInputStream)) {
                bufferedIn = (BufferedInputStream) in;
            } else {
                bufferedIn = new BufferedInputStream(in);
            }
            if ((out instanceof BufferedOutputStream)) {
                bufferedOut = (BufferedOutputStream) out;
            } else {
                bufferedOut = new BufferedOutputStream(out);
            }
            while (true) {
                int read = bufferedIn.read(buffer, 0, 4096);
                if (-1 == read) {
                    break;
                }
                bufferedOut.write(buffer, 0, read);
                total += read;
            }
            // Flushed here, so a failed last write throws instead of being swallowed by close.
            bufferedOut.flush();
        } finally {
            if (bufferedOut != null) {
                // Errors while closing are ignored, so they cannot replace an exception thrown by
                // the copy.
                try {
                    bufferedOut.close();
                } catch (Exception e) {
                }
            }
            if (bufferedIn != null) {
                try {
                    bufferedIn.close();
                } catch (Exception e) {
                }
            }
        }
        return total;
    }
}
