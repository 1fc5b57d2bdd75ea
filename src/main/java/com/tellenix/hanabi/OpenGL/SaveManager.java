/*
 * Saves game state as a fixed-size array of ints in app data files and restores it into static
 * fields of GameController, GameSettings, HistoryTable, ConstTable and VC_EAGL. The format has no
 * field tags, so saveGame and loadGame must write and read the same fields in the same order.
 * loadGame accepts a save only if its first int is 33, and saveGame writes 33 there only when it
 * is called with turnIndex 33. The static slot picks the file name for both methods, and
 * loadAndSyncStats loads a save and then copies chosen stats into VC_EAGL.scoreBuffer. A separate
 * three-int file counts calls toward a one-time secret unlock.
 */
package com.tellenix.hanabi.OpenGL;

import log.DebugLog;

import com.tellenix.hanabi.GameActivity;

import app.slot.state.GameRenderer;
import app.slot.state.LampController;
import app.slot.state.StatsData;

import game.engine.GameController;
import game.engine.GameSettings;
import game.engine.HistoryTable;
import game.engine.PlayFlags;

import data.ConstTable;

/**
 * Reads and writes the save file as a flat array of little-endian ints. Layout: [0] marker,
 * [1..138] chars 2694..2831, [139] chars[2683], [140..244] 105 stats, [245..324] the 10x8 history
 * table, [325..335] eleven scalar fields, [336] history count, then up to 1024 history entries. The
 * last possible index is 1360, well inside the 2000-int array.
 */
public final class SaveManager {
    /**
     * Picks the save file: 1 and 2 select the A and B files in both directions, while 3 is
     * recognised only by loadGame.
     */
    public static int slot;
    /**
     * Set to true when the counter in seccnt.dat is at its 20000 cap, by incrementSecretCounter or
     * unlockSecret; no code here sets it back to false.
     */
    public static boolean secretReached;
    public static int pendingState;

    /**
     * turnIndex 1 switches to the slot's second file. With skipExtra false, VC_EAGL.check_vcall()
     * can send the read to slot_extra.dat instead. A missing file or a wrong marker returns before
     * any field is assigned, so the current state stays as it was.
     */
    public static void loadGame(int turnIndex, boolean skipExtra) {
        String path = "";
        if (slot == 1) {
            path = "slot0A.dat";
        } else if (slot == 2) {
            path = "slot0B.dat";
        } else if (slot == 3) {
            path = "slot0.dat";
        }
        if (turnIndex == 1) {
            if (slot == 1) {
                path = "slot1A.dat";
            } else if (slot == 2) {
                path = "slot1B.dat";
            } else if (slot == 3) {
                path = "slot1.dat";
            }
        }
        // The name is logged before the extra-file check, so it may not be the file that is
        // actually read.
        DebugLog.debug("continueLoad", "load Filename:" + path);
        if (VC_EAGL.check_vcall() && !skipExtra) {
            path = "slot_extra.dat";
        }
        byte[] buffer = VC_EAGL.readDataFile(path);
        if (buffer == null) {
            return;
        }
        // saveGame always builds 2000 ints, so an 8000-byte file fills this array exactly; len / 4
        // drops any trailing bytes that don't make a whole int.
        int[] ints = new int[2000];
        int len = buffer.length;
        // The save file stores its ints in little-endian order
        for (int i = 0; i < len / 4; i++) {
            int base = i * 4;
            // For example, the bytes 21 00 00 00 decode to 0x21, which is 33, the valid-save
            // marker.
            int value = buffer[base + 0] & 0xFF;
            value |= (buffer[base + 1] & 0xFF) << 8;
            value |= (buffer[base + 2] & 0xFF) << 16;
            value |= (buffer[base + 3] & 0xFF) << 24;
            ints[i] = value;
        }
        // 33 marks a valid save
        if (ints[0] != 33) {
            return;
        }
        // pos advances in exactly the order saveGame advanced its own pos, so any field added on
        // one side must be added at the same place on the other.
        int pos = 1;
        for (int i = 0; i < 0x8A; i++) {
            // Each int is narrowed to a char, which keeps only its low 16 bits.
            ConstTable.chars[2694 + i] = (char) ints[pos++];
        }
        ConstTable.chars[2683] = (char) ints[pos++];
        for (int i = 0; i < 0x69; i++) {
            // saveGame wrote the stat from case i of its switch at this position, so setField gets
            // index i together with that value.
            GameController.stats.setField(i, ints[pos++]);
        }
        for (int row = 0; row < 0x0A; row++) {
            for (int col = 0; col < 8; col++) {
                HistoryTable.history[row][col] = ints[pos++];
            }
        }
        // Booleans are stored as 0 or 1, and any non-zero value reads back as true.
        GameController.settingRandom = ints[pos++] != 0;
        // This reads back as 99 for a save made with skipExtra, and the check at the end of the
        // method turns that into auto mode.
        GameSettings.slotCount = ints[pos++];
        GameController.flashing = ints[pos++] != 0;
        GameController.pendingSound = ints[pos++];
        GameController.isFlipped = ints[pos++] != 0;
        // Both two-element arrays are stored element 0 first, then element 1, as saveGame writes
        // them.
        GameController.touchIds[0] = ints[pos++];
        GameController.touchIds[1] = ints[pos++];
        GameController.animState = ints[pos++];
        GameController.announceX = ints[pos++];
        GameController.announceY[0] = ints[pos++];
        GameController.announceY[1] = ints[pos++];
        int historyCount = ints[pos++];
        // A count above 1024 is clamped to the same cap saveGame uses. The loaded entries replace
        // VC_EAGL.history.
        VC_EAGL.history.clear();
        // A count of zero leaves the history empty; with a count of 1500, only 1024 entries are
        // read, from indices 337 to 1360.
        if (historyCount != 0) {
            int limit = Math.min(historyCount, 1024);
            for (int i = 0; i < limit; i++) {
                VC_EAGL.history.add(ints[pos++]);
            }
        }
        // 99 marks a save made into the extra slot
        if (GameSettings.slotCount == 99) {
            GameController.isAutoMode = true;
            // 5 replaces the 99 marker, so slotCount never stays at 99 after a load. The extra
            // state and debug mode are then restored.
            GameSettings.slotCount = 5;
            GameSettings.loadExtraState(VC_EAGL.appContext);
            GameSettings.restoreDebugMode();
        }
    }

