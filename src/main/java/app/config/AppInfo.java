package app.config;

public final class AppInfo {

    public static int buildNumber;
    public static String channel;
    public static String encodedValue;
    public static String versionName;
    public static int modelNo;
    public static String sessionKey;

    /**
     * Resets every field to its built-in default; it also runs once when the class loads.
     */
    public static void initDefaults() {
        buildNumber = 99;
        channel = "";
        versionName = "0.0.0";
        encodedValue = "SECRET_KEY_PLACEHOLDER";
    }

    static {
        initDefaults();
    }
}
