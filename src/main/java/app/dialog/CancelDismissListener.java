package app.dialog;

import android.content.DialogInterface;

/**
 * Mode 0 expects a GameDialogRunner owner (replaceItemDialog from action 5) and only restores the banner and
 * clears isFinished. Any other mode expects a DialogActionTask and also resets useItemDialog and the menu
 * position.
 */
final class CancelDismissListener
implements DialogInterface.OnCancelListener {
    final Object owner;
    public final int mode;

    public CancelDismissListener(Object object, int n) {
        this.mode = n;
        this.owner = object;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.mode) {
            default: {
                ((DialogActionTask)this.owner).owner.useItemDialog.setDismissable(true);
                ((DialogActionTask)this.owner).owner.updateBannerOn();
                ((DialogActionTask)this.owner).owner.listMode = 0;
                ((DialogActionTask)this.owner).owner.shortcutSlot = 0;
                ((DialogActionTask)this.owner).owner.isFinished = false;
                return;
            }
            case 0: 
        }
        ((SnsLibManager)((GameDialogRunner)this.owner).target).updateBannerOn();
        ((SnsLibManager)((GameDialogRunner)this.owner).target).isFinished = false;
    }
}
