package app.dialog;

import android.view.View;

import app.battery.ButtonCallback;

/**
 * Buttons of useItemDialog, owned by a DialogActionTask.
 */
final class ViewClickListener
implements ButtonCallback {
    final DialogActionTask owner;
    public final int mode;

    public ViewClickListener(DialogActionTask dialogActionTask, int n) {
        this.mode = n;
        this.owner = dialogActionTask;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                // Closes useItemDialog, pauses the game, sets phase 1 if idle and requests a new start.
                this.owner.owner.useItemDialog.setDismissable(false);
                this.owner.owner.useItemDialog.dismiss();
                this.owner.owner.pendingState = 0;
                this.owner.owner.onGamePause();
                this.owner.owner.setPhaseIfIdle(1);
                this.owner.owner.requestStart();
                this.owner.owner.isFinished = false;
                return;
            }
            case 0: 
        }
        // replaceItem must read shortcutSlot before it is zeroed below. This mode keeps the game and
        // marks it resumed.
        this.owner.owner.shortcutMenu.useShortcutItem(this.owner.owner.shortcutSlot);
        this.owner.owner.useItemDialog.setDismissable(false);
        this.owner.owner.useItemDialog.dismiss();
        this.owner.owner.pendingState = 0;
        this.owner.owner.isResumed = true;
        this.owner.owner.listMode = 0;
        this.owner.owner.shortcutSlot = 0;
        this.owner.owner.isFinished = false;
    }
}