    /**
     * turnIndex is stored as the first int, and loadGame accepts only 33 there. autoSave hands the
     * write to a SaveWriter thread instead of writing before returning. skipExtra sends the write
     * to slot_extra.dat, stores 99 in place of slotCount, and afterwards records validity and
     * extra settings.
     */
    public static void saveGame(int turnIndex, boolean autoSave, boolean skipExtra) {
        String path = "";
        if (slot == 1) {
            path = "slot0A.dat";
        } else if (slot == 2) {
            path = "slot0B.dat";
        }
        // LampController.spare chooses the file: it is copied into lastValue with -1 treated as 0,
        // and 1 selects the second file. loadAndSyncStats later passes the same lastValue to
        // loadGame as its turnIndex.
        LampController.lastValue = LampController.spare;
        if (LampController.lastValue == -1) {
            LampController.lastValue = 0;
        }
        if (LampController.lastValue == 1) {
            if (slot == 1) {
                path = "slot1A.dat";
            } else if (slot == 2) {
                path = "slot1B.dat";
            }
        }
        DebugLog.debug("continueSave", "save Filename:" + path);
        // The array always holds 2000 ints, whatever is saved; the unused tail stays zero, so the
        // file size never changes.
        int[] ints = new int[2000];
        int pos = 1;
        // Passing anything other than 33, such as 0, produces a file that loadGame rejects.
        ints[0] = turnIndex;
        for (int i = 0; i < 0x8A; i++) {
            ints[pos++] = ConstTable.chars[2694 + i];
        }
        ints[pos++] = ConstTable.chars[2683];
        StatsData stats = GameController.stats;
        // Stat i goes to array index 140 + i; for example, credits (case 17) lands at 157.
        for (int i = 0; i < 0x69; i++) {
            int value;
            switch (i) {
                case 0:
                    value = stats.stat0;
                    break;
                case 1:
                    value = stats.payout;
                    break;
                case 2:
                    value = stats.slots[0];
                    break;
                case 3:
                    value = stats.slots[1];
                    break;
                case 4:
                    value = stats.slots[2];
                    break;
                case 5:
                    value = stats.slotsB[0];
                    break;
                case 6:
                    value = stats.slotsB[1];
                    break;
                case 7:
                    value = stats.slotsB[2];
                    break;
                case 8:
                    value = stats.bet;
                    break;
                case 9:
                    value = stats.specialMode;
                    break;
                case 10:
                    value = stats.betCount;
                    break;
                case 11:
                    value = stats.gamesSince;
                    break;
                case 12:
                    value = stats.creditMeter;
                    break;
                case 13:
                    value = stats.bonusKind;
                    break;
                case 14:
                    value = stats.streakCoins;
                    break;
                case 15:
                    value = stats.phase;
                    break;
                case 16:
                    value = stats.bonusBalance;
                    break;
                case 17:
                    value = stats.credits;
                    break;
                case 18:
                    value = stats.chain;
                    break;
                case 19:
                    value = stats.patternFlag;
                    break;
                case 20:
                    value = stats.stat20;
                    break;
                case 21:
                    value = stats.stat21;
                    break;
                case 22:
                    value = stats.specialStop;
                    break;
                case 23:
                    value = stats.stat23;
                    break;
                case 24:
                    value = stats.stat24;
                    break;
                case 25:
                    value = stats.paidCount;
                    break;
                case 26:
                    value = stats.lineMask;
                    break;
                case 27:
                    value = stats.slotsX[0];
                    break;
                case 28:
                    value = stats.slotsX[1];
                    break;
                case 29:
                    value = stats.slotsX[2];
                    break;
                case 30:
                    value = stats.gapCount;
                    break;
                case 31:
                    value = stats.specialId;
                    break;
                case 32:
                    value = stats.premiumStreak;
                    break;
                case 33:
                    value = stats.patternStep;
                    break;
                case 34:
                    value = stats.freeze;
                    break;
                case 35:
                    value = stats.bonusActive;
                    break;
                case 36:
                    value = stats.roleStreak;
                    break;
                case 37:
                    value = stats.nextPhase;
                    break;
                case 38:
                    value = stats.packedStops;
                    break;
                case 39:
                    value = stats.spinFlag;
                    break;
                case 40:
                    value = stats.autoLock;
                    break;
                case 41:
                    value = stats.roleACount;
                    break;
                case 42:
                    value = stats.roleAPaid;
                    break;
                case 43:
                    value = stats.roleDCount;
                    break;
                case 44:
                    value = stats.roleDPaid;
                    break;
                case 45:
                    value = stats.maxGap;
                    break;
                case 46:
                    value = stats.lastModeBits;
                    break;
                case 47:
                    value = stats.extraState;
                    break;
                case 48:
                    value = stats.stat48;
                    break;
                case 49:
                    value = stats.stat49;
                    break;
                case 50:
                    value = stats.enabled;
                    break;
                case 51:
                    value = stats.modeFlag;
                    break;
                case 52:
                    value = stats.stat52;
                    break;
                case 53:
                    value = stats.stat53;
                    break;
                case 54:
                    value = stats.stat54;
                    break;
                case 55:
                    value = stats.stat55;
                    break;
                case 56:
                    value = stats.firstReel;
                    break;
                case 57:
                    value = stats.forceAuto;
                    break;
                case 58:
                    value = stats.stat58;
                    break;
                case 59:
                    value = stats.stat59;
                    break;
                case 60:
                    value = stats.limitBase;
                    break;
                case 61:
                    value = stats.slotsC;
                    break;
                case 62:
                    value = stats.stat62;
                    break;
                case 63:
                    value = stats.maxGamesSince;
                    break;
                case 64:
                    value = stats.maxChain;
                    break;
                case 65:
                    value = stats.maxStreakCoins;
                    break;
                case 66:
                    value = stats.maxRoleStreak;
                    break;
                case 67:
                    value = stats.maxPremiumStreak;
                    break;
                case 68:
                    value = stats.stat68;
                    break;
                case 69:
                    value = stats.normalRoleHits;
                    break;
                case 70:
                    value = stats.premiumRoleHits;
                    break;
                case 71:
                    value = stats.jacGames;
                    break;
                case 72:
                    value = stats.onePanCount;
                    break;
                case 73:
                    value = stats.twoPanCount;
                    break;
                case 74:
                    value = stats.panFlag;
                    break;
                case 75:
                    value = stats.pendingLots;
                    break;
                case 76:
                    value = stats.normalTwoCherry;
                    break;
                case 77:
                    value = stats.bbTwoCherry;
                    break;
                case 78:
                    value = stats.normalFourCherry;
                    break;
                case 79:
                    value = stats.bbFourCherry;
                    break;
                case 80:
                    value = stats.normalParaIce;
                    break;
                case 81:
                    value = stats.normalSkewIce;
                    break;
                case 82:
                    value = stats.lagLeverCount;
                    break;
                case 83:
                    value = stats.bonusLotsOnLagLever;
                    break;
                case 84:
                    value = stats.fromLotBBTo1P;
                    break;
                case 85:
                    value = stats.kanCount;
                    break;
                case 86:
                    value = stats.bonusFrags;
                    break;
                case 87:
                    value = stats.maxGotOnePlay;
                    break;
                case 88:
                    value = stats.tamayaCount;
                    break;
                case 89:
                    value = stats.repType;
                    break;
                case 90:
                    value = stats.bonusScore;
                    break;
                case 91:
                    value = stats.score;
                    break;
                case 92:
                    value = stats.levelCode;
                    break;
                case 93:
                    value = stats.lotCode;
                    break;
                case 94:
                    value = stats.lotFlag;
                    break;
                case 95:
                    value = stats.lotValue;
                    break;
                case 96:
                    value = stats.miscCode;
                    break;
                case 97:
                    value = stats.modeCode;
                    break;
                case 98:
                    value = stats.startValue;
                    break;
                case 99:
                    value = stats.endValue;
                    break;
                case 100:
                    value = stats.pending;
                    break;
                case 101:
                    value = stats.stat101;
                    break;
                case 102:
                    value = stats.coinDiff;
                    break;
                case 103:
                    value = stats.bonusCountC;
                    break;
                case 104:
                    value = stats.speedDiv;
                    break;
                default:
                    // i stays within 0..104 in this loop, so this branch exists only so that value
                    // is definitely assigned.
                    value = 0;
                    break;
            }
            ints[pos++] = value;
        }
        // Row-major order: history[r][c] lands at 245 + 8*r + c, so [2][3] is at 264.
        for (int row = 0; row < 0x0A; row++) {
            for (int col = 0; col < 8; col++) {
                ints[pos++] = HistoryTable.history[row][col];
            }
        }
        ints[pos++] = GameController.settingRandom ? 1 : 0;
        // loadGame recognises this 99 as a save made into the extra slot.
        ints[pos++] = skipExtra ? 99 : GameSettings.slotCount;
        ints[pos++] = GameController.flashing ? 1 : 0;
        ints[pos++] = GameController.pendingSound;
        ints[pos++] = GameController.isFlipped ? 1 : 0;
        ints[pos++] = GameController.touchIds[0];
        ints[pos++] = GameController.touchIds[1];
        ints[pos++] = GameController.animState;
        ints[pos++] = GameController.announceX;
        ints[pos++] = GameController.announceY[0];
        ints[pos++] = GameController.announceY[1];
        // A null history is saved as zero entries. More than 1024 entries is cut to the first 1024,
        // the most GameRenderer keeps.
        int histSize = 0;
        if (VC_EAGL.history != null) {
            histSize = VC_EAGL.history.size();
        }
        if (histSize >= 1024) {
            histSize = 1024;
        }
        ints[pos++] = histSize;
        for (int i = 0; i < histSize; i++) {
            ints[pos++] = VC_EAGL.history.get(i);
        }
        // A synchronous write finishes before the extra-slot steps below; with autoSave, the
        // thread may still be writing when this method returns.
        if (!autoSave) {
            VC_EAGL.writeIntArray(skipExtra ? "slot_extra.dat" : path, ints);
        } else {
            String target = skipExtra ? "slot_extra.dat" : path;
            // ints is not changed after it is passed to SaveWriter, so the thread reads a finished
            // array.
            synchronized (ints) {
                new SaveWriter(target, ints).start();
            }
        }
        if (skipExtra) {
            // slotValid is true only when this save carries the marker that loadGame accepts.
            VC_EAGL.slotValid = turnIndex == 33;
            GameSettings.updateState();
            GameSettings.saveExtraState(VC_EAGL.appContext);
        }
    }

