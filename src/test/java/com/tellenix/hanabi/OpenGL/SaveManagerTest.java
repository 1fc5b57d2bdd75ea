/*
 * Round-trips SaveManager saves through real files in the Robolectric application's storage. setUp
 * resets the statics that decide file choice and history before every test. fileInts reads a
 * written file back as little-endian ints, so the assertions check exact positions in the saved
 * layout.
 */
package com.tellenix.hanabi.OpenGL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.slot.state.LampController;
import app.slot.state.StatsData;
import game.engine.GameController;
import game.engine.GameSettings;
import game.engine.HistoryTable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveManagerTest {

    @Before
    public void setUp() {
        // VC_EAGL.appContext must be set before any file is read or written. The other statics
        // outlive each test, so they are reset here.
        VC_EAGL.appContext = RuntimeEnvironment.getApplication();
        VC_EAGL.history.clear();
        LampController.display = null;
        LampController.spare = 0;
        SaveManager.slot = 1;
        GameSettings.slotCount = 3;
    }

    private static int[] fileInts(String name) {
        byte[] b = VC_EAGL.readDataFile(name);
        int[] ints = new int[b.length / 4];
        for (int i = 0; i < ints.length; i++) {
            // Each group of four bytes is read with the low byte first. For example, bytes 21 00
            // 00 00 give 33. Trailing bytes that don't make a full int are ignored.
            ints[i] = (b[i * 4] & 0xFF) | (b[i * 4 + 1] & 0xFF) << 8 | (b[i * 4 + 2] & 0xFF) << 16 | (b[i * 4 + 3] & 0xFF) << 24;
        }
        return ints;
    }

    @Test
    public void savedGameLoadsBackCreditsCountersAndHistory() {
        StatsData s = GameController.state;
        s.credits = 77;
        s.stat23 = 1234;
        s.speedDiv = 1;
        HistoryTable.history[0][0] = 2;
        for (int i = 0; i < 1024; i++) VC_EAGL.history.add(i);
        SaveManager.saveGame(33, false, false);
        // The first int of the save is the first argument to saveGame, 33 here.
        assertEquals(2000, fileInts("slot0A.dat").length);
        assertEquals(33, fileInts("slot0A.dat")[0]);

        s.credits = 0;
        s.stat23 = 0;
        s.speedDiv = 0;
        HistoryTable.history[0][0] = -1;
        // Loading twice checks that a second load replaces the state rather than adding to it,
        // which the history size below confirms.
        SaveManager.loadGame(0, true);
        SaveManager.loadGame(0, true);
        assertEquals(77, s.credits);
        assertEquals(1234, s.stat23);
        assertEquals(1, s.speedDiv);
        assertEquals(2, HistoryTable.history[0][0]);
        // All 1024 history ints come back once, the newest included, however often the file is loaded.
        assertEquals(1024, VC_EAGL.history.size());
        assertEquals(1023, (int) VC_EAGL.history.get(1023));
    }

    @Test
    public void everyStatIndexSurvivesASave() {
        // Storing i + 1 keeps every value nonzero, so a field that wasn't saved can't pass as a
        // zero.
        for (int i = 0; i < 105; i++) GameController.state.setField(i, i + 1);
        SaveManager.saveGame(33, false, false);
        int[] first = fileInts("slot0A.dat");
        for (int i = 0; i < 105; i++) GameController.state.setField(i, 0);
        SaveManager.loadGame(0, true);
        SaveManager.saveGame(33, false, false);
        // The 105 values sit in order starting at int 140 of the file, and saving after a load
        // must reproduce the first file exactly.
        for (int i = 0; i < 105; i++) assertEquals(i + 1, first[140 + i]);
        assertArrayEquals(first, fileInts("slot0A.dat"));
    }

    @Test
    public void invalidatedSaveIsNotLoaded() {
        GameController.state.credits = 60;
        // A save whose first int is 0 is skipped by loadGame, so credits keep the 5 set afterward.
        SaveManager.saveGame(0, false, false);
        GameController.state.credits = 5;
        SaveManager.loadGame(0, true);
        assertEquals(5, GameController.state.credits);
    }

    @Test
    public void eventAndSimulationSavesGoToTheirOwnFiles() {
        // With spare set to 1 and slot set to 2, the save goes to slot1B.dat. With the third
        // argument true, it goes to slot_extra.dat.
        LampController.spare = 1;
        SaveManager.slot = 2;
        SaveManager.saveGame(33, false, false);
        assertEquals(33, fileInts("slot1B.dat")[0]);
        SaveManager.saveGame(33, false, true);
        assertEquals(99, fileInts("slot_extra.dat")[326]);
    }

    @Test
    public void secretCounterUnlocksOnceAt20000() {
        SaveManager.secretReached = false;
        SaveManager.incrementSecretCounter();
        // seccnt.dat holds three ints, and one increment raises the second from 0 to 1.
        assertArrayEquals(new int[]{33, 1, 0}, fileInts("seccnt.dat"));
        VC_EAGL.writeIntArray("seccnt.dat", new int[]{33, 19999, 0});
        // Going from 19999 to 20000 sets secretReached and changes the third int from 0 to 1.
        SaveManager.incrementSecretCounter();
        assertTrue(SaveManager.secretReached);
        assertTrue(VC_EAGL.check_security_rcnt());
        assertArrayEquals(new int[]{33, 20000, 1}, fileInts("seccnt.dat"));
    }
}
