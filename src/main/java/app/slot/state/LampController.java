/*
 * Drives a slot machine's lamp and statistics display from the game engine's state and the flag
 * bytes in ConstTable.table. updateLamps lights the game-start, lot, bonus-flag and lag-lever
 * lamps and sets SlotState to 1. updateHitResult clears that start group, sets SlotState to 2,
 * lights the hit or miss, flash, tamaya and bonus-end lamps, then copies engine counters into
 * statValues. Both write the shared lampFlags array through the fixed event groups built in the
 * static block and push it to display. updateHitResult reads isBonus and isJac as updateLamps
 * assigns them, so it relies on updateLamps having run first.
 */
package app.slot.state;

import android.content.Context;
import android.widget.RelativeLayout;

import log.DebugLog;

import com.tellenix.hanabi.HanabiBaseActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Random;

import data.ConstTable;
import app.core.SessionState;
import app.dialog.SnsLibManager;
import app.stats.GameEvent;
import app.stats.PremiumGetKind;
import app.stats.StatType;
import game.engine.GameController;

/**
 * Keeps everything in static fields, so all callers share one set of lamp flags, status values and
 * game flags.
 */
public final class LampController {
    /**
     * Reset to 0 by updateLamps whenever isBonus or isJac is true; the between-one-game lamps can
     * light only while it is below 2.
     */
    public static int gamesAfterBonus;
    /**
     * Lamp values indexed by GameEvent.getIndex(): 1 lights a lamp and 0 clears it, while the
     * SlotState entry holds 1 or 2. Must be allocated before updateLamps or updateHitResult runs.
     */
    public static int[] lampFlags;
    /**
     * Statistic values indexed by StatType.getIndex(); the end of updateHitResult fills and sends
     * them.
     */
    public static int[] statValues;
    public static int[] extraValues;
    public static int[] counters;
    /**
     * Holds 1 to 4 as chosen by updateMode and returned by getMode.
     */
    private static int mode;
    public static int spare;
    public static boolean enabled = true;
    public static boolean pendingT;
    public static Context appContext;
    /**
     * Receives lamp arrays, status arrays and direction kinds. It must be set before
     * updateHitResult runs, because that method uses it directly.
     */
    public static SnsLibManager display;
    public static HanabiBaseActivity activity;
    public static int selectedIndex = -1;
    public static RelativeLayout overlayLayout;
    public static boolean paused;
    /**
     * Read and written only through getBonusActive and setBonusActive. It is a separate field from
     * the bonusActive counter on GameController.state that updateHitResult tests.
     */
    private static boolean bonusActive;
    /**
     * Passed to updateFlashLamps when ConstTable.table[2827] is nonzero; it selects a slot in that
     * method's flashEvents array.
     */
    public static int flashIndex;
    public static int stepCount;
    public static boolean initialized;
    public static int subMode;
    public static int baseCount;
    public static int extraCount;
    public static int[] configValues;
    public static int globalJacCount;
    public static boolean stateFlag;
    public static boolean resumeFlag;
    /**
     * Assigned at the start of each updateLamps call from GameController.isFlagSet and
     * isFeverMode, then read by updateHitResult.
     */
    public static boolean isJac;
    public static boolean isBonus;
    public static boolean waitFlag;
    public static int pendingValue;
    public static int lastSpin = -1;
    public static boolean visible = true;
    public static int[] reelPositions = new int[3];
    /**
     * Event groups built once in the static block. Each loop that walks one hard-codes the group's
     * size (23, 45, 15 and 36), so resizing a group means changing its loop too.
     */
    private static GameEvent[] F_MAINSTART;
    private static GameEvent[] F_ALLLAMP;
    /**
     * True when the previous updateLamps call saw bit 32 or 64 in the lot byte. updateLamps reads
     * it before overwriting it, so it blocks the between-one-game lamps for the game right after a
     * flagged one.
     */
    private static boolean isAct;
    static final GameEvent[] F_LOTLAMP;
    static final GameEvent[] F_GETLAMP;
    /**
     * Bit set of what was won this game, matched by updateHitResult as 32 RB, 64 BB, 1 two cherry,
     * 2 four cherry, 4 bell, 8 ice and 16 replay, going by the lamps it lights.
     */
    public static int hitCode;
    public static int counter;
    public static int lastValue;
    public static int startKind;
    public static int koyakuTable;
    public static int[] lotTable;
    public static boolean isSpecial;
    public static int spinCount;
    public static boolean jacAvoid;
    public static boolean resetAutoRequest;
    public static boolean ready;
    public static boolean gameActive;
    public static boolean appliDialogOn;
    public static boolean loading;
    public static boolean skipInit;
    public static int transitionState;
    public static int lotCount;
    public static int mode2;
    public static boolean suspended;
    public static SessionState session;