    /**
     * Reloads from the file chosen by LampController.lastValue, then fills VC_EAGL.scoreBuffer
     * from chosen stats before calling VC_EAGL.calculate(). If loadGame returns early, the buffer
     * is filled from the stats already in memory.
     */
    public static void loadAndSyncStats(boolean skipExtra) {
        loadGame(LampController.lastValue, skipExtra);
        // Clearing indices 0..19 leaves the six entries 14..19, which are not set below, at zero
        // instead of values from an earlier call.
        for (int i = 0; i < 20; i++) {
            VC_EAGL.scoreBuffer[i] = 0;
        }
        // Slots are filled in this fixed order, not in stat order: slot 0 takes stat23, slot 1
        // takes stat20, and so on.
        VC_EAGL.scoreBuffer[0] = GameController.stats.stat23;
        VC_EAGL.scoreBuffer[1] = GameController.stats.stat20;
        VC_EAGL.scoreBuffer[2] = GameController.stats.stat21;
        VC_EAGL.scoreBuffer[3] = GameController.stats.stat48;
        VC_EAGL.scoreBuffer[4] = GameController.stats.stat49;
        VC_EAGL.scoreBuffer[5] = GameController.stats.stat59;
        VC_EAGL.scoreBuffer[6] = GameController.stats.stat24;
        VC_EAGL.scoreBuffer[7] = GameController.stats.stat58;
        VC_EAGL.scoreBuffer[8] = GameController.stats.stat55;
        VC_EAGL.scoreBuffer[9] = GameController.stats.stat54;
        VC_EAGL.scoreBuffer[10] = GameController.stats.stat53;
        VC_EAGL.scoreBuffer[11] = GameController.stats.stat52;
        VC_EAGL.scoreBuffer[12] = GameController.stats.stat62;
        VC_EAGL.scoreBuffer[13] = GameController.stats.stat68;
        VC_EAGL.calculate();
    }

