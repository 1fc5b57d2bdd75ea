/*
 * Queued as HintBanner.hideTask on the manager's handler; run is synchronized on this instance.
 */
package app.event;

import app.dialog.SnsLibManager;

/**
 * 提示条使用的延时任务，调用 SnsLibManager 的 postLoadingTask()。
 */
final class GameResumeRunnable implements Runnable {
    @Override
    public final synchronized void run() {
        SnsLibManager.instance.postLoadingTask();
    }
}