    static {
        // Group cleared at the top of updateHitResult: the game-start, lot, lag-lever,
        // between-one-game and SlotState entries.
        GameEvent[] gameEventArr = new GameEvent[23];
        gameEventArr[0] = GameEvent.OnGameStart;
        GameEvent gameEvent = GameEvent.OnLotNone;
        gameEventArr[1] = gameEvent;
        GameEvent gameEvent2 = GameEvent.OnLotRep;
        gameEventArr[2] = gameEvent2;
        GameEvent gameEvent3 = GameEvent.OnLotBel;
        gameEventArr[3] = gameEvent3;
        GameEvent gameEvent4 = GameEvent.OnLotIce;
        gameEventArr[4] = gameEvent4;
        GameEvent gameEvent5 = GameEvent.OnLotTwoChe;
        gameEventArr[5] = gameEvent5;
        GameEvent gameEvent6 = GameEvent.OnLotFourChe;
        gameEventArr[6] = gameEvent6;
        gameEventArr[7] = GameEvent.OnLotBB;
        gameEventArr[8] = GameEvent.OnLotRB;
        GameEvent gameEvent9 = GameEvent.OnLotNonBB;
        gameEventArr[9] = gameEvent9;
        GameEvent gameEvent10 = GameEvent.OnLotBelBB;
        gameEventArr[10] = gameEvent10;
        GameEvent gameEvent11 = GameEvent.OnLotIceBB;
        gameEventArr[11] = gameEvent11;
        GameEvent gameEvent12 = GameEvent.OnLotTwoCheBB;
        gameEventArr[12] = gameEvent12;
        GameEvent gameEvent13 = GameEvent.OnLotFourCheBB;
        gameEventArr[13] = gameEvent13;
        GameEvent gameEvent14 = GameEvent.OnLotRepBB;
        gameEventArr[14] = gameEvent14;
        GameEvent gameEvent15 = GameEvent.OnLotRepJac;
        gameEventArr[15] = gameEvent15;
        GameEvent gameEvent16 = GameEvent.OnLotNonJac;
        gameEventArr[16] = gameEvent16;
        GameEvent gameEvent17 = GameEvent.OnLotRepRB;
        gameEventArr[17] = gameEvent17;
        gameEventArr[18] = GameEvent.OnLagLev;
        gameEventArr[19] = GameEvent.OnBnsBetweenOneGame;
        gameEventArr[20] = GameEvent.OnBnsBetweenOneGameToBB;
        gameEventArr[21] = GameEvent.OnBnsBetweenOneGameToRB;
        gameEventArr[22] = GameEvent.SlotState;
        F_MAINSTART = gameEventArr;
        // Group of 45 lamps cleared at the top of updateLamps: get, miss, bonus-end, flash and
        // tamaya entries.
        GameEvent[] gameEventArr2 = new GameEvent[45];
        gameEventArr2[0] = GameEvent.OnGetNone;
        GameEvent gameEvent23 = GameEvent.OnGetRep;
        gameEventArr2[1] = gameEvent23;
        GameEvent gameEvent24 = GameEvent.OnMisRep;
        gameEventArr2[2] = gameEvent24;
        GameEvent gameEvent25 = GameEvent.OnGetBel;
        gameEventArr2[3] = gameEvent25;
        GameEvent gameEvent26 = GameEvent.OnMisBel;
        gameEventArr2[4] = gameEvent26;
        GameEvent gameEvent27 = GameEvent.OnGetParIce;
        gameEventArr2[5] = gameEvent27;
        GameEvent gameEvent28 = GameEvent.OnMisParIce;
        gameEventArr2[6] = gameEvent28;
        GameEvent gameEvent29 = GameEvent.OnGetSkewIce;
        gameEventArr2[7] = gameEvent29;
        GameEvent gameEvent30 = GameEvent.OnMisSkewIce;
        gameEventArr2[8] = gameEvent30;
        GameEvent gameEvent31 = GameEvent.OnGetTwoChe;
        gameEventArr2[9] = gameEvent31;
        GameEvent gameEvent32 = GameEvent.OnMisTwoChe;
        gameEventArr2[10] = gameEvent32;
        GameEvent gameEvent33 = GameEvent.OnGetFourChe;
        gameEventArr2[11] = gameEvent33;
        GameEvent gameEvent34 = GameEvent.OnMisFourChe;
        gameEventArr2[12] = gameEvent34;
        GameEvent gameEvent35 = GameEvent.OnGetBB;
        gameEventArr2[13] = gameEvent35;
        GameEvent gameEvent36 = GameEvent.OnEndBB;
        gameEventArr2[14] = gameEvent36;
        GameEvent gameEvent37 = GameEvent.OnGetRB;
        gameEventArr2[15] = gameEvent37;
        GameEvent gameEvent38 = GameEvent.OnEndRB;
        gameEventArr2[16] = gameEvent38;
        GameEvent gameEvent39 = GameEvent.OnEndNoJacBB;
        gameEventArr2[17] = gameEvent39;
        GameEvent gameEvent40 = GameEvent.OnEndOneJacBB;
        gameEventArr2[18] = gameEvent40;
        GameEvent gameEvent41 = GameEvent.OnEndTwoJacBB;
        gameEventArr2[19] = gameEvent41;
        GameEvent gameEvent42 = GameEvent.OnGetNonBB;
        gameEventArr2[20] = gameEvent42;
        GameEvent gameEvent43 = GameEvent.OnGetBelBB;
        gameEventArr2[21] = gameEvent43;
        GameEvent gameEvent44 = GameEvent.OnMisBelBB;
        gameEventArr2[22] = gameEvent44;
        GameEvent gameEvent45 = GameEvent.OnGetIceBB;
        gameEventArr2[23] = gameEvent45;
        GameEvent gameEvent46 = GameEvent.OnMisIceBB;
        gameEventArr2[24] = gameEvent46;
        GameEvent gameEvent47 = GameEvent.OnGetTwoCheBB;
        gameEventArr2[25] = gameEvent47;
        GameEvent gameEvent48 = GameEvent.OnMisTwoCheBB;
        gameEventArr2[26] = gameEvent48;
        GameEvent gameEvent49 = GameEvent.OnGetFourCheBB;
        gameEventArr2[27] = gameEvent49;
        GameEvent gameEvent50 = GameEvent.OnMisFourCheBB;
        gameEventArr2[28] = gameEvent50;
        GameEvent gameEvent51 = GameEvent.OnGetRepNmlBB;
        gameEventArr2[29] = gameEvent51;
        GameEvent gameEvent52 = GameEvent.OnGetRepRevBB;
        gameEventArr2[30] = gameEvent52;
        GameEvent gameEvent53 = GameEvent.OnMisRepBBHnb;
        gameEventArr2[31] = gameEvent53;
        GameEvent gameEvent54 = GameEvent.OnMisRepBBDon;
        gameEventArr2[32] = gameEvent54;
        GameEvent gameEvent55 = GameEvent.OnGetRepJac;
        gameEventArr2[33] = gameEvent55;
        GameEvent gameEvent56 = GameEvent.OnGetNonJac;
        gameEventArr2[34] = gameEvent56;
        GameEvent gameEvent57 = GameEvent.OnGetRepRB;
        gameEventArr2[35] = gameEvent57;
        gameEventArr2[36] = GameEvent.OnFlashNone;
        gameEventArr2[37] = GameEvent.OnFlashBreeze;
        gameEventArr2[38] = GameEvent.OnFlashRocket;
        gameEventArr2[39] = GameEvent.OnFlashHnb2;
        gameEventArr2[40] = GameEvent.OnFlashShidare2;
        gameEventArr2[41] = GameEvent.OnFlashHnb1;
        gameEventArr2[42] = GameEvent.OnFlashShidare1;
        gameEventArr2[43] = GameEvent.OnFlashTri;
        gameEventArr2[44] = GameEvent.OnTamayaLmp;
        F_ALLLAMP = gameEventArr2;
        // Starting false lets the first updateLamps call light the between-one-game lamps if its
        // other conditions hold.
        isAct = false;
        // Lot lamps that setLotLamp switches as one group. OnLotBB and OnLotRB are left out, so
        // setLotLamp never touches them and updateLamps sets them on their own.
        GameEvent[] gameEventArr3 = {gameEvent5, gameEvent6, gameEvent3, gameEvent4, gameEvent2, gameEvent, gameEvent12, gameEvent13, gameEvent10, gameEvent11, gameEvent14, gameEvent9, gameEvent15, gameEvent16, gameEvent17};
        F_LOTLAMP = gameEventArr3;
        // Get and miss lamps that setGetLamp switches as one group, including the bonus-end lamps.
        // Flash and tamaya lamps are not in it, so updateHitResult sets those separately.
        GameEvent[] gameEventArr5 = {GameEvent.OnGetNone, gameEvent23, gameEvent25, gameEvent26, gameEvent27, gameEvent28, gameEvent29, gameEvent30, gameEvent31, gameEvent32, gameEvent33, gameEvent34, gameEvent35, gameEvent36, gameEvent37, gameEvent38, gameEvent39, gameEvent40, gameEvent41, gameEvent42, gameEvent43, gameEvent44, gameEvent45, gameEvent46, gameEvent47, gameEvent48, gameEvent49, gameEvent50, gameEvent51, gameEvent52, gameEvent53, gameEvent54, gameEvent55, gameEvent56, gameEvent57, gameEvent24};
        F_GETLAMP = gameEventArr5;
        hitCode = 0;
    }

