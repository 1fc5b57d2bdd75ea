/*
 * Gives one shared, lazily created instance whose isMainThread call is passed on to a
 * ThreadPoolGate. The holder is volatile and created under double-checked locking, so every caller
 * sees the same fully built object.
 */
package app.threading;

import androidx.activity.result.d_2;

public final class MainThreadChecker extends d_2 {

    private ThreadPoolGate threadChecker = new ThreadPoolGate();

    /**
     * Starts as the same object as threadChecker, and isMainThread reads only this field.
     */
    private ThreadPoolGate activeChecker = threadChecker;

    private static volatile MainThreadChecker instance;

    private MainThreadChecker() {}

    public static MainThreadChecker getInstance() {
        if (instance == null) {
            synchronized (MainThreadChecker.class) {
                if (instance == null) {
                    instance = new MainThreadChecker();
                }
            }
        }
        return instance;
    }

    public final boolean isMainThread() {
        return activeChecker.isMainThread();
    }
}
