/*
 * Runnable posted by ActionClickListener with a 1000 ms delay. Kind 0 clears the item list's
 * isRegistered and closes it, then calls launchHomeApp(2). Any other kind only calls
 * launchHomeApp(3). Both set skipFinish first.
 */
package app.event;

import app.dialog.SnsLibManager;

final class DelayedAction implements Runnable {
    public final int kind;
    final Object owner;

    public DelayedAction(Object paramObject, int paramInt) {
        this.kind = paramInt;
        this.owner = paramObject;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                SnsLibManager.instance.skipFinish = true;
                SnsLibManager.instance.launchHomeApp(3);
                return;
            case 0:
                break;
        }
        ((ItemListAdapter) ((ActionClickListener) owner).owner).isRegistered = false;
        ((ItemListAdapter) ((ActionClickListener) owner).owner).close();
        SnsLibManager.instance.skipFinish = true;
        SnsLibManager.instance.launchHomeApp(2);
    }
}
