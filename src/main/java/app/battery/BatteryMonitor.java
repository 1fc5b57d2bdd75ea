/*
 * Tracks battery state for an activity. The constructor registers a BatteryReceiver built with
 * this monitor for ACTION_BATTERY_CHANGED. isBatteryOk logs the health value, turns the stored
 * level and scale into a whole percentage, and at 10% or less posts one BatteryLowDialog and
 * returns false. unregister removes the receiver.
 */
package app.battery;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.config.DebugSettings;
import app.dialog.SnsLibManager;

public final class BatteryMonitor
{
    /**
     * Set to true by BatteryLowDialog once its alert is shown; it blocks further posts from
     * isBatteryOk.
     */
    boolean warned;
    Activity activity;
    
    float level;
    float scale;
    int health;
    
    Dialog lowDialog;
    
    private BroadcastReceiver receiver = new BatteryReceiver(this);
    
    public final boolean isBatteryOk()
    {
        // In debug mode the check is skipped entirely and always passes.
        if (DebugSettings.isDebugOn())
        {
            SnsLibManager.logMessage("デバッグ : バッテリー非チェック");
            return true;
        }
        
        // Health only affects the log; it never changes the result.
        switch (this.health)
        {
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                SnsLibManager.logMessage("バッテリー状態 : BATTERY_HEALTH_UNKNOWN");
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                SnsLibManager.logMessage("バッテリー状態 : BATTERY_HEALTH_GOOD");
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                SnsLibManager.logMessage("バッテリー状態 : BATTERY_HEALTH_OVERHEAT");
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                SnsLibManager.logMessage("バッテリー状態 : BATTERY_HEALTH_DEAD");
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                SnsLibManager.logMessage("バッテリー状態 : BATTERY_HEALTH_OVER_VOLTAGE");
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                SnsLibManager.logMessage("バッテリー状態 : BATTERY_HEALTH_UNSPECIFIED_FAILURE");
                break;
        }
        
        // The cast truncates: level 21 with scale 200 gives 10.5, which becomes 10 and counts as
        // low. With both fields still 0, 0/0 is NaN and the cast yields 0, so the check also
        // reports low.
        int percentage = (int)(level / scale * 100.0f); 
        SnsLibManager.logMessage("バッテリー残量:" + percentage + "%");
        
        if (percentage <= 10)
        {
            if (!warned)
            {
                SnsLibManager.instance.handler.post(new BatteryLowDialog(this));
            }
            
            return false;
        }
        
        return true;
    }
    
    public BatteryMonitor(Activity activity)
    {
        this.activity = activity;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // intent right after registering.
        this.activity.registerReceiver(this.receiver, intentFilter);
    }
    
    public final void unregister()
    {
        try
        {
            this.activity.unregisterReceiver(this.receiver);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }
}
