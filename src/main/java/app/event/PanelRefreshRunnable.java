/*
 * Runnable that reaches through the stored PanelAnimationListener to its ShortcutMenu and rebuilds
 * that menu's shortcuts when the handler runs it.
 */
package app.event;

/**
 * 动画结束后投递到 handler 的任务，调用面板的 rebuildShortcuts()。
 *
 * @see ShortcutMenu#rebuildShortcuts
 */
final class PanelRefreshRunnable implements Runnable {
    final PanelAnimationListener owner;

    PanelRefreshRunnable(PanelAnimationListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        owner.owner.rebuildShortcuts();
    }
}
