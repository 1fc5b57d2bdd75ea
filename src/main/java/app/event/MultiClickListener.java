/*
 * Dispatches taps by kind. Kinds 0 and 1 cast target to ShortcutMenu and show the title of the
 * tapped slot's used item in an AnimeDialog; any other kind casts target to HintBanner and hides
 * it. The dialog is created once, stored in menu.itemSelector and reused for every slot, and each
 * shown title is followed by updateBannerOff. Neither menu kind does anything unless the menu is
 * enabled and SnsLibManager.pendingState is 0.
 */
package app.event;

import app.battery.AnimeDialog;
import app.dialog.SnsLibManager;
import app.resource.TextPair;

/**
 * 通用点击监听器，通过 kind 区分不同组件的点击行为。
 *
 * kind 含义:
 *   0 = 快捷面板(pendingAction == 2)的槽位图标点击，弹窗显示对应文字
 *   1 = 快捷面板(pendingAction == 0)的槽位图标点击，弹窗显示对应文字
 *   2 = 提示条点击，隐藏后延时执行 hideTask
 *
 * @see ShortcutMenu
 * @see HintBanner
 */
final class MultiClickListener implements android.view.View.OnClickListener {
	public final int kind;
	final Object target;

	@Override
	public final void onClick(android.view.View v) {
		switch (kind) {
			case 0: {
				ShortcutMenu menu = (ShortcutMenu) target;
				// Kind 0 also needs pendingAction 2, and it compares the view against all four
				// icons, so slotIcons must hold at least four entries.
				if (!menu.enabled || menu.pendingAction != 2
						|| SnsLibManager.instance.pendingState != 0) {
					break;
				}

				if (v == menu.slotIcons[0] && menu.usedItems[0] != null) {
					if (menu.itemSelector == null) {
						menu.itemSelector = new AnimeDialog(menu.activity, 1);
					}
					menu.itemSelector.setMessage(menu.usedItems[0].title);
					menu.itemSelector.showDialog();
					SnsLibManager.instance.updateBannerOff();
				}

				if (v == menu.slotIcons[1] && menu.usedItems[1] != null) {
					if (menu.itemSelector == null) {
						menu.itemSelector = new AnimeDialog(menu.activity, 1);
					}
					menu.itemSelector.setMessage(menu.usedItems[1].title);
					menu.itemSelector.showDialog();
					SnsLibManager.instance.updateBannerOff();
				}

				if (v == menu.slotIcons[2] && menu.usedItems[2] != null) {
					if (menu.itemSelector == null) {
						menu.itemSelector = new AnimeDialog(menu.activity, 1);
					}
					menu.itemSelector.setMessage(menu.usedItems[2].title);
					menu.itemSelector.showDialog();
					SnsLibManager.instance.updateBannerOff();
				}

				if (v == menu.slotIcons[3] && menu.usedItems[3] != null) {
					if (menu.itemSelector == null) {
						menu.itemSelector = new AnimeDialog(menu.activity, 1);
					}
					menu.itemSelector.setMessage(menu.usedItems[3].title);
					menu.itemSelector.showDialog();
					SnsLibManager.instance.updateBannerOff();
				}
				break;
			}
			case 1: {
				ShortcutMenu menu = (ShortcutMenu) target;
				// Kind 1 needs pendingAction 0 and a manager that is not stopped, and only icons 0
				// and 1 react.
				if (!menu.enabled || menu.pendingAction != 0
						|| SnsLibManager.instance.pendingState != 0
						|| SnsLibManager.instance.stopped) {
					break;
				}

				if (v == menu.slotIcons[0] && menu.usedItems[0] != null) {
					if (menu.itemSelector == null) {
						menu.itemSelector = new AnimeDialog(menu.activity, 1);
					}
					menu.itemSelector.setMessage(menu.usedItems[0].title);
					menu.itemSelector.showDialog();
					SnsLibManager.instance.updateBannerOff();
				}

				// Icon 1 shows usedItems[1], or usedItems[2] when slot 1 is empty; when both are
				// empty, nothing happens.
				if (v == menu.slotIcons[1]) {
					// This local target hides the field, which still holds the menu.
					TextPair target = menu.usedItems[1];
					if (target != null) {
						if (menu.itemSelector == null) {
							menu.itemSelector = new AnimeDialog(menu.activity, 1);
						}
						menu.itemSelector.setMessage(target.title);
						menu.itemSelector.showDialog();
						SnsLibManager.instance.updateBannerOff();
					} else {
						target = menu.usedItems[2];
						if (target == null) {
							break;
						}
						if (menu.itemSelector == null) {
							menu.itemSelector = new AnimeDialog(menu.activity, 1);
						}
						menu.itemSelector.setMessage(target.title);
						menu.itemSelector.showDialog();
						SnsLibManager.instance.updateBannerOff();
					}
				}
				break;
			}
			// The delay here is 1000 ms, against 4000 ms after showHint.
			default:
				((HintBanner) target).hide();
				SnsLibManager.instance.handler.postDelayed(((HintBanner) target).hideTask, 1000L);
				break;
		}
	}

	public MultiClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
}