    /**
     * Rebuilds the start-of-game lamps from the lot byte and the engine's fever and flag modes,
     * queues directions for bonus and lag-lever events, and sends lampFlags to display.
     */
    public static void updateLamps() {
        boolean rbFlagged;
        boolean bbFlagged;
        boolean bonusFlagged;
        GameEvent gameEvent;
        GameEvent gameEvent2 = GameEvent.OnLagLev;
        GameEvent gameEvent3 = GameEvent.OnBnsBetweenOneGame;
        GameEvent gameEvent4 = GameEvent.OnBnsBetweenOneGameToRB;
        GameEvent gameEvent5 = GameEvent.OnBnsBetweenOneGameToBB;
        // Bits 32 and 64 of this byte are treated as the RB and BB flags, and bits 1 to 16 pick
        // the lot lamp below.
        char returnJacFlags = ConstTable.table[2782];
        isJac = GameController.isFlagSet();
        isBonus = GameController.isFeverMode();
        if ((returnJacFlags & 32) != 0) {
            rbFlagged = true;
        } else {
            rbFlagged = false;
        }
        if ((returnJacFlags & 64) != 0) {
            bbFlagged = true;
        } else {
            bbFlagged = false;
        }
        // Clears every F_ALLLAMP lamp, so the get, flash and end lamps left over from the previous
        // result are off before the new game.
        for (int i = 0; i < 45; i++) {
            lampFlags[F_ALLLAMP[i].getIndex()] = 0;
        }
        lampFlags[GameEvent.SlotState.getIndex()] = 1;
        lampFlags[GameEvent.OnGameStart.getIndex()] = 1;
        if (!bbFlagged && !rbFlagged) {
            bonusFlagged = false;
        } else {
            bonusFlagged = true;
        }
        StatsData gameState = GameController.state;
        // The between-one-game lamps light only when four conditions all hold: a bonus is flagged,
        // gamesAfterBonus is below 2, the previous call saw no flag, and stat20 + stat21 is above
        // 0. Example: RB flagged, gamesAfterBonus 1, isAct false, stat20 0 and stat21 1 lights
        // OnBnsBetweenOneGame and its RB variant.
        if (!bonusFlagged || !(gamesAfterBonus < 2) || !(!isAct) || !(gameState.stat20 + gameState.stat21 > 0)) {
            lampFlags[gameEvent3.getIndex()] = 0;
            lampFlags[gameEvent5.getIndex()] = 0;
            lampFlags[gameEvent4.getIndex()] = 0;
        } else {
            lampFlags[gameEvent3.getIndex()] = 1;
            // When both flag bits are set, BB wins here because bbFlagged is tested first.
            if (bbFlagged) {
                display.addDirection(PremiumGetKind.GetBBOnAFlag.getIndex() + 1);
                lampFlags[gameEvent5.getIndex()] = 1;
                lampFlags[gameEvent4.getIndex()] = 0;
            } else {
                display.addDirection(PremiumGetKind.GetRBOnAFlag.getIndex() + 1);
                lampFlags[gameEvent5.getIndex()] = 0;
                lampFlags[gameEvent4.getIndex()] = 1;
            }
        }
        // Being inside a bonus or JAC restarts the count that gates the between-one-game lamps.
        if (isBonus || isJac) {
            gamesAfterBonus = 0;
        }
        GameEvent gameEvent6 = GameEvent.OnLotBB;
        GameEvent gameEvent7 = GameEvent.OnLotRB;
        char returnLotFlags = ConstTable.table[2782];
        // Bits are tested from 1 upward and the first set bit wins, so a byte of 5 lights only the
        // two-cherry lot lamp. A mode combination with no matching case calls no setLotLamp and
        // keeps the previous lot lamps; bit 1 with isBonus and isJac both true is one such case.
        if ((returnLotFlags & 1) != 0) {
            if (!isBonus) {
                gameEvent = GameEvent.OnLotTwoChe;
                setLotLamp(gameEvent);
            } else if (isBonus && !isJac) {
                gameEvent = GameEvent.OnLotTwoCheBB;
                setLotLamp(gameEvent);
            }
        } else if ((returnLotFlags & 2) != 0) {
            if (!isBonus) {
                gameEvent = GameEvent.OnLotFourChe;
                setLotLamp(gameEvent);
            } else if (isBonus && !isJac) {
                gameEvent = GameEvent.OnLotFourCheBB;
                setLotLamp(gameEvent);
            }
        } else if ((returnLotFlags & 4) != 0) {
            if (!isBonus) {
                gameEvent = GameEvent.OnLotBel;
                setLotLamp(gameEvent);
            } else if (isBonus && !isJac) {
                gameEvent = GameEvent.OnLotBelBB;
                setLotLamp(gameEvent);
            }
        } else if ((returnLotFlags & 8) != 0) {
            if (!isBonus) {
                gameEvent = GameEvent.OnLotIce;
                setLotLamp(gameEvent);
            } else if (isBonus && !isJac) {
                gameEvent = GameEvent.OnLotIceBB;
                setLotLamp(gameEvent);
            }
        } else if ((returnLotFlags & 16) != 0) {
            if (!isBonus && !isJac) {
                gameEvent = GameEvent.OnLotRep;
                setLotLamp(gameEvent);
            } else if (isBonus && !isJac) {
                gameEvent = GameEvent.OnLotRepBB;
                setLotLamp(gameEvent);
            } else if (isBonus && isJac) {
                gameEvent = GameEvent.OnLotRepJac;
                setLotLamp(gameEvent);
            } else if (isJac) {
                gameEvent = GameEvent.OnLotRepRB;
                setLotLamp(gameEvent);
            }
        } else if (!isBonus && !isJac) {
            // A bonus flag leaves the lot lamps untouched
            if ((returnLotFlags & 32) == 0 && (returnLotFlags & 64) == 0) {
                gameEvent = GameEvent.OnLotNone;
                setLotLamp(gameEvent);
            }
        } else {
            if (isBonus && !isJac) {
                gameEvent = GameEvent.OnLotNonBB;
            } else if (isBonus && isJac) {
                gameEvent = GameEvent.OnLotNonJac;
            } else {
                // Max matches no entry in F_LOTLAMP, so setLotLamp clears all 15 lot lamps; this
                // happens when isJac is true without isBonus.
                gameEvent = GameEvent.Max;
            }
            setLotLamp(gameEvent);
        }
        // RB is tested before BB here, the reverse of the between-one-game check above, so a byte
        // with both bits lights only OnLotRB.
        if ((returnLotFlags & 32) != 0) {
            isAct = true;
            lampFlags[gameEvent7.getIndex()] = 1;
            lampFlags[gameEvent6.getIndex()] = 0;
            display.addDirection(PremiumGetKind.GetRB.getIndex() + 1);
        } else if ((returnLotFlags & 64) != 0) {
            isAct = true;
            lampFlags[gameEvent6.getIndex()] = 1;
            lampFlags[gameEvent7.getIndex()] = 0;
            display.addDirection(PremiumGetKind.GetBB.getIndex() + 1);
        } else {
            isAct = false;
            lampFlags[gameEvent7.getIndex()] = 0;
            lampFlags[gameEvent6.getIndex()] = 0;
        }
        // mapLotCode writes this same value, 19, at this index for code 120004. Here it counts a
        // lag-lever game and lights its lamp.
        if (ConstTable.table[2829] == 19) {
            StatsData stats = GameController.state;
            stats.lagLeverCount++;
            display.addDirection(PremiumGetKind.GetLagLever.getIndex() + 1);
            lampFlags[gameEvent2.getIndex()] = 1;
        } else {
            lampFlags[gameEvent2.getIndex()] = 0;
        }
        if (display != null && lampFlags != null) {
            display.applyServerData(lampFlags);
        }
    }

