/*
 * Reports whether the caller runs on the Android main looper's thread by comparing thread
 * identity. Each instance also builds its own fixed pool of four threads from NamedThreadFactory.
 */
package app.threading;

import android.os.Looper;

import androidx.activity.result.d_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolGate extends d_2 {

    private final Object lock = new Object();

    private final ExecutorService executor;

    public ThreadPoolGate() {
        executor = Executors.newFixedThreadPool(4, new NamedThreadFactory());
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
