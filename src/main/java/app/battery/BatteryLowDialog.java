/*
 * Runnable that shows a non-cancelable AlertDialog on the monitor's activity, saying the app will
 * close because the battery is at 10% or less. It stores the alert in monitor.lowDialog and
 * schedules DismissRunnable to close it 10 seconds later.
 */
package app.battery;

import android.app.AlertDialog;

import app.dialog.SnsLibManager;

final class BatteryLowDialog implements Runnable
{
    final BatteryMonitor monitor;
    final boolean mReload;
    
    BatteryLowDialog(BatteryMonitor sns)
    {
        this.monitor = sns;
        mReload = false;
    }
    
    @Override
    public final void run()
    {
        if (mReload)
        {
            SnsLibManager.instance.onGamePause();
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this.monitor.activity);
        builder.setTitle("バッテリー残量低下");
        builder.setMessage("バッテリーの残量が10%以下のため、アプリを終了します。\nバッテリーを充電した後、再度アプリを起動してください。");
        builder.setCancelable(false);
        this.monitor.lowDialog = builder.create();
        this.monitor.lowDialog.show();
        SnsLibManager.instance.handler.postDelayed(new DismissRunnable(this), 10000L);
        // Set only when this runs, not when it is posted; from then on, isBatteryOk posts no
        // further alerts.
        this.monitor.warned = true;
    }
}
