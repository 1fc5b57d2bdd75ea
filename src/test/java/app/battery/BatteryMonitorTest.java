/*
 * Starts the app with a save on disk and the battery at 5 percent. It checks that the title shows
 * the low-battery alert and then, after about ten seconds of looper time, has dismissed it and
 * cleared LampController.display.
 */
package app.battery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.Overlay;
import app.slot.state.LampController;
import com.tellenix.hanabi.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {
    Overlay o;

    @After
    public void stop() {
        o.stop();
    }

    @Test
    public void aStartWithASaveAndALowBatteryAlertsThenClosesTheApp() throws Exception {
        o = Overlay.start();
        // the game saves after each game; the player leaves, and starts again at 5 %
        o.sns.rotateSaveFiles(false);
        o.main.pause().stop().destroy();
        o.sns.releaseAll();
        // Clearing these statics lets the assertions below see only what the rebuilt title sets.
        LampController.display = null;
        LampController.activity = null;
        // A sticky broadcast replaces the full battery that Overlay.start sent, so the next start
        // reads 5 of 100.
        o.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 5).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Assigning the new controller to o.main lets the @After stop destroy this activity rather
        // than the destroyed one.
        o.main = Robolectric.buildActivity(MainActivity.class, o.main.getIntent()).setup();
        o.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Overlay.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("バッテリー残量低下"));
        Dialog alert = ShadowDialog.getLatestDialog();
        o.pass(10100);
        assertFalse(alert.isShowing());
        assertNull(LampController.display);
    }
}
