/*
 * Checks how VC_EAGL derives rates and ranks from the current StatsData fields and from the
 * lifetime totals in psn.dat. The fields are set first, then initSaveFiles computes both sets.
 * Afterward, reset_log followed by calculate must bring the current figures back to zero.
 */
package com.tellenix.hanabi.OpenGL;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.slot.state.StatsData;
import game.engine.GameController;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VC_EAGLTest {

    @Test
    public void playDataAndLifetimeTotalsGiveRatesAndRanks() {
        StatsData s = GameController.state;
        // Auto mode is switched off before the stats are set.
        GameController.isAutoMode = false;
        s.stat23 = 500; s.stat20 = 5; s.stat21 = 2;
        s.stat48 = 1000; s.stat49 = 1050;   // coins in / out: 105.0% -> rank 4
        s.stat59 = 1900;                    // BB net 1900 over 5 BB: 380.0 -> rank 4
        s.stat24 = 420;                     // best BB -> rank 4
        s.stat58 = 5;                       // 5 flag games over 7 bonuses: 7 -> rank 6
        s.stat55 = 9; s.stat54 = 10;        // 900 per mille -> rank 5
        s.stat53 = 0; s.stat52 = 0;         // no chances -> rate 0, rank 1
        s.stat62 = 1; s.stat68 = 1;         // 1000 -> rank 6
        // Lifetime totals (psn.dat) in the same order: only 10 games, nothing else.
        VC_EAGL.appContext = RuntimeEnvironment.getApplication();
        // psn.dat holds 20 ints, and the write must happen after appContext is set.
        VC_EAGL.writeIntArray("psn.dat", new int[]{10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        VC_EAGL.initSaveFiles();

        // latepace equals stat23 (500), and hist_latepace equals the 10 games in psn.dat.
        assertEquals(500, VC_EAGL.latepace);
        assertEquals(50, VC_EAGL.off_rate);
        assertEquals(1050, VC_EAGL.jamPermille);
        assertEquals(4, VC_EAGL.jam_rank);
        // 1900 over 5 BB is 380.0, which is stored in tenths as 3800.
        assertEquals(3800, VC_EAGL.error_rate);
        assertEquals(4, VC_EAGL.hands_rank);
        assertEquals(4, VC_EAGL.acc_rank);
        assertEquals(7, VC_EAGL.rotation_rate);
        assertEquals(6, VC_EAGL.rotation_rank);
        assertEquals(5, VC_EAGL.arrow_rank);
        assertEquals(1, VC_EAGL.sprite_rank);
        assertEquals(6, VC_EAGL.aroma_rank);
        assertEquals(4, VC_EAGL.total_rank);      // 4+4+4+6+5+1+6 = 30
        assertEquals(10, VC_EAGL.hist_latepace);
        assertEquals(1, VC_EAGL.hist_rotation_rank); // no bonuses: rotation forced to 1
        assertEquals(1, VC_EAGL.hist_total_rank);

        VC_EAGL.reset_log();
        // Recalculating after the reset must give zero games and the lowest total rank, 1.
        VC_EAGL.calculate();
        assertEquals(0, VC_EAGL.latepace);
        assertEquals(1, VC_EAGL.total_rank);
    }
}
