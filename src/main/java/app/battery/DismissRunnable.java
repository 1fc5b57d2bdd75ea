/*
 * Delayed task from BatteryLowDialog. It dismisses the dialog currently held in monitor.lowDialog,
 * then calls SnsLibManager.instance.cancelLoad.
 */
package app.battery;

import app.dialog.SnsLibManager;

final class DismissRunnable implements Runnable
{
    final BatteryLowDialog owner;
    
    DismissRunnable(BatteryLowDialog own)
    {
        owner = own;
    }
    
    @Override
    public final void run()
    {
        owner.monitor.lowDialog.dismiss();
        SnsLibManager.instance.cancelLoad();
    }
}