    /**
     * Lights the result lamps for the stopped reels and updates engine counters tied to specific
     * hits. It then pushes both lampFlags and a freshly filled statValues array to display.
     */
    public static void updateHitResult() {
        int i;
        GameEvent gameEvent;
        GameEvent gameEvent2;
        SnsLibManager snsLibManager;
        PremiumGetKind premiumGetKind;
        GameEvent gameEvent3;
        // SlotState becomes 2 here, against 1 in updateLamps.
        for (int i2 = 0; i2 < 23; i2++) {
            lampFlags[F_MAINSTART[i2].getIndex()] = 0;
        }
        lampFlags[GameEvent.SlotState.getIndex()] = 2;
        GameEvent gameEvent4 = GameEvent.OnMisRepBBHnb;
        GameEvent gameEvent5 = GameEvent.OnTamayaLmp;
        // 3x3 grid of symbol indexes, iArr[reel][row], used by the ice-miss test below.
        int[][] iArr = (int[][]) Array.newInstance(Integer.TYPE, 3, 3);
        char f_flags = ConstTable.table[2782];
        DebugLog.debug("Global", "HitCode :" + String.format("HitCode : %x", Integer.valueOf(hitCode)));
        // Symbol grid [reel][row] around each reel's stop position
        for (int reel = 0; reel < 3; reel++) {
            // Scales the 16-bit reel value to one of 21 stops, subtracting 32768 before the shift.
            // Example: 0x8000 gives 32768*21-32768 = 655360, and 655360>>16 = 10. A value of 0
            // gives -1, which the +21 below brings back into range.
            int vr = ((GameController.state.slots[reel] & 65535) * 21) - 32768;
            int reelPos = (vr >> 16) % 21;
            for (int row = 0; row < 3; row++) {
                // Row 0 takes the symbol two positions past the stop and row 2 the stop itself.
                // Adding 21 before the modulo keeps the index non-negative when reelPos is -1, and
                // laneOffsets shifts the lookup to each reel's part of the table.
                iArr[reel][row] = GameController.bitToIndex(ConstTable.table[(reelPos + ((2 - row) + 21)) % 21 + GameController.laneOffsets[reel]]);
            }
        }
        StatsData statsData = GameController.state;
        int vr2 = ((statsData.slots[0] & 65535) * 21) - 32768;
        // Symbol one position past row 0 on reel 0, just outside the grid. The replay-miss branch
        // chooses its lamp and direction from it, and isFlashHit reads the same cell.
        int whichPanDick = GameController.bitToIndex(ConstTable.table[(((vr2 >> 16) % 21) + (((2) + 1) + 21)) % 21 + GameController.laneOffsets[0]]);
        // Hit bits are tested in the order 32, 64, 1, 2, 4, 8, 16, so only the first set bit
        // lights a get lamp. With no hit bit set, the lot byte f_flags picks a miss lamp in the
        // same 1-to-16 order, and with neither set a none lamp is lit.
        if ((hitCode & 32) != 0) {
            setGetLamp(GameEvent.OnGetRB);
            // A pendingLots value below 1 is replaced by 65535 and counted once in fromLotBBTo1P;
            // a value of 1 or more is left alone.
            if (statsData.pendingLots < 1) {
                statsData.pendingLots = 65535;
                statsData.fromLotBBTo1P++;
            }
            if (ConstTable.table[2829] == 19) {
                StatsData statsData2 = GameController.state;
                statsData2.bonusLotsOnLagLever++;
            }
        } else if ((hitCode & 64) != 0) {
            setGetLamp(GameEvent.OnGetBB);
            DebugLog.debug("Global", "SltMain.s_value.INT_FLAG_KAN:" + statsData.kanCount);
            if (statsData.pendingLots < 1) {
                statsData.pendingLots = 65535;
                statsData.fromLotBBTo1P++;
            }
            if (ConstTable.table[2829] == 19) {
                StatsData statsData3 = GameController.state;
                statsData3.bonusLotsOnLagLever++;
            }
            // A BB hit resets panFlag, a replay hit during a bonus without JAC decrements it, and
            // a replay miss there sets it to -3.
            statsData.panFlag = 0;
        } else if ((hitCode & 1) != 0) {
            if (!isBonus) {
                statsData.normalTwoCherry++;
                gameEvent3 = GameEvent.OnGetTwoChe;
                setGetLamp(gameEvent3);
            } else if (isBonus) {
                statsData.bbTwoCherry++;
                setGetLamp(GameEvent.OnGetTwoCheBB);
                display.addDirection(PremiumGetKind.Get2CherryOnBB.getIndex() + 1);
            }
        } else if ((hitCode & 2) != 0) {
            if (!isBonus) {
                statsData.normalFourCherry++;
                gameEvent2 = GameEvent.OnGetFourChe;
                setGetLamp(gameEvent2);
            } else if (isBonus) {
                statsData.bbFourCherry++;
                setGetLamp(GameEvent.OnGetFourCheBB);
                snsLibManager = display;
                premiumGetKind = PremiumGetKind.Get4CherryOnBB;
                snsLibManager.addDirection(premiumGetKind.getIndex() + 1);
            }
        } else if ((hitCode & 4) != 0) {
            if (!isBonus) {
                gameEvent = GameEvent.OnGetBel;
            } else {
                gameEvent = GameEvent.OnGetBelBB;
            }
            setGetLamp(gameEvent);
        } else if ((hitCode & 8) != 0) {
            boolean parallel = true;
            // Only i3 values 3 and 4 can clear parallel, so the result rests on bits 64 and 128 of
            // ConstTable.table[2811]: either bit set means a skew ice hit.
            for (int i3 = 0; i3 < 5; i3++) {
                if ((ConstTable.table[2811] & (1 << (i3 + 3))) != 0 && (i3 == 3 || i3 == 4)) {
                    parallel = false;
                }
            }
            // Any bonus or JAC ice hit queues this direction, but only a bonus without JAC gets a
            // lamp. An ice hit with isJac set lights no get lamp and keeps the previous ones.
            if (isBonus || isJac) {
                display.addDirection(PremiumGetKind.GetIceOnBB.getIndex() + 1);
            }
            if (isBonus && !isJac) {
                setGetLamp(GameEvent.OnGetIceBB);
            }
            if (!isBonus && !isJac) {
                StatsData statsData4 = GameController.state;
                if (parallel) {
                    statsData4.normalParaIce++;
                    setGetLamp(GameEvent.OnGetParIce);
                    display.addDirection(PremiumGetKind.GetParaIceOnNormal.getIndex() + 1);
                } else {
                    statsData4.normalSkewIce++;
                    setGetLamp(GameEvent.OnGetSkewIce);
                    display.addDirection(PremiumGetKind.GetSkewIceOnNormal.getIndex() + 1);
                }
            }
        } else if ((hitCode & 16) != 0) {
            if (!isBonus && !isJac) {
                setGetLamp(GameEvent.OnGetRep);
            } else if (isBonus && !isJac) {
                setGetLamp(statsData.repType == 0 ? GameEvent.OnGetRepNmlBB : GameEvent.OnGetRepRevBB);
            } else if (isBonus && isJac) {
                setGetLamp(GameEvent.OnGetRepJac);
            } else if (!isBonus && isJac) {
                setGetLamp(GameEvent.OnGetRepRB);
            }
            if (isBonus && !isJac) {
                statsData.panFlag--;
            }
        } else if ((f_flags & 1) != 0) {
            if (!isBonus) {
                gameEvent3 = GameEvent.OnMisTwoChe;
                setGetLamp(gameEvent3);
            } else if (isBonus && !isJac) {
                gameEvent3 = GameEvent.OnMisTwoCheBB;
                setGetLamp(gameEvent3);
            }
        } else if ((f_flags & 2) != 0) {
            if (!isBonus) {
                gameEvent2 = GameEvent.OnMisFourChe;
                setGetLamp(gameEvent2);
            } else if (isBonus && !isJac) {
                gameEvent2 = GameEvent.OnMisFourCheBB;
                setGetLamp(gameEvent2);
            }
        } else if ((f_flags & 4) != 0) {
            if (!isBonus) {
                gameEvent = GameEvent.OnMisBel;
                setGetLamp(gameEvent);
            } else if (isBonus && !isJac) {
                gameEvent = GameEvent.OnMisBelBB;
                setGetLamp(gameEvent);
            }
        } else if ((f_flags & 8) != 0) {
            // Starts as parallel and turns skew when a listed pair of cells both hold symbol 3, or
            // when a reel 0 or 1 cell holds 3 with symbol 2 on reel 2. Example: iArr[0][0] 3 with
            // iArr[2][2] 2 gives OnMisSkewIce.
            boolean z2 = true;
            if (iArr[0][0] == 3 && iArr[1][1] == 3) {
                z2 = false;
            }
            if (iArr[0][2] == 3 && iArr[1][1] == 3) {
                z2 = false;
            }
            if (iArr[0][0] == 3 && iArr[2][2] == 3) {
                z2 = false;
            }
            if (iArr[0][0] == 3 && iArr[2][2] == 2) {
                z2 = false;
            }
            if (iArr[0][2] == 3 && iArr[2][0] == 3) {
                z2 = false;
            }
            if (iArr[0][2] == 3 && iArr[2][0] == 2) {
                z2 = false;
            }
            if (iArr[1][1] == 3 && iArr[2][2] == 3) {
                z2 = false;
            }
            if (iArr[1][1] == 3 && iArr[2][2] == 2) {
                z2 = false;
            }
            if (iArr[1][1] == 3 && iArr[2][0] == 3) {
                z2 = false;
            }
            if (iArr[1][1] == 3 && iArr[2][0] == 2) {
                z2 = false;
            }
            if (!isBonus) {
                if (z2) {
                    gameEvent2 = GameEvent.OnMisParIce;
                } else {
                    gameEvent2 = GameEvent.OnMisSkewIce;
                }
                setGetLamp(gameEvent2);
            } else if (isBonus && !isJac) {
                setGetLamp(GameEvent.OnMisIceBB);
            }
        } else if ((f_flags & 16) != 0) {
            DebugLog.debug("Global", "OnRepMiss, isBonus:" + isBonus + ", isJac:" + isJac);
            // During a bonus with JAC no miss lamp is set, so the previous get lamps stay.
            // Otherwise the cell past row 0 decides: 1 gives OnMisRepBBDon, any other value gives
            // OnMisRepBBHnb, and only 2 adds its direction.
            if (isBonus) {
                if (isBonus && !isJac) {
                    statsData.panFlag = -3;
                    if (whichPanDick == 1) {
                        setGetLamp(GameEvent.OnMisRepBBDon);
                        display.addDirection(PremiumGetKind.GetRepAvoidWithDon.getIndex() + 1);
                    } else {
                        setGetLamp(gameEvent4);
                        if (whichPanDick == 2) {
                            display.addDirection(PremiumGetKind.GetRepAvoieHanabi.getIndex() + 1);
                        }
                    }
                }
            } else {
                setGetLamp(GameEvent.OnMisRep);
            }
        } else {
            if (isJac && isBonus) {
                gameEvent = GameEvent.OnGetNonJac;
            } else if (!isBonus && !isJac) {
                gameEvent = GameEvent.OnGetNone;
            } else if (isBonus) {
                gameEvent = GameEvent.OnGetNonBB;
            } else {
                // Max matches nothing in F_GETLAMP, so the JAC-without-bonus case clears every get
                // lamp.
                gameEvent = GameEvent.Max;
            }
            setGetLamp(gameEvent);
        }
        // A zero at ConstTable.table[2827] passes -1, which lights no flash lamp.
        if (ConstTable.table[2827] != 0) {
            i = flashIndex;
        } else {
            i = -1;
        }
        updateFlashLamps(i);
        StatsData statsData5 = GameController.state;
        if (statsData5.tamayaCount > 0) {
            lampFlags[gameEvent5.getIndex()] = 1;
            DebugLog.debug("Global", "HNBDbg たまやランプ");
            display.addDirection(PremiumGetKind.GetLampTamaya.getIndex() + 1);
        } else {
            lampFlags[gameEvent5.getIndex()] = 0;
        }
        // These end lamps are set after setGetLamp, which clears them as members of F_GETLAMP, so
        // moving this block earlier would lose them. This block only sets them; clearing comes
        // from setGetLamp and the reset in updateLamps.
        if (statsData5.bonusActive > 0) {
            if (statsData5.bonusKind == 2 || statsData5.bonusKind == 1) {
                // globalJacCount 2 lights the one-JAC lamp, 1 lights the two-JAC lamp and 3 lights the
                // no-JAC lamp. Any other value lights only OnEndBB.
                if (globalJacCount == 2) {
                    lampFlags[GameEvent.OnEndOneJacBB.getIndex()] = 1;
                } else if (globalJacCount == 1) {
                    lampFlags[GameEvent.OnEndTwoJacBB.getIndex()] = 1;
                } else if (globalJacCount == 3) {
                    lampFlags[GameEvent.OnEndNoJacBB.getIndex()] = 1;
                }
                lampFlags[GameEvent.OnEndBB.getIndex()] = 1;
            } else {
                lampFlags[GameEvent.OnEndRB.getIndex()] = 1;
            }
        }
        display.applyServerData(lampFlags);
        // Keeps the largest credits value seen here as maxGotOnePlay.
        if (statsData5.credits > statsData5.maxGotOnePlay) {
            statsData5.maxGotOnePlay = statsData5.credits;
        }
        statValues[StatType.TotalPlayCount.getIndex()] = statsData5.stat23;
        // Counts credits above 50, floored at 0: 120 credits gives 70, and 30 credits gives 0.
        int gotOnClose = statsData5.credits - 50;
        if (gotOnClose < 0) {
            gotOnClose = 0;
        }
        statValues[StatType.TotalGotOnClose.getIndex()] = gotOnClose;
        statValues[StatType.BBCount.getIndex()] = statsData5.stat20;
        statValues[StatType.RBCount.getIndex()] = statsData5.stat21;
        statValues[StatType.NormalTwoCherryCount.getIndex()] = statsData5.normalTwoCherry;
        statValues[StatType.NormalParaIceCount.getIndex()] = statsData5.normalParaIce;
        statValues[StatType.NormalFourCherryCount.getIndex()] = statsData5.normalFourCherry;
        statValues[StatType.LagLeverCount.getIndex()] = statsData5.lagLeverCount;
        statValues[StatType.BonusLotsOnLagLeverCount.getIndex()] = statsData5.bonusLotsOnLagLever;
        statValues[StatType.FromLotBBTo1P.getIndex()] = statsData5.fromLotBBTo1P;
        statValues[StatType.RepAvoidHanabiGetCount.getIndex()] = statsData5.normalRoleHits;
        statValues[StatType.RepJacAvoidGetCount.getIndex()] = statsData5.jacGames;
        statValues[StatType.RepAvoidDonCount.getIndex()] = statsData5.premiumRoleHits;
        statValues[StatType.BB2PanCount.getIndex()] = statsData5.twoPanCount;
        statValues[StatType.NormalSkewIceCount.getIndex()] = statsData5.normalSkewIce;
        statValues[StatType.BBTwoCherryCount.getIndex()] = statsData5.bbTwoCherry;
        statValues[StatType.BBFourCherryCount.getIndex()] = statsData5.bbFourCherry;
        statValues[StatType.BB1panCount.getIndex()] = statsData5.onePanCount;
        statValues[StatType.BBTotalGetCount.getIndex()] = statsData5.stat59;
        // Reported as the sum of two engine counters, bonusFrags plus kanCount.
        statValues[StatType.MaxGamesBetweenFragsFromBonus.getIndex()] = statsData5.bonusFrags + statsData5.kanCount;
        statValues[StatType.MaxGotOnOneplay.getIndex()] = statsData5.maxGotOnePlay;
        statValues[StatType.MaxGamesBetweenBonus.getIndex()] = statsData5.maxGamesSince;
        statValues[StatType.MaxGotOnRenchan.getIndex()] = statsData5.maxStreakCoins;
        statValues[StatType.MaxRenchanCount.getIndex()] = statsData5.maxChain;
        statValues[StatType.MaxRepAvoidCountWithoutMiss.getIndex()] = statsData5.maxRoleStreak;
        statValues[StatType.MaxRepAvoidCountWithoutMissBita.getIndex()] = statsData5.maxPremiumStreak;
        statValues[StatType.OwnMedals.getIndex()] = statsData5.credits;
        // Sent once every slot is filled; statValues must be large enough for every StatType index
        // written above.
        display.applyStatusData(statValues);
    }

