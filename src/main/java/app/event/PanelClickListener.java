package app.event;

import android.view.View;

import java.util.Objects;

import app.battery.ButtonCallback;
import app.dialog.SnsLibManager;
import app.resource.ShortcutData;
import app.storage.FileUtil;

/**
 * 快捷面板按钮的点击回调。
 *
 * 按 kind 区分:
 *   kind == 0 — 主按钮点击
 *   kind != 0 — slots[index] 点击，读取该槽保存的快捷项后启动对应流程
 */
final class PanelClickListener implements ButtonCallback {
	public final int kind;
	final ShortcutMenu owner;

	@Override
	public final void onClick(View view) {
		// kind 0 only checks primaryButton. requireNonNull throws if SnsLibManager.instance is
		// null.
		switch (kind) {
			case 0:
				if (view == owner.primaryButton) {
					Objects.requireNonNull(SnsLibManager.instance);
				}
				return;
			default:
				// Slot clicks count only while the menu is enabled, pendingAction is 2 and nothing
				// is pending.
				if (!owner.enabled || owner.pendingAction != 2
						|| SnsLibManager.instance.pendingState != 0) {
					return;
				}
				// A view that matches no slot leaves index at -1 and does nothing. If it matched
				// several, the last one would win.
				int index = -1;
				for (int i = 0; i < owner.slots.length; i++) {
					if (view == owner.slots[i]) {
						index = i;
					}
				}
				if (index != -1) {
					// shortcutSlot is set before the file read, so it holds the slot index even when the
					// file is missing.
					SnsLibManager.instance.shortcutSlot = index;
					// The file name is per game and per slot, for example
					// "shortcutitem_<gameId>_2" for slot 2.
					owner.shortcutItems[index] = (ShortcutData) FileUtil.readObjectFile(
							owner.activity,
							"shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + index
					);
					// A missing file and an itemId of 0 are both treated as an empty slot (listMode
					// 2, phase 1).
					if (owner.shortcutItems[index] == null
							|| owner.shortcutItems[index].itemId == 0) {
						SnsLibManager.instance.listMode = 2;
						SnsLibManager.instance.onGamePause();
						SnsLibManager.instance.setPhaseIfIdle(1);
						SnsLibManager.instance.requestStart();
					} else {
						SnsLibManager.instance.isWaitingResponse = false;
						if (owner.shortcutItems[index].count > 0) {
							SnsLibManager.instance.listMode = 1;
							SnsLibManager.instance.onGamePause();
							SnsLibManager.instance.setPhaseIfIdle(6);
							SnsLibManager.instance.showUseItemDialog();
						} else {
							if (SnsLibManager.instance.pendingState != 0) {
								return;
							}
							SnsLibManager.instance.isWaitingResponse = true;
							SnsLibManager.instance.onGamePause();
							SnsLibManager.instance.requestStart();
						}
						// Set only on the two non-empty paths, and skipped by the early return
						// above.
						SnsLibManager.instance.isFinished = true;
					}
				}
				return;
		}
	}

	public PanelClickListener(ShortcutMenu panel, int index) {
		kind = index;
		owner = panel;
	}
}
