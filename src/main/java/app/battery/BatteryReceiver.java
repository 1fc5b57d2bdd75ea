/*
 * Writes the values of each battery broadcast straight into the shared monitor's fields.
 */
package app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Copies level, scale and health of each battery-changed broadcast into the monitor.
 */
final class BatteryReceiver extends BroadcastReceiver
{
    final BatteryMonitor monitor;

    BatteryReceiver(BatteryMonitor monitor)
    {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Missing extras fall back to 0 for level and scale and to BATTERY_HEALTH_UNKNOWN for
        // health, so code that divides level by scale must allow a scale of 0.
        monitor.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        monitor.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        monitor.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
    }
}
