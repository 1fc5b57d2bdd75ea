/*
 * Checks under Robolectric that the title's Start action sends request 6002, and that the setting
 * number, 0 beforehand, turns nonzero once the reply is parsed and loading is cleared.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.slot.state.LampController;

@RunWith(RobolectricTestRunner.class)
public class PlayTypeTest {
    @Test
    public void titleStartSendsTheBootForTheChosenPlay() throws Exception {
        Overlay o = Overlay.start(null);
        try {
            assertEquals(0, o.sns.sdkController.getSettingNumber());
            // the title's Start button
            o.sns.requestAction(0);
            assertEquals(6002, o.sns.net_work_id);
            // the setting is parsed on the network thread, the reply's handler then clears loading
            o.until(() -> o.sns.sdkController.getSettingNumber() != 0 && !LampController.loading);
        } finally {
            // Stopping in finally tears the harness down even when an assertion or the wait fails.
            o.stop();
        }
    }
}