    /**
     * Sets mode to 3 when fever mode and the flag are both on, 2 for fever without the flag, and
     * outside fever to 4 when bit 32 or 64 of the lot byte is set, else 1. The second test amounts
     * to "not in fever mode", because the first branch already took fever without the flag.
     */
    public static void updateMode() {
        char returnLotFlags = ConstTable.table[2782];
        if (GameController.isFeverMode() && !GameController.isFlagSet()) {
            mode = 2;
        } else if (!GameController.isFeverMode() || !GameController.isFlagSet()) {
            if ((returnLotFlags & 32) == 0 && (returnLotFlags & 64) == 0) {
                mode = 1;
            } else {
                mode = 4;
            }
        } else {
            mode = 3;
        }
    }

    /**
     * Maps a lot code to a small number: each listed code has a fixed result, 120006 keeps the
     * initial 7, 120004 is random, and any unlisted code gives 0.
     */
    public static int mapLotCode(int code) {
        int shiftBits = 7;
        switch (code) {
            case 120001:
                shiftBits = 2;
                break;
            case 120002:
                shiftBits = 3;
                break;
            case 120003:
                shiftBits = 5;
                break;
            case 120004:
                // nextInt(10) yields 0 to 9, so this gives 8 with chance 3 in 10, keeps 7 with 2
                // in 10, gives 3 with 1 in 10 and gives 2 with 4 in 10.
                switch (new Random().nextInt(10)) {
                    case 0:
                    case 1:
                    case 2:
                        shiftBits = 8;
                        break;
                    case 3:
                    case 4:
                        break;
                    case 5:
                        shiftBits = 3;
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        shiftBits = 2;
                        break;
                    default:
                        shiftBits = 0;
                        break;
                }
                // Writes 19 at the index that updateLamps and updateHitResult test to light the
                // lag-lever lamp and bump its counters.
                ConstTable.table[2829] = 19;
                break;
            case 120005:
                shiftBits = 8;
                break;
            case 120006:
                break;
            case 120008:
                shiftBits = 6;
                break;
            default:
                shiftBits = 0;
                break;
        }
        return shiftBits;
    }

