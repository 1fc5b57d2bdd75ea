package app.battery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.Overlay;
import app.slot.state.LampController;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {
    Overlay o;

    @After
    public void stop() {
        o.stop();
    }

    @Test
    public void lowBatteryAlertsThenClosesTheApp() throws Exception {
        o = Overlay.start().game();
        BatteryMonitor monitor = o.sns.batteryMonitor;
        assertTrue(monitor.isBatteryOk());
        o.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
        o.pass(50);
        assertFalse(monitor.isBatteryOk());
        o.pass(100);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        o.pass(10100);
        assertFalse(alert.isShowing());
        assertNull(LampController.display);
    }
}
