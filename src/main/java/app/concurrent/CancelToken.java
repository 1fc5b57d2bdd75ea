/*
 * Holds a one-shot cancel flag. Only the first cancel() sets it. That call then runs the captured
 * listener with the monitor released, keeps running true until the listener ends or throws, and
 * wakes waiters either way.
 */
package app.concurrent;

public final class CancelToken {
    private boolean cancelled;
    private boolean running;
    private CancelListener task;

    public final void cancel() {
        CancelListener task;
        synchronized (this) {
            if (this.cancelled) {
                return;
            } else {
                this.cancelled = true;
                this.running = true;
                task = this.task;
            }
        }

        if (task != null) {
            try {
                task.run();
            } catch (Throwable e) {
                // Clear running and wake waiters before rethrowing, so a failing listener does not
                // leave running stuck at true.
                synchronized (this) {
                    this.running = false;
                    notifyAll();
                }
                throw e;
            }
        }

        synchronized (this) {
            this.running = false;
            notifyAll();
        }
    }

    public final boolean isCancelled() {
        synchronized (this) {
            return this.cancelled;
        }
    }
}
