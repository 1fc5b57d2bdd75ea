/*
 * Creates plain threads for an executor and numbers each one in creation order, so the first is
 * disk_io_0, the next disk_io_1, and so on.
 */
package app.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives each pool thread its own numbered name, so the pool's threads can be told apart.
 */
final class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadId = new AtomicInteger(0);

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // getAndIncrement is atomic, so threads created at the same time still get distinct
        // numbers.
        thread.setName("disk_io_" + threadId.getAndIncrement());
        return thread;
    }
}
