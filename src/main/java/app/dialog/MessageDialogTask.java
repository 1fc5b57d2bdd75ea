/*
 * Shows one of three messages for a SnsLibManager, chosen by mode. Modes 0 and 1 pause the game
 * and show a non-cancelable alert holding the stack trace of the Throwable payload, titled as an
 * evaluation-item or control-code send error, with OK wired to ConfirmClickListener code 1 or 2.
 * Any other mode shows the String payload in one AnimeDialog kept on the owner and rebuilt on
 * reuse. The payload type must match the mode.
 */
package app.dialog;

import android.app.AlertDialog;

import app.battery.AnimeDialog;

final class MessageDialogTask implements Runnable {

	final SnsLibManager owner;
	final Object payload;
	public final int mode;

	public MessageDialogTask(SnsLibManager owner, Object obj, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.payload = obj;
	}

	@Override
	public final void run() {

		switch (mode) {
		case 0: {
			owner.onGamePause();
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
			builder.setTitle("評価項目送信エラー");
			Throwable ex = (Throwable) payload;
			builder.setMessage(SnsLibManager.stackTraceToString(ex));
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new ConfirmClickListener(this, 1));
			builder.show();
			break;
			}
		case 1:{
			owner.onGamePause();
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
			builder.setTitle("制御コード送信エラー");
			Throwable ex = (Throwable) payload;
			builder.setMessage(SnsLibManager.stackTraceToString(ex));
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new ConfirmClickListener(this, 2));
			builder.show();
			break;
			}

		default:
			if (owner.toastDialog == null) {
				owner.toastDialog = new AnimeDialog(owner.activity, 0);
			} else {
				owner.toastDialog.rebuildLayout();
			}
			owner.toastDialog.setMessage((String) payload);
			owner.toastDialog.setPrimaryButton(2, new ChoiceClickHandler(this, 1));
			owner.toastDialog.addPrimaryButton(owner.buildLayoutParams(232, 68, 184, 150, 0, true));
			owner.toastDialog
					.showDialog();
			return;
		}

	}
}
