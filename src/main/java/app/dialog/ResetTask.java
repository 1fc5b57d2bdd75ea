/*
 * Shows a blocking dialog for the next Action taken from the controller's secondary queue, which
 * updateEventState fills. For sdk levels 3, 6 and 8 the game is paused first, and the host's
 * dialogCode is copied from net_work_id. The action type picks the buttons. Each listener gets
 * this task, the action and a number that tells it which choice was made. Type 1 and any unknown
 * type fall back to a single app-exit button.
 */
package app.dialog;

import android.app.AlertDialog;

import app.game.listener.GameMethodListener;
import app.notice.Action;

final class ResetTask implements Runnable {
    final SnsLibManager host;

    ResetTask(SnsLibManager host) {
        this.host = host;
    }

    @Override
    public synchronized void run() {
        int sdkLevel = host.sdkLevel;
        if (sdkLevel == 3 || sdkLevel == 6 || sdkLevel == 8) {
            ((GameMethodListener) host.gameHost).pauseGame();
        }
        host.dialogCode = host.net_work_id;
        Action action = host.sdkController.getCurrentAction();
        AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
        // Not cancelable, so only a button press closes the dialog.
        builder.setCancelable(false);
        builder.setTitle(action.getTitle());
        builder.setMessage(action.getMessage());

        switch (action.getType()) {
            case 2:
             // Type 2 prepares the host's items before the exit and site buttons are added.
             host.prepareItems();
                builder.setPositiveButton("アプリ終了", new OptionClickListener(this, action, 1));
                builder.setNegativeButton("サイトへ", new ChoiceClickListener(this, action, 3));
                break;
            case 3:
                builder.setPositiveButton("アプリ終了", new OptionClickListener(this, action, 2));
                builder.setNegativeButton("リトライ", new ChoiceClickListener(this, action, 4));
                break;
            case 4:
                builder.setPositiveButton("アプリ終了", new OptionClickListener(this, action, 3));
                builder.setNeutralButton("リトライ", new ChoiceClickListener(this, action, 5));
                builder.setNegativeButton("サイトへ", new OptionClickListener(this, action, 4));
                break;
            case 5:
                builder.setPositiveButton("アプリ終了", new ChoiceClickListener(this, action, 6));
                builder.setNegativeButton("バージョンアップ", new OptionClickListener(this, action, 5));
                break;
            case 6:
                builder.setPositiveButton("サイトへ", new ChoiceClickListener(this, action, 0));
                break;
            case 7:
                // Type 7 alone uses DialogClickListener, whose constructor gets no action.
                builder.setPositiveButton("確認", new DialogClickListener(this, 2));
                break;
            case 8:
                builder.setPositiveButton("はい", new ChoiceClickListener(this, action, 1));
                builder.setNegativeButton("サイトへ", new OptionClickListener( this, action,0));
                break;
            case 1:
            default:
                builder.setPositiveButton("アプリ終了", new ChoiceClickListener(this, action, 2));
                break;
        }
        builder.show();
    }
}
