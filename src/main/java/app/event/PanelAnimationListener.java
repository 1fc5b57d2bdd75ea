/*
 * Listener whose kind chooses between chaining ShortcutMenu's message animations and handing a
 * shortcut rebuild to the handler.
 */
package app.event;

import app.dialog.SnsLibManager;

/**
 * 快捷面板动画监听器。
 *
 * kind == 0 时处理提示文字动画:
 *   - 动画开始: messagePending=true
 *   - showAnim 完成: 启动 hideAnim 继续隐藏提示文字
 *   - hideAnim 完成: messagePending=false, 文本清空
 * 其他 kind: 动画结束后通过 PanelRefreshRunnable 刷新面板。
 *
 * @see ShortcutMenu  面板主体
 */
final class PanelAnimationListener implements android.view.animation.Animation.AnimationListener {
	public final int kind;
	final ShortcutMenu owner;

	@Override
	public final void onAnimationStart(android.view.animation.Animation anim) {
		switch (kind) {
			case 0: {
				// Runs for showAnim and hideAnim alike, so the flag stays true across the chain
				// until hideAnim ends.
				owner.messagePending = true;
				break;
			}
			default:
				break;
		}
	}

	@Override
	public final void onAnimationEnd(android.view.animation.Animation anim) {
		switch (kind) {
			case 0: {
				if (anim == owner.showAnim) {
					// The start of hideAnim calls back here again.
					owner.messageText.startAnimation(owner.hideAnim);
				}
				if (anim == owner.hideAnim) {
					owner.messageText.setText("");
					owner.messagePending = false;
				}
				break;
			}
			default:
				// Handler.post queues rebuildShortcuts to run on the handler's thread after this
				// callback returns.
				SnsLibManager.instance.handler.post(new PanelRefreshRunnable(this));
				break;
		}
	}

	@Override
	public final void onAnimationRepeat(android.view.animation.Animation anim) {}

	public PanelAnimationListener(ShortcutMenu menu, int kind) {
		this.kind = kind;
		this.owner = menu;
	}
}
