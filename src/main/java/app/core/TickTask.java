/*
 * Runs on each PollScheduler tick and asks the controller's NoticeManager to schedule expiry
 * notices, doing nothing once release has nulled it.
 */
package app.core;

import app.notice.NoticeManager;

final class TickTask implements Runnable {
    final PollScheduler owner;

    public TickTask(PollScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        NoticeManager handler = this.owner.controller.getHandler();
        if (handler != null) {
            handler.scheduleExpiryNotices();
        }
    }
}