    /**
     * Returns the value last set by updateMode, or 0 before its first call.
     */
    public static int getMode() {
        return mode;
    }

    /**
     * Repeats updateHitResult's reel lookup and returns true when the cell one position past row 0
     * on reel 0 holds symbol index 1, the same test that picks OnMisRepBBDon.
     */
    public static boolean isFlashHit() {
        int[][] iArr = (int[][]) Array.newInstance(Integer.TYPE, 3, 3);
        for (int i = 0; i < 3; i++) {
            int vr = ((GameController.state.slots[i] & 65535) * 21) - 32768;
            int r5 = (vr >> 16) % 21;
            for (int i2 = 0; i2 < 3; i2++) {
                iArr[i][i2] = GameController.bitToIndex(ConstTable.table[(r5 + ((2 - i2) + 21)) % 21 + GameController.laneOffsets[i]]);
            }
        }
        int vr2 = ((GameController.state.slots[0] & 65535) * 21) - 32768;
        int whichPanDick = GameController.bitToIndex(ConstTable.table[(((vr2 >> 16) % 21) + (((2) + 1) + 21)) % 21 + GameController.laneOffsets[0]]);
        if (whichPanDick == 1) {
            return true;
        }
        return false;
    }

    public static boolean getBonusActive() {
        return bonusActive;
    }

