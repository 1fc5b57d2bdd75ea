/*
 * Click handler for the host's game-limit dialog. It requests a battle through the SnsLibManager
 * held by GameDialogRunner, then marks the dialog non-dismissable and dismisses it.
 */
package app.dialog;

import android.view.View;

import app.battery.ButtonCallback;

final class DismissClickListener implements ButtonCallback {
	public final int mode;
	final GameDialogRunner holder;

	DismissClickListener(GameDialogRunner holder, int mode) {
		this.mode = mode;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		// Every mode value runs the same three steps.
		switch (mode) {
		case 0:
			((SnsLibManager) holder.target).requestBattle();
			((SnsLibManager) holder.target).gameLimitDialog.setDismissable(false);
			((SnsLibManager) holder.target).gameLimitDialog.dismiss();
			break;
		default:
			((SnsLibManager) holder.target).requestBattle();
			((SnsLibManager) holder.target).gameLimitDialog.setDismissable(false);
			((SnsLibManager) holder.target).gameLimitDialog.dismiss();
			break;
		}

	}
}