    /**
     * Modes 1 and 2 both set phase 1 and differ only in autoGamesLeft (0 or 100); mode 3 uses -1.
     * Only mode 0 clears the pause flag. Any other mode changes nothing.
     */
    public static void setGameMode(int mode) {
        switch (mode) {
            case 0: {
                PlayFlags.phase = 0;
                GameActivity activity = GameRenderer.activity;
                // If the renderer has no activity, the UI post is skipped but the flags still
                // change.
                if (activity != null) {
                    activity.postOnUiThread(false);
                }
                LampController.paused = false;
                break;
            }
            case 1:
            case 2: {
                PlayFlags.phase = 1;
                PlayFlags.autoGamesLeft = mode == 1 ? 0 : 100;
                GameActivity activity = GameRenderer.activity;
                if (activity != null) {
                    activity.postOnUiThread(true);
                }
                break;
            }
            case 3: {
                PlayFlags.phase = 1;
                PlayFlags.autoGamesLeft = -1;
                GameActivity activity = GameRenderer.activity;
                if (activity != null) {
                    activity.postOnUiThread(true);
                }
                break;
            }
        }
    }

    /**
     * Keeps a count of calls in seccnt.dat as {marker 33, count, unlocked flag}. The count stops
     * at 20000. The call that reaches 20000 while the flag is still 0 sets GameController.distance
     * to 1 and unlocks, and each call at the cap sets secretReached.
     */
    public static void incrementSecretCounter() {
        int[] data = new int[3];
        // A missing file is first created with the marker, so the first call counts from 0 to 1.
        if (VC_EAGL.readDataFile("seccnt.dat") == null) {
            data[0] = 33;
            data[1] = 0;
            data[2] = 0;
            VC_EAGL.writeIntArray("seccnt.dat", data);
        }
        byte[] buffer = VC_EAGL.readDataFile("seccnt.dat");
        int len = buffer.length;
        for (int i = 0; i < len / 4; i++) {
            int base = i * 4;
            int value = buffer[base + 0] & 0xFF;
            value |= (buffer[base + 1] & 0xFF) << 8;
            value |= (buffer[base + 2] & 0xFF) << 16;
            value |= (buffer[base + 3] & 0xFF) << 24;
            data[i] = value;
        }
        // If the marker is missing, the file is left unchanged and nothing is counted.
        if (data[0] != 33) {
            return;
        }
        boolean valid = VC_EAGL.slotValid;
        // At 19999 the count becomes 20000; at 20000 it stays there, so repeated calls never push
        // it past the cap.
        if (data[1] < 20000) {
            ++data[1];
        }
        VC_EAGL.writeIntArray("seccnt.dat", data);
        // The third int makes the unlock happen once: unlockSecret writes 1 there, so later calls
        // at the cap skip this branch.
        if (data[1] == 20000 && data[2] == 0) {
            GameController.distance = 1;
            unlockSecret();
        }
        if (data[1] == 20000) {
            secretReached = true;
        }
    }

    /**
     * Writes the counter straight to its cap with the unlocked flag set. Calling this directly
     * therefore skips the rest of the count and stops incrementSecretCounter from unlocking again.
     */
    public static void unlockSecret() {
        boolean valid = VC_EAGL.slotValid;
        VC_EAGL.writeIntArray("seccnt.dat", new int[]{33, 20000, 1});
        secretReached = true;
    }
}