    /**
     * Lights the flashEvents entry whose slot equals type and clears the rest. Slot 1 is null and
     * skipped, so type 1, -1 or anything outside 0 to 8 lights none. Example: type 6 lights
     * OnFlashShidare1 and queues the Shidare direction.
     */
    private static void updateFlashLamps(int type) {
        GameEvent[] flashEvents = {GameEvent.OnFlashBreeze, null, GameEvent.OnFlashRocket, GameEvent.OnFlashNone, GameEvent.OnFlashHnb1, GameEvent.OnFlashHnb2, GameEvent.OnFlashShidare1, GameEvent.OnFlashShidare2, GameEvent.OnFlashTri};
        boolean flag = false;
        for (int i = 0; i < 9; i++) {
            if (flashEvents[i] != null) {
                if (i == type) {
                    flag = true;
                    if (i == 2) {
                        display.addDirection(PremiumGetKind.GetFlashRocket.getIndex() + 1);
                    } else if (i == 6) {
                        display.addDirection(PremiumGetKind.GetFlashShidare.getIndex() + 1);
                    } else if (i == 4) {
                        display.addDirection(PremiumGetKind.GetFlashHanabi.getIndex() + 1);
                    } else if (i == 8) {
                        display.addDirection(PremiumGetKind.GetFlash3Hanabi.getIndex() + 1);
                    }
                    lampFlags[flashEvents[i].getIndex()] = 1;
                } else {
                    lampFlags[flashEvents[i].getIndex()] = 0;
                }
            }
        }
        // With no flash lamp lit, replay and ice hits queue their no-flash directions unless
        // GameController.isAnyMode() is true. Type 3 counts as lit here because it lights
        // OnFlashNone.
        if (!flag) {
            if ((hitCode & 16) != 0 && !GameController.isAnyMode()) {
                display.addDirection(PremiumGetKind.GetRepWithNoFlash.getIndex() + 1);
            }
            if ((hitCode & 8) != 0 && !GameController.isAnyMode()) {
                display.addDirection(PremiumGetKind.GetIceWithNoFlash.getIndex() + 1);
            }
        }
    }

