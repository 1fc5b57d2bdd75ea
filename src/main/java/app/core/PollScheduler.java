/*
 * Runs TickTask on one background thread, first after 1 ms and then 1000 ms after each run ends,
 * until stopPolling shuts the executor down. TickTask reaches the controller through the
 * package-visible controller field.
 */
package app.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import log.Logger;

public final class PollScheduler {
    SdkController controller;
    private ScheduledExecutorService executor;
    private ScheduledFuture pollTask;

    public PollScheduler(SdkController controller) {
        this.controller = controller;
        this.pollTask = null;
        this.executor = null;
    }

    public final void startPolling() {
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadScheduledExecutor();
        }
        if (this.executor != null) {
            Logger.log("パネルタイマーセット:1000");
            // Cancel any earlier schedule, so repeated startPolling calls never leave two tick
            // loops running.
            if (this.pollTask != null) {
                this.pollTask.cancel(true);
                this.pollTask = null;
            }
            this.pollTask = this.executor.scheduleWithFixedDelay(new TickTask(this), 1, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public final void stopPolling() {
        if (this.executor != null) {
            Logger.log("タイマー スレッド停止");
            this.executor.shutdown();
            // Nulling the executor lets a later startPolling build a fresh one, since a shut-down
            // executor refuses new tasks.
            this.executor = null;
            this.pollTask = null;
        }
    }
}
