package app.notice;

/**
 * The host that SdkController and ActionQueue report to; callers cast it to SnsLibManager.
 */
public interface HostActivity {
}
