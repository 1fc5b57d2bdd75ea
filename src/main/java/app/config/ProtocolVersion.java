/*
 * Holds static protocol version data. Both numbers start at -1, so isCompatible(i) is false until
 * majorVersion is zero or more and minorVersion is at least i.
 */
package app.config;

public final class ProtocolVersion {

    public static int majorVersion = -1;
    public static int minorVersion = -1;
    public static String versionName;
    public static String host;
    public static String userAgent;

    public static boolean isCompatible(int i) {
        boolean flag = true;
        if (majorVersion < 0 || minorVersion < i) {
            flag = false;
        }
        return flag;
    }

    public static void initDefaults() {
        versionName = "1.0.0";
        userAgent = "";
        host = "";
    }

    static {
        initDefaults();
    }
}