    /**
     * Lights the single F_GETLAMP entry equal to gameEvent and clears the other 35; an event
     * outside the group clears all 36.
     */
    private static void setGetLamp(GameEvent gameEvent) {
        for (int i = 0; i < 36; i++) {
            if (F_GETLAMP[i] == gameEvent) {
                lampFlags[F_GETLAMP[i].getIndex()] = 1;
            } else {
                lampFlags[F_GETLAMP[i].getIndex()] = 0;
            }
        }
    }

    public static void setBonusActive(boolean active) {
        bonusActive = active;
    }

    /**
     * Lights the single F_LOTLAMP entry equal to gameEvent and clears the other 14; an event
     * outside the group, such as Max, clears all 15.
     */
    private static void setLotLamp(GameEvent gameEvent) {
        for (int i = 0; i < 15; i++) {
            if (F_LOTLAMP[i] == gameEvent) {
                lampFlags[F_LOTLAMP[i].getIndex()] = 1;
            } else {
                lampFlags[F_LOTLAMP[i].getIndex()] = 0;
            }
        }
    }

    /**
     * Returns 0 when a normal save file exists, 1 when an event file exists and -1 when none does,
     * deleting the other family's file with the same suffix once one is found. Files are probed in
     * the order slot0, slot1, slot0A, slot0B, slot1A, slot1B, so if slot0B and slot1A both exist
     * the result is 0 and slot1A is kept.
     */
    public static int detectSaveData() {
        try {
            // openFileInput throws FileNotFoundException for a missing file; the stream is closed
            // at once because only the file's existence matters.
            appContext.openFileInput("slot0.dat").close();
            appContext.deleteFile("slot1.dat");
            DebugLog.debug("Global", "Normal data exists");
            return 0;
        } catch (FileNotFoundException e) {
            // no normal save file
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        try {
            appContext.openFileInput("slot1.dat").close();
            appContext.deleteFile("slot0.dat");
            DebugLog.debug("Global", "Event data exists");
            return 1;
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        try {
            appContext.openFileInput("slot0A.dat").close();
            appContext.deleteFile("slot1A.dat");
            DebugLog.debug("Global", "Normal data exists A");
            return 0;
        } catch (FileNotFoundException e4) {
            // no normal save file A
        } catch (IOException e5) {
            e5.printStackTrace();
        }
        try {
            appContext.openFileInput("slot0B.dat").close();
            appContext.deleteFile("slot1B.dat");
            DebugLog.debug("Global", "Normal data exists B");
            return 0;
        } catch (FileNotFoundException e6) {
            // no normal save file B
        } catch (IOException e7) {
            e7.printStackTrace();
        }
        try {
            appContext.openFileInput("slot1A.dat").close();
            appContext.deleteFile("slot0A.dat");
            DebugLog.debug("Global", "Event data exists A");
            return 1;
        } catch (IOException e8) {
            e8.printStackTrace();
        }
        try {
            appContext.openFileInput("slot1B.dat").close();
            appContext.deleteFile("slot0B.dat");
            DebugLog.debug("Global", "Event data exists B");
            return 1;
        } catch (IOException e9) {
            e9.printStackTrace();
        }
        return -1;
    }
}
