/*
 * Slot button whose clicks must pass SnsLibManager flags before they reach its click listener.
 */
package app.event;

import android.content.Context;
import android.graphics.Bitmap;

import sys.CustomButton;

import app.dialog.SnsLibManager;

/**
 * 槽位按钮。
 *
 * 继承 CustomButton, 点击时:
 *   - 未启用 → 空闲状态下记录槽位索引并进入阶段 5
 *   - 启用 → 清除按下反馈色, 转发点击事件
 */
final class SlotButton extends CustomButton {
	/**
	 * Stays 0 unless set; it becomes SnsLibManager.shortcutSlot when a disabled slot is clicked.
	 */
	public int slotIndex = 0;

	@Override
	public final void onClick(android.view.View view) {
		if (SnsLibManager.instance.isFinished) {
			return;
		}

		if (!enabled) {
			if (!SnsLibManager.instance.active) {
				return;
			}

			if (SnsLibManager.instance.pendingState == 0) {
				SnsLibManager.instance.shortcutSlot = slotIndex;
				SnsLibManager.instance.onGamePause();
				SnsLibManager.instance.setPhaseIfIdle(5);
				SnsLibManager.instance.showReplaceItemDialog();
				// Once this is set, every SlotButton ignores clicks until isFinished is cleared
				// again.
				SnsLibManager.instance.isFinished = true;
				SnsLibManager.instance.updateBannerOff();
			}
			return;
		}

		// 恢复按下状态的视觉反馈
		setColorFilter(null);
		pressed = false;
		if (clickListener != null) {
			// useAltSound chooses which banner update comes before the forwarded click.
			if (useAltSound) {
				SnsLibManager.instance.updateBannerOff();
			} else {
				SnsLibManager.instance.updateBannerOn();
			}
			clickListener.onClick(view);
		}
	}

	public SlotButton(Context context, Bitmap bitmap) {
		super(context, bitmap, true);
	}
}
