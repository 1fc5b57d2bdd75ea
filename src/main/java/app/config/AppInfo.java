/*
 * Holds process-wide static app fields; the static block runs initDefaults once at class load,
 * which leaves modelNo at 0 and sessionKey null.
 */
package app.config;

public final class AppInfo {

    public static int appId;
    public static String appVersion;
    public static String encodedValue;
    public static String resourceVersion;
    public static int modelNo;
    public static String sessionKey;

    public static void initDefaults() {
        appId = 99;
        appVersion = "";
        resourceVersion = "0.0.0";
        encodedValue = "SECRET_KEY_PLACEHOLDER";
    }

    static {
        initDefaults();
    }
}
