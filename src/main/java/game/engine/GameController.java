package game.engine;

import log.DebugLog;

import com.tellenix.hanabi.GameActivity;
import com.tellenix.hanabi.HanabiBaseActivity;
import com.tellenix.ue0012.util.DebugViewForce;

import ads.AdManager;
import app.slot.state.LampController;
import app.event.ShortcutMenu;
import app.slot.state.StatsData;
import data.ConstTable;
import data.RandomSource;
import app.dialog.SnsLibManager;
import app.stats.PremiumGetKind;
import screen.ScreenInfo;
import util.Bits;

import java.util.Random;

public final class GameController {
    /* ── State ───────────────────────────────────────────────────────────── */
    public static boolean inHold;
    public static int flashTimer;
    public static boolean pendingFlag;
    public static int lastPos;
    public static long lastZeroTime;
    public static int firstStopReel;
    /** The x of the announcement icons (touchIds), which slide between 480 and 360. */
    public static int announceX;
    public static boolean needRedraw;
    public static int pendingSound;
    public static int spareCounter;

    /* Timers */
    public static long nextEventTime;
    public static long stopDeadline;
    public static long idleDeadline;
    public static long pauseUntil;
    private static long lastUpdateTime = -1L;
    private static int tickInterval = 5;
    private static boolean waitingForTap;

    /* Transient state */
    public static int lastScene;
    public static int countdown;
    public static boolean flashing;

    public static int currentScene;

    public static int meter;
    public static int animState;
    public static int stepSpeed;
    public static int moveDir;
    public static int distance;
    public static int frameCount;
    public static boolean isRising;
    public static boolean isFlipped;
    public static int targetPos;
    public static int autoStopReason;
    public static boolean settingForced;
    public static boolean settingRandom;
    public static boolean isAutoMode;
    public static int idleTicks;

    public static ReelSoundBank soundBank;
    public static int resultCode;

    public static StatsData state = (new StatsData[]{new StatsData(), new StatsData(), new StatsData()})[0];
    public static StatsData stats = state;
    public static int[] outputBuf = new int[5];
    public static int[] touchIds = new int[2];
    /** The y of each announcement icon. */
    public static int[] announceY = new int[2];

    /* Pattern / display */
    public static boolean[] stopPressed = new boolean[3];
    static int[][] stopOrder = {{0, 1, 2}, {0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};
    public static int[] speedTable = {13, 16, 19, 22, 25};
    public static int[] laneOffsets = {356, 379, 402};
    static int[][] patternTable = {{60, 0, 0, 0}, {10, 0x55, 0xaa, 0x55}, {10, 0x0f, 0xf0, 0xff}, {20, 0x33, 0xcc, 0x33}, {20, 0x18, 0x24, 0x42}};
    public static boolean[] soundEnabled = {true, false, false, false, true, true, true, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    private static final int[] ICON_X = {16, 74, 132, 190, 248, 306, 364, 422};
    private static final int[] ICON_Y = {214, 214, 214, 214, 214, 214, 214, 214};
    private static final int[] SLOT_OFFSETS = {2, 2, 2, 2, 2};
    private static final int[] SLOT_LABELS = {257, 294, 331, 368, 405};
    private static final int[] ALT_LABELS = {438, 438, 438, 438, 438};
    private static final int[] ICON_Y2 = {257, 294, 331, 368, 405};
    private static final int[] PEN_X = {167, 230, 292};
    private static final int[][] altPatterns = {{0, 0, 1}, {8, 3, 6}, {1, 4, 2}};

    private static void enterHoldB() {
        stopSound(0);
        setNextScene(25);
        nextEventTime = PlayFlags.now() + 83 + 83 + 160;
        waitingForTap = true;
    }

    private static void enterHoldC() {
        stopSound(0);
        setNextScene(26);
        nextEventTime = PlayFlags.now() + 83 + 160;
        waitingForTap = true;
    }

    public static void playSound(int id) {
        pendingSound = id;
        ReelSoundBank soundBank = GameController.soundBank;
        if (soundBank != null) {
            soundBank.play(id, soundEnabled[id], 100);
        }
    }

    public static int chooseNextStep() {
        int now = PlayFlags.now();
        boolean dullEnd = false;
        nextEventTime = now + 0;
        if (isPlaying()) return 0;
        int result = 2;
        int scene;
        if (state.payout <= 0) {
            if (isLocked()) {
                scene = 29;
                nextEventTime = PlayFlags.now() + 600;
            } else {
                scene = -1;
                dullEnd = true;
                result = 1;
            }
        } else if (state.payout < 15) {
            if (state.payout == 2) {
                dullEnd = false;
                scene = 30;
            } else {
                scene = 14;
                dullEnd = true;
            }
            nextEventTime = state.payout * 120 + PlayFlags.now();
            result = 1;
        } else {
            scene = isFlagSet() ? 16 : 15;
            nextEventTime = state.payout * 120 + PlayFlags.now();
            dullEnd = true;
            result = 1;
        }
        currentScene = scene;
        ReelSoundBank soundBank = GameController.soundBank;
        if (soundBank != null) {
            soundBank.play(scene, dullEnd, 100);
        }
        return result;
    }

    public static void setNextScene(int id) {
        currentScene = id;
        ReelSoundBank soundBank = GameController.soundBank;
        if (soundBank != null) {
            soundBank.play(id, soundEnabled[id], 80);
        }
    }

    public static void stopSound(int mode) {
        ReelSoundBank soundBank = GameController.soundBank;
        if (soundBank != null) {
            switch (mode) {
                case -1:
                    int up = pendingSound;
                    if (up != -1) {
                        soundBank.stop(up);
                        pendingSound = -1;
                    }

                    int up1 = currentScene;
                    if (up1 != -1) {
                        GameController.soundBank.stop(up1);
                        currentScene = -1;
                    }

                    break;
                case 0:
                    int up2 = currentScene;
                    if (up2 != -1) {
                        soundBank.stop(up2);
                        currentScene = -1;
                    }

                    break;
                case 1:
                    int up3 = pendingSound;
                    if (up3 != -1) {
                        soundBank.stop(up3);
                        pendingSound = -1;
                    }

                    break;
            }
        }
    }

    public static void startRecover() {
        animState = 2;
    }

    public static void startRetreat() {
        animState = 1;
        announceX = 480;
    }

    public static int reelPosition(int stop) {
        return stop * 3121;
    }

    public static boolean isAnyMode() {
        return isFeverMode() || isFlagSet();
    }

    public static boolean isFeverMode() {
        return ((ConstTable.data[2760]) & 0x80) != 0;
    }

    public static boolean isFlagSet() {
        if (state.specialMode == 1) {
            return false;
        } else {
            return ((ConstTable.data[2760]) & 1) != 0;
        }
    }

    public static boolean isLocked() {
        return ConstTable.data[2760] == 4 || (!isAnyMode() && ConstTable.data[2809] == 0x10);
    }

    public static int setCounter(int v) {
        state.nextPhase = v;
        return v;
    }

    public static void updateSlide() {
        int state = animState;
        if (state == 1) {
            announceX -= 20;
            if (announceX < 360) {
                announceX = 360;
                animState = 0;
                isFlipped = false;
            }
        } else {
            if (state == 2) {
                announceX += 20;
                if (announceX >= 480) {
                    announceX = 480;
                    animState = 0;
                }
            }
        }
    }

    public static void updateTouch() {
        // reset both cells to -1
        int bits = ConstTable.data[2782];
        touchIds[1] = -1;
        touchIds[0] = -1;
        if (((bits) & 0x3) != 0) {
            touchIds[0] = 27;
        } else {
            if (((bits) & 0x4) != 0) {
                touchIds[0] = 26;
            } else {
                if (((bits) & 0x8) != 0) {
                    touchIds[0] = 25;
                } else {
                    if (((bits) & 0x10) != 0) {
                        if (isFlagSet()) touchIds[0] = 29;
                        else touchIds[0] = 28;
                    }
                }
            }
        }
        if (((bits) & 0x20) != 0) {
            if (ConstTable.data[2812] == 4) {
                touchIds[0] = 24;
                isFlipped = true;
            }
        } else {
            if (((bits) & 0x40) != 0) {
                if (ConstTable.data[2812] == 4) {
                    touchIds[0] = 23;
                    isFlipped = true;
                }
            }
        }
        // the previous icon moves to the second cell
        if (ConstTable.data[2812] == 0x10) {
            touchIds[1] = touchIds[0];
            touchIds[0] = 23;
            isFlipped = false;
        } else {
            if (ConstTable.data[2812] == 8) {
                touchIds[1] = touchIds[0];
                touchIds[0] = 24;
                isFlipped = false;
            }
        }
        announceY[0] = 0x1fe;
        announceY[1] = 0x1c2;
        announceX = 480;
    }

    public static void updateFlash() {
        if (!flashing) return;
        if (flashTimer != 0) {
            flashTimer--;
            return;
        }
        // timer ran out -> replay the pending sound if it loops
        flashing = false;
        int soundId = pendingSound;
        if (soundId != -1 && soundEnabled[soundId]) {
            soundBank.play(soundId, soundEnabled[soundId], 100);
        }
    }

    public static void updateLamps() {
        int st = state.phase;
        if (st == 1 || st == 2) {
            // 3 left-side and 3 right-side bet lamps
            for (int i = 0; i < 3; i++) {
                if (state.betCount > i) {
                    setLamp(10 + i, 1);
                    setLamp(10 - i, 1);
                } else {
                    setLamp(10 + i, 0);
                    setLamp(10 - i, 0);
                }
            }
        } else {
            if (st == 0 || st == 4 || st == 5 || st == 6) {
                for (int i = 0; i < 5; i++) {
                    if (idleDeadline < PlayFlags.now()) {
                        setLamp(8 + i, 0);
                    } else {
                        if ((ConstTable.data[2811] & 0x08 << i) != 0) {
                            int lampIndex;
                            switch (i) {
                                case 0:
                                    lampIndex = 10;
                                    break;
                                case 1:
                                    lampIndex = 9;
                                    break;
                                case 2:
                                    lampIndex = 11;
                                    break;
                                case 3:
                                    lampIndex = 8;
                                    break;
                                case 4:
                                    lampIndex = 12;
                                    break;
                                default:
                                    lampIndex = 0;
                            }
                            if (state.blink > 0) setLamp(lampIndex, 1);
                            else setLamp(lampIndex, 0);
                        }
                    }
                }
            }
        }
    }

    public static void updateIndicators() {
        for (int i = 0; i < 3; i++) {
            if (state.slotsB[i] == -1 && state.stopWait <= 0) setLamp(21 + i, 1);
            else setLamp(21 + i, 0);
        }
    }

    public static void updateLeds() {
        setLamp(19, 0);
        if (state.freeze <= 0 || state.blink <= 0) {
            setLamp(15, 0);
        } else {
            setLamp(15, 1);
        }
        int st = state.phase;
        if (st == 0 || st == 1) {
            if (state.betCount > 0 && state.blink <= 0) setLamp(16, 1);
            else setLamp(16, 0);
            if (!isLocked() && (isFlagSet() && state.betCount < 1 || !isFlagSet() && (state.creditMeter < 50 || state.betCount < 3)) && state.blink > 0) {
                setLamp(17, 1);
            } else {
                setLamp(17, 0);
            }
            if ((isFlagSet() && state.betCount < 1 || !isFlagSet() && state.betCount < 3) && !inHold && state.blink <= 0) {
                setLamp(18, 1);
            } else {
                setLamp(18, 0);
            }
        } else if (st == 2 || st == 10) {
            setLamp(16, 0);
            setLamp(17, 0);
            setLamp(18, 0);
            setLamp(13, 0);
            if (state.specialStop == 1 && state.blink == 0) setLamp(19, 1);
        } else if (st == 4) {
            if (isLocked()) setLamp(13, 1);
        }
    }

    public static void updateStepPattern() {
        // Pick which lamp pattern is currently looping.
        if (isFlagSet() || state.phase == 6) {
            state.patternKind = 1;
        } else if (isFeverMode() || state.phase == 5) {
            state.patternKind = 2;
        } else if (isLocked()) {
            state.patternKind = 4;
        } else if ((ConstTable.data[2760] & 1) != 0) {
            state.patternKind = 3;
        }

        int[] pat = patternTable[state.patternKind];

        // Advance the pattern step at the requested speed.
        int period = pat[0] / state.speedDiv;
        if (period == 0) period = 1;
        if (state.tick % period == 0) state.patternStep++;
        if (state.patternStep >= 4) state.patternStep = 1;

        // Copy active bits into the 8 strobe lamps.
        int frame = pat[state.patternStep];
        for (int bit = 0; bit < 8; bit++) {
            int lampId = 0 + bit;
            int on = (1 << bit & frame) != 0 ? 1 : 0;
            setLamp(lampId, on);
        }
    }

    public static int getFlag(int index) {
        boolean bit = ((1 << index % 32) & state.slotsX[index / 32]) != 0;
        return bit ? 1 : 0;
    }

    public static int randomInt(int bound) {
        return Math.abs(new Random().nextInt()) % bound;
    }

    public static int bitToIndex(int bit) {
        switch (bit) {
            case 2: return 1;
            case 4: return 2;
            case 8: return 6;
            case 16: return 3;
            case 32: return 4;
            case 64: return 5;
        }
        return 0;
    }

    public static int getSpeedLimit() {
        float cap = FrameDriver.frameRate;
        return (int) (840.0F / (cap < 5.0F ? 5.0F : cap));
    }

    public static void setLamp(int index, int on) {
        if (on == 1) {
            state.slotsX[index / 32] = state.slotsX[index / 32] | (1 << index % 32);
        } else {
            if (on == 0)
                state.slotsX[index / 32] = state.slotsX[index / 32] & ~(1 << index % 32);
        }
    }

    public static boolean handleStop(int reel) {
        for (int i = 0; i < 3; i++) {
            if (i != reel
                    && state.slotsB[i] != -1
                    && (state.slotsC & 1 << i) == 0) {
                // Another reel still slides to its stop: the press is not taken, so it can come again.
                stopPressed[reel] = false;
                return false;
            }
        }
        if (state.slotsB[reel] != -1) return true;
        if (state.patternFlag == 1 && state.slotsC == 0) {
            state.patternFlag = reel == 0 ? 1 : 0;
        }
        int startPos = (state.slots[reel] * 21 + 65535 >> 16) % 21;
        boolean useTable = (SlotInfo.isAssistOn() && SlotInfo.setupDone > 0 && state.freeze > 0) || LampController.jacAvoid;
        char[][] playtimeTables = {{0, 0, 7}, {0, 0, 0}, {3, 0, 0}, {16, 0, 8}, {}, {0, 0, 5}, {}, {17, 1, 6}};
        char fallback = '\u0004';
        boolean feverLocked = (SlotInfo.isAssistOn() && (LampController.paused || PlayFlags.pendingFlags != 0 && PlayFlags.timer < 2))
                || LampController.jacAvoid
                || (isFeverMode() && isPlaying());
        boolean altTable = isFeverMode() && !isFlagSet() && (feverLocked && shouldAvoid() || LampController.jacAvoid);
        char[] data = ConstTable.data;
        char role = data[2782];
        char targetChar;
        int targetChar2;
        if (feverLocked && (role & 3) != 0 && reel == 0) {
            targetChar = altTable ? playtimeTables[5][reel] : playtimeTables[2][reel];
            targetChar2 = ConstTable.stopPosition(reel, targetChar);
        } else if (feverLocked && (role & 4) != 0) {
            if (altTable) {
                char altChar = playtimeTables[5][reel];
                if (reel == 0) {
                    // symbols currently visible on each reel, three rows each
                    int[][] symbols = new int[3][3];
                    for (int reelIdx = 0; reelIdx < 3; reelIdx++) {
                        int pos = ((state.slots[reelIdx] & 0xffff) * 21 - 32768 >> 16) % 21;
                        for (int row = 0; row < 3; row++) {
                            symbols[reelIdx][row] = bitToIndex(ConstTable.data[(pos + 2 - row + 21) % 21 + laneOffsets[reelIdx]]);
                        }
                    }
                    boolean isAvoid = (symbols[2][0] == 4 && symbols[1][1] == 4) || (symbols[2][2] == 4 && symbols[1][2] == 4);
                    if (!isAvoid) {
                        fallback = altChar;
                    }
                } else {
                    fallback = altChar;
                }
                targetChar = fallback;
            } else {
                targetChar = playtimeTables[1][reel];
            }
            targetChar2 = ConstTable.stopPosition(reel, targetChar);
        } else if (feverLocked && (role & 8) != 0) {
            targetChar = altTable ? playtimeTables[5][reel] : playtimeTables[0][reel];
            targetChar2 = ConstTable.stopPosition(reel, targetChar);
        } else if (feverLocked && isAnyMode() && !isFlagSet() && (role & 0x10) != 0) {
            if (LampController.enabled && DebugViewForce.selectedIndex == 1) {
                targetChar2 = ConstTable.stopPosition(reel, playtimeTables[7][reel]);
            } else {
                targetChar2 = ConstTable.stopPosition(reel, playtimeTables[3][reel]);
            }
        } else {
            int index;
            if (useTable && data[2812] != 4 && data[2782] == 0x40) {
                index = altPatterns[state.stat20 % 2][reel];
            } else if (useTable && data[2812] != 4 && data[2782] == 0x20) {
                index = altPatterns[2][reel];
            } else if (stopDeadline < PlayFlags.now()) {
                int shift = reel * 5;
                index = ((state.packedStops >> shift & 0x1f) + 21 + shift + 2) % 21;
            } else {
                index = (state.slots[reel] * 21 + 65535 >> 16) % 21;
            }
            targetChar = (char) index;
            targetChar2 = ConstTable.stopPosition(reel, targetChar);
        }

        DebugLog.debug("", "STOP\r\nstopNum:" + reel + "\r\nPosition:" + targetChar2);
        // Mark reel locked at the committed position.
        state.slotsB[reel] = reelPosition(targetChar2);
        int shift = reel * 5;
        state.packedStops = targetChar2 << shift | state.packedStops & ~(31 << shift);
        return isPlaying();
    }

    public static boolean isPlaying() {
        boolean flag = state.forceAuto != 0 ? true : GameSettings.bonusCut;
        return flag && (isFlagSet() || isFeverMode());
    }

    public static void render() {
        if (ScreenInfo.layoutMode < 3) {
            if (isRising) {
                if (moveDir != 0) {
                    if (SpriteRenderer.panelY < 100) {
                        SpriteRenderer.panelY += 24;
                    } else if (SpriteRenderer.panelY >= 124) {
                        moveDir = 0;
                        isRising = false;
                    } else {
                        SpriteRenderer.panelY += (124 - SpriteRenderer.panelY) / 2 + 1;
                    }
                } else {
                    SpriteRenderer.panelY = targetPos;
                }
            } else {
                if (moveDir != 0) {
                    if (SpriteRenderer.panelY > targetPos + 24) {
                        SpriteRenderer.panelY -= 24;
                    } else if (SpriteRenderer.panelY > targetPos) {
                        // smooth approach toward targetPos
                        SpriteRenderer.panelY -= (SpriteRenderer.panelY - targetPos) / 2 + 1;
                    } else {
                        moveDir = 0;
                        isRising = true;
                    }
                } else {
                    SpriteRenderer.panelY = 124;
                }
            }
        } else {
            SpriteRenderer.panelY = -48;
        }
        SpriteRenderer.drawStrip(1, 270, 270, 590, 5);
        SpriteRenderer.drawStrip(1, 0, 0, 270, 0);
        SpriteRenderer.drawStrip(1, 417, 417, 75, 0);
        int reel = 0;
        int rowMask = 1;
        int reelX = 79;
        while (reel < 3) {
            int scaled = (state.slots[reel] & 0xffff) * 21 - 32768;
            int topPos = (scaled >> 16) % 21;
            int cellY = ((scaled & 0xffff) * 42 >> 16) + 386;
            for (int row = 4; row >= 0; row--) {
                char[] chars = ConstTable.data;
                int laneBase = laneOffsets[reel];
                int lampN = bitToIndex(chars[laneBase + ((topPos + 3 - row + 21) % 21)]);
                int frameId = 34 + (38 - 34) * lampN;
                if (state.phase == 3) {
                    if ((state.lineMask & rowMask) == 0) {
                        frameId = 33 + (37 - 33) * lampN;
                    }
                } else {
                    if ((state.slotsC & 1 << reel) == 0) {
                        boolean dullBackground = (GameSettings.reelSpeedTbl >= 2) && stepSpeed > 1;
                        if (isPlaying()) dullBackground = true;
                        if (GameSettings.disableBlur) dullBackground = false;
                        if (dullBackground) frameId = 36 + (40 - 36) * lampN;
                        else frameId = 35 + (39 - 35) * lampN;
                    } else {
                        if ((state.lineMask & rowMask) == 0) {
                            frameId = 33 + (37 - 33) * lampN;
                        }
                    }
                }
                SpriteRenderer.draw(frameId, reelX, cellY, 2);
                cellY -= 42;
                if (row == 3 || row == 2 || row == 1) rowMask <<= 1;
            }
            reelX += 113;
            ++reel;
        }
        // Mask + frame
        SpriteRenderer.draw(2, 79, 269, -10);
        // overlay icons (one per status flag)
        for (int i = 0; i < 8; i++) {
            if (getFlag(i + 0) == 1) {
                int frameId = 3 + (4 - 3) * i;
                SpriteRenderer.draw(frameId, ICON_X[i], ICON_Y[i], -(i + 1));
            }
        }
        // overlay icons (one per status flag)
        for (int i = 0; i < 5; i++) {
            if (getFlag(i + 8) == 1) {
                SpriteRenderer.draw(11 + i, SLOT_OFFSETS[i], SLOT_LABELS[i], -1);
            }
        }
        // overlay icons (one per status flag)
        for (int i = 0; i < 5; i++) {
            if (getFlag(i + 13) == 1) {
                SpriteRenderer.draw(16 + i, ALT_LABELS[i], ICON_Y2[i], -1);
            }
        }
        if (getFlag(18) == 1) {
            SpriteRenderer.draw(30, 97, 481, -1);
        }
        if (getFlag(19) == 1) {
            SpriteRenderer.draw(21, 191, 453, -1);
        }
        if (getFlag(20) == 1) {
            SpriteRenderer.draw(32, 58, 526, -1);
            countdown--;
            if (countdown < 0) {
                setLamp(20, 0);
            }
        } else {
            SpriteRenderer.draw(31, 58, 526, -1);
        }
        for (int i = 0; i < 3; i++) {
            if (getFlag(i + 21) == 1) {
                SpriteRenderer.draw(22, PEN_X[i], 531, -1);
            }
        }
        int num = state.paidCount;
        int x = 337;
        for (int i = 0; i < 2; i++) {
            if (num > 0) {
                SpriteRenderer.draw(num % 10 + 72, x, 445, -1);
            }
            num /= 10;
            x -= 19;
        }
        int num2 = state.creditMeter;
        x = 146;
        for (int i = 0; i < 2; i++) {
            if (num2 > 0) {
                int zero = i == 1 ? 73 - 1 : 72;
                SpriteRenderer.draw(num2 % 10 + zero, x, 445, -1);
            } else {
                if (i == 0) {
                    SpriteRenderer.draw(72, x, 445, -1);
                }
            }
            num2 /= 10;
            x -= 19;
        }
        // ── State-specific top text
        if (LampController.isSpecial && LampController.spinCount == 2) {
            // skip in-game text
        } else {
            if (isFlagSet()) {
                int s = ConstTable.data[2762];
                if (s == 0) s = 1;
                SpriteRenderer.draw(61 + s, 249, 445, -1);
                SpriteRenderer.draw(71, 267, 445, -1);
                SpriteRenderer.draw(61 + ConstTable.data[2763], 285, 445, -1);
            } else {
                if (isFeverMode()) {
                    int v = ConstTable.data[2761];
                    x = 285;
                    for (int i = 0; i < 3; i++) {
                        if (v > 0) {
                            SpriteRenderer.draw(v % 10 + 61, x, 445, -1);
                        }
                        v /= 10;
                        x -= 19;
                    }
                }
            }
        }

        // ── Touch icons, drawn last (top-most)
        if (ScreenInfo.layoutMode < 3 && GameSettings.kokuchi != 0) {
            for (int i = 0; i < 2; i++) {
                if (touchIds[i] != -1) {
                    if (isFlipped || (touchIds[i] != 23 && touchIds[i] != 24)) {
                        SpriteRenderer.draw(touchIds[i], announceX, announceY[i], -1);
                    } else {
                        SpriteRenderer.draw(touchIds[i], 360, announceY[i], -1);
                    }
                }
            }
        }
    }

    public static void update() {
        if (GameController.soundBank != null) LampController.lastSpin = GameController.soundBank.currentId;
        int count = frameCount;
        if (count < 0x1e) {
            frameCount = count + 1;
        }
        if (LampController.resetAutoRequest && ShortcutMenu.instance != null) {
            PlayFlags.phase = 0;
            PlayFlags.pendingFlags = 0;
            PlayFlags.timer = 0;
            PlayFlags.autoGamesLeft = 0;
            LampController.paused = false;
            ShortcutMenu.instance.setAuto(false);
            LampController.resetAutoRequest = false;
        }

        // Entering a new phase
        if (state.phase != state.nextPhase) {
            state.phase = state.nextPhase;
            state.elapsed = 0;
            state.patternKind = 0;
            switch (state.phase) {
                case 0: {
                    state.betCount = 0;
                    inHold = false;
                    LampController.updateMode();
                    if (state.specialMode == 1) {
                        boolean hasEnd = false;
                        int[] endKinds = LampController.lotTable;
                        for (int i = 0; i < endKinds.length; i++) {
                            if (endKinds[i] == 1 || endKinds[i] == 10) {
                                hasEnd = true;
                                break;
                            }
                        }
                        if (hasEnd && AdManager.checkEnd(endKinds) != 0 && LampController.display != null) {
                            LampController.setBonusActive(true);
                            LampController.display.onEventEnd();
                        }
                    }
                    break;
                }
                case 1: {
                    AdManager.prepare();
                    for (int i = 0; i < 3; i++) {
                        LampController.reelPositions[i] = state.slots[i];
                    }
                    if (state.bonusActive == 1) {
                        stopSound(1);
                    }
                    ConstTable.data[2831] = '\u1fff';
                    state.lineMask = 511;
                    state.paidCount = 0;
                    state.payout = 0;
                    state.specialStop = 0;
                    if (!isLocked()) {
                        state.spinFlag = 0;
                        if (state.specialMode == 1) {
                            AdManager.startSpecial(LampController.koyakuTable);
                        }
                    }
                    break;
                }
                case 2: {
                    if (!isLocked()) {
                        state.stat48 += state.bet;
                    }
                    ConstTable.clearArea(2782);
                    switch (meter) {
                        case 1:
                            ConstTable.setRole(8);
                            break;
                        case 2:
                            ConstTable.setRole(7);
                            break;
                        case 3:
                            ConstTable.setRole(5);
                            break;
                        case 4:
                            ConstTable.setRole(3);
                            break;
                    }
                    meter = 0;
                    if (settingForced && !isAnyMode() && randomInt(120) == 0) {
                        int pick = randomInt(2);
                        if (pick == 0) {
                            ConstTable.setRole(8);
                        } else if (pick == 1) {
                            ConstTable.setRole(7);
                        }
                    }
                    int draw = RandomSource.value(7);
                    try {
                        if (state.specialMode == 1) {
                            AdManager.spinSpecial(LampController.koyakuTable, draw);
                        } else {
                            boolean isBonus = false;

                            if (state.specialId != 0 && state.specialId != 0x1d4c7) {
                                ConstTable.setRole(LampController.mapLotCode(state.specialId));
                                if (state.specialId == 0x1d4c4) {
                                    isBonus = true;
                                }
                                state.specialId = 0;
                            }

                            if (LampController.enabled) {
                                HanabiBaseActivity activity = LampController.activity;
                                if (activity instanceof GameActivity && ((GameActivity) activity).debugView.isForceChecked()) {
                                    ConstTable.setRole(DebugViewForce.selectedValue);
                                }
                            }

                            ConstTable.draw(draw, state.bet);
                            if (isBonus) {
                                ConstTable.data[2829] = '\u0013';
                            }
                        }

                        LampController.globalJacCount = ConstTable.data[2762];
                        if (isLocked()) {
                            LampController.globalJacCount--;
                        }

                        LampController.isJac = isFlagSet();
                        LampController.updateLamps();

                        AdManager.playCount++;
                    } catch (Exception e) {
                    }

                    if (isAnyMode()) {
                        if ((ConstTable.data[2760] & 128) != 0) {
                            state.stat59 -= state.bet;
                        }
                    } else {
                        if ((ConstTable.data[2782] & 3) != 0) {
                            state.roleACount++;
                        }

                        if ((ConstTable.data[2782] & 4) != 0) {
                            state.stat52++;
                        }

                        if ((ConstTable.data[2782] & 8) != 0) {
                            state.stat54++;
                        }

                        if ((ConstTable.data[2782] & 16) != 0) {
                            state.roleDCount++;
                        }

                        if ((ConstTable.data[2812] & 24) != 0) {
                            ++state.gapCount;
                        }

                        if (state.patternFlag < 2) {
                            if ((ConstTable.data[2782] & 96) != 0) {
                                state.patternFlag = 1;
                            } else {
                                state.patternFlag = 0;
                            }
                        }
                    }

                    updateTouch();
                    if (SlotInfo.touchPanelMode() == 2) {
                        startRetreat();
                    }

                    int term = 17;
                    if (ConstTable.data[2829] == '\u0013') {
                        term = 18;
                    }

                    if (!isPlaying()) {
                        setNextScene(term);
                    }

                    nextEventTime = PlayFlags.now() + 200;

                    int speedUp = PlayFlags.phase <= 0 ? 0 : 3;
                    if (speedUp > 0) {
                        nextEventTime = PlayFlags.now();
                    }

                    stopDeadline = PlayFlags.now() + 40000;
                    state.slotsC = 0;
                    state.spinFlag = 0;

                    if (state.bonusActive > 0) {
                        if (state.bonusKind != 2 && state.bonusKind != 1) {
                            if (state.bonusKind == 3) {
                                HistoryTable.record(2, state.gamesSince);
                            }
                        } else {
                            HistoryTable.record(1, state.gamesSince);
                        }

                        if (state.bonusActive == 1) {
                            stopSound(1);
                        }

                        state.bonusActive = 0;
                        state.bonusKind = 0;
                        state.bonusBalance = 0;
                        state.gamesSince = 0;
                        state.pendingLots = 65535;
                    }

                    if (!isAnyMode()) {
                        ++state.stat23;
                        state.gamesSince += 1;
                        LampController.gamesAfterBonus = state.gamesSince;
                        if (state.gamesSince > state.maxGamesSince) {
                            state.maxGamesSince = state.gamesSince;
                        }

                        HistoryTable.record(0, state.gamesSince);
                    }

                    state.stopWait = 4;
                    stepSpeed = 3;
                    state.reelStep = SlotInfo.stepFor(3);

                    state.slotsB[0] = -1;
                    state.slotsB[1] = -1;
                    state.slotsB[2] = -1;
                    // start each reel a little behind its position
                    int back = state.reelStep * 2 / 4;
                    state.slots[0] -= back;
                    state.slots[1] -= back;
                    state.slots[2] -= back;

                    firstStopReel = -1;
                    for (int a = 0; a < 3; a++) {
                        stopPressed[a] = false;
                    }
                    break;
                }
                case 4: {
                    for (int i = 0; i < 3; i++) {
                        LampController.reelPositions[i] = state.slots[i];
                    }

                    idleDeadline = PlayFlags.now() + 0x7530;
                    try {
                        state.payout = ConstTable.calcPayout();
                    } catch (Exception e) {
                    }

                    LampController.hitCode = ConstTable.data[2809];
                    state.stat49 += state.payout;
                    if (isFlagSet() && (ConstTable.data[2809] & 16) == 0) {
                        state.jacGames++;
                    }

                    if (isAnyMode()) {
                        state.bonusBalance += state.payout;
                        if ((ConstTable.data[2760] & 0x80) != 0) {
                            state.stat59 += state.payout;
                        }

                        if (!isFlagSet()) {
                            if ((ConstTable.data[2782] & 16) != 0) {
                                if ((ConstTable.data[2809] & 16) == 0) {
                                    state.stat62++;
                                    ++state.stat68;
                                    ++state.roleStreak;
                                    if (!LampController.isFlashHit()) {
                                        ++state.normalRoleHits;
                                        state.premiumStreak = 0;
                                    } else {
                                        ++state.premiumRoleHits;
                                        ++state.premiumStreak;
                                    }
                                } else if (firstStopReel != 0) {
                                    ++state.stat68;
                                    state.premiumStreak = 0;
                                    state.roleStreak = 0;
                                }

                                if (state.premiumStreak > state.maxPremiumStreak) {
                                    state.maxPremiumStreak = state.premiumStreak;
                                }

                                if (state.roleStreak > state.maxRoleStreak) {
                                    state.maxRoleStreak = state.roleStreak;
                                }
                            }
                        }
                    } else {
                        int type_t = 0;
                        if ((ConstTable.data[2809] & 3) != 0) {
                            state.roleAPaid++;
                        }
                        if ((ConstTable.data[2809] & 4) != 0) {
                            state.stat53++;
                        }
                        if ((ConstTable.data[2809] & 8) != 0) {
                            state.stat55++;
                        }
                        if ((ConstTable.data[2809] & 16) != 0) {
                            state.roleDPaid++;
                        }
                        if ((ConstTable.data[2809] & 32) != 0) {
                            state.bonusBalance = state.payout;
                            state.stat21++;
                            type_t = 1;
                        } else {
                            if ((ConstTable.data[2809] & 64) != 0) {
                                state.bonusBalance = state.payout;
                                state.stat59 += state.payout;
                                state.stat20++;
                                type_t = 1;
                            }
                        }

                        int bb = state.gamesSince;
                        if (type_t == 1) {
                            if (bb <= 100) {
                                ++state.chain;
                            } else {
                                state.chain = 1;
                            }
                            state.stat58 += state.gapCount;
                            if (state.gapCount > state.maxGap) {
                                state.maxGap = state.gapCount;
                            }
                            state.pendingLots = state.gapCount;
                            state.gapCount = 0;
                        } else if (bb > 100) {
                            state.streakCoins = 0;
                            state.chain = 0;
                        }

                        if (state.maxChain < state.chain) {
                            state.maxChain = state.chain;
                        }

                        if (type_t == 0 && state.patternFlag == 1) {
                            if (state.slotsB[0] == reelPosition(2) && state.slotsB[1] == reelPosition(20) && state.slotsB[2] == reelPosition(17)) {
                                state.patternFlag = 2;
                            } else {
                                state.patternFlag = 0;
                            }
                        }
                    }

                    // Set the next outcome scene.
                    resultCode = chooseNextStep();
                    break;
                }
                case 5: {
                    char[] data = ConstTable.data;
                    if ((data[2808] & 2) != 0) {
                        state.bonusKind = 1;
                        stopSound(0);
                        if (state.specialMode == 0) {
                            nextEventTime = PlayFlags.now() + 3149;
                            playSound(2);
                        }
                    } else if ((data[2808] & 1) != 0) {
                        state.bonusKind = 2;
                        stopSound(0);
                        if (state.specialMode == 0) {
                            nextEventTime = PlayFlags.now() + 3149;
                            playSound(1);
                        }
                    }
                    break;
                }
                case 6: {
                    state.bonusKind = 3;
                    stopSound(0);
                    if (state.specialMode == 0) {
                        nextEventTime = PlayFlags.now() + 3100;
                        playSound(3);
                    }
                    break;
                }
                case 7: {
                    state.stopWait = 0;
                    if (ConstTable.checkBonus() != '\0') {
                        state.bonusActive = 1;
                        stopSound(1);
                        state.lastModeBits = 0;
                        int kind = state.bonusKind;
                        if (kind != 2 && kind != 1) {
                            outputBuf[0] = 1;
                            outputBuf[1] = state.gamesSince;
                            outputBuf[2] = state.stat23;
                            outputBuf[3] = 3;
                            outputBuf[4] = 0;
                        } else {
                            nextEventTime = PlayFlags.now() + 3942;
                            playSound(8);
                            int balance = state.bonusBalance = Math.max(0, state.bonusBalance);
                            state.stat24 = Math.max(state.stat24, balance);
                            outputBuf[0] = 1;
                            outputBuf[1] = state.gamesSince;
                            outputBuf[2] = state.stat23;
                            outputBuf[3] = state.bonusKind;
                            outputBuf[4] = state.bonusBalance;
                            if (LampController.isJac) {
                                LampController.globalJacCount--;
                            }
                            DebugLog.debug("",
                                    new StringBuilder("PanCount PANFLAG:")
                                    .append(state.panFlag).append(", GlobalJacCount:").append(LampController.globalJacCount)
                                    .append(", ISJAC").append(LampController.isJac).toString());
                            int jacCount = LampController.globalJacCount;
                            if (jacCount == 2) {
                                state.onePanCount++;
                                if (state.panFlag == -1) {
                                    SnsLibManager sns = LampController.display;
                                    sns.addDirection(PremiumGetKind.Get1PanBB.getIndex() + 1);
                                }
                            } else if (jacCount == 1) {
                                state.twoPanCount++;
                                if (state.panFlag == -2) {
                                    SnsLibManager sns = LampController.display;
                                    sns.addDirection(PremiumGetKind.Get2PanBB.getIndex() + 1);
                                }
                            }
                            state.panFlag = 0;
                        }
                    }
                    break;
                }
                case 9:
                    return;
                default:
                    break;
            }
        }

        char[] data = ConstTable.data;
        if (state.lastModeBits != data[2760]) {

            state.lastModeBits = data[2760];
            stopSound(1);

            int modeBits = state.lastModeBits;
            if ((modeBits & 1) != 0) {
                if (state.specialMode == 0) {
                    playSound(4);
                }
            } else if ((modeBits & 0x80) != 0
                    && (state.specialMode != 1 || LampController.koyakuTable == 1 || LampController.koyakuTable == 3)) {
                if (state.bonusKind == 1) {
                    playSound(6);
                } else if (state.bonusKind == 2) {
                    playSound(5);
                }
            }
        }

        ++state.tick;

        int now = PlayFlags.now();
        long last = lastUpdateTime;
        if (last != -1L) {
            state.elapsed = (int) (now - last + state.elapsed);
        }

        lastUpdateTime = now;
        updateStepPattern();

        int blinkPeriod = 200 / state.speedDiv;
        blinkPeriod = (blinkPeriod == 0) ? 1 : blinkPeriod;
        if (state.tick % blinkPeriod == 0) {
            state.blink = (state.blink > 0) ? 0 : 1;
        }

        updateLeds();
        updateLamps();
        updateSlide();
        updateFlash();

        // Per-frame work of the current phase
        int phase = state.phase;
        if (phase != 10) {
            switch (phase) {
                case 0: {
                    if (state.stat23 >= state.limitBase + 10000) {
                        SnsLibManager sns = LampController.display;
                        if (sns != null) {
                            sns.onGameLimit();
                            return;
                        }
                    }
                    Math.min(3, state.credits + state.betCount);
                    if (nextEventTime < PlayFlags.now()) {
                        tickInterval = (int) (FrameDriver.frameRate * 0.08333333333333333 + 0.1);
                        if (tickInterval == 0) {
                            tickInterval = 5;
                        }
                        if (isLocked()) {
                            if (state.bet == 3) {
                                enterHoldB();
                            }
                        } else if (!PlayFlags.isMaxBetKey()
                                && !PlayFlags.isLeverKey()
                                && !PlayFlags.isStop1Alt()
                                && !PlayFlags.isStop2Alt()
                                && !PlayFlags.isStop3Alt()
                                && !isPlaying()) {
                            if (!PlayFlags.isBetKey()) {
                                return;
                            }
                            state.bet = 1;
                        } else {
                            if (isFlagSet()) {
                                DebugLog.debug("", "");
                                state.bet = 1;
                            } else {
                                DebugLog.debug("", "");
                                enterHoldB();
                                state.bet = 3;
                            }
                            inHold = true;
                        }
                        setCounter(1);
                    }
                    return;
                }
                case 1: {
                    Math.min(3, state.credits + state.betCount);
                    if (nextEventTime < PlayFlags.now()) {
                        if (state.specialMode == 1 && AdManager.checkEnd(LampController.lotTable) != 0 && LampController.display != null) {
                            LampController.setBonusActive(true);
                            LampController.display.onEventEnd();
                        }
                        if (!isLocked() && !isFlagSet()) {
                            if (PlayFlags.isBetKey()) {
                                if (state.bet == 3) {
                                    inHold = false;
                                    state.bet = 0;
                                    stopSound(0);
                                    setNextScene(19);
                                    nextEventTime = PlayFlags.now() + 160;
                                }
                                state.bet++;
                                if (state.bet > 3) {
                                    state.bet = 3;
                                }
                            } else if (PlayFlags.isMaxBetKey()) {
                                int bet = state.bet;
                                if (bet != 3) {
                                    if (bet == 0) {
                                        enterHoldB();
                                    } else if (bet == 1) {
                                        enterHoldC();
                                    }
                                    state.bet = 3;
                                    inHold = true;
                                }
                            }
                        }
                    }
                    if (state.betCount < state.bet) {
                        if (state.tick % tickInterval == 0) {
                            if (!isLocked()) {
                                if (state.creditMeter > 0) {
                                    state.creditMeter--;
                                }
                                state.credits--;
                                if (state.chain != 0) {
                                    state.streakCoins--;
                                }
                                if (state.credits < 0) {
                                    state.credits += 50;
                                }
                            }
                            state.bonusBalance--;
                            state.betCount++;

                            if (!isPlaying() && !waitingForTap) {
                                stopSound(0);
                                setNextScene(19);
                                nextEventTime = PlayFlags.now() + 160;
                                return;
                            }
                        }
                        return;
                    }
                    if (state.betCount > state.bet) {
                        if (state.tick % tickInterval == 0) {
                            if (!isLocked()) {
                                if (state.creditMeter < 50) {
                                    state.creditMeter++;
                                }
                                state.credits++;
                                if (state.chain != 0) {
                                    state.streakCoins++;
                                    if (state.streakCoins > state.maxStreakCoins) {
                                        state.maxStreakCoins = state.streakCoins;
                                    }
                                }
                            }
                            state.bonusBalance++;
                            state.betCount--;
                        }
                        return;
                    }
                    waitingForTap = false;
                    if (nextEventTime < PlayFlags.now()) {
                        int autoBit = PlayFlags.pendingFlags & 1;
                        if (PlayFlags.timer != 0 && autoBit > 0
                                || PlayFlags.isLeverKey()
                                || PlayFlags.isLeverAlt()
                                || PlayFlags.isStop1Alt()
                                || PlayFlags.isStop2Alt()
                                || PlayFlags.isStop3Alt()
                                || isPlaying()) {
                            setLamp(20, 1);
                            countdown = 4;
                            setCounter(10);
                            if (SlotInfo.touchPanelMode() != 0) {
                                startRecover();
                            }
                            return;
                        }
                    }
                    return;
                }
                case 2: {
                    if (state.slotsC == 7) {
                        if (nextEventTime < PlayFlags.now()) {
                            state.specialStop = 0;
                            setCounter(3);
                        }
                        return;
                    }
                    if (nextEventTime < PlayFlags.now()) {
                        if (state.stopWait > 0) {
                            state.stopWait--;
                        } else {
                            PlayFlags.now();
                            DebugLog.debug("", new StringBuilder().append("Rep_Avoid STOP1_KEY:").append(PlayFlags.isStop1Key() || PlayFlags.isStop1Alt()).append(", STOP2_KEY:").append(PlayFlags.isStop2Key() || PlayFlags.isStop2Alt()).append(", STOP3_KEY:").append(PlayFlags.isStop3Key() || PlayFlags.isStop3Alt()).toString());
                            if ((PlayFlags.isStop1Key() || PlayFlags.isStop1Alt()) && !stopPressed[0]) {
                                stopPressed[0] = true;
                                if (firstStopReel == -1) {
                                    firstStopReel = 0;
                                }
                                handleStop(0);
                            } else if ((PlayFlags.isStop2Key() || PlayFlags.isStop2Alt()) && !stopPressed[1]) {
                                stopPressed[1] = true;
                                if (firstStopReel == -1) {
                                    firstStopReel = 1;
                                }
                                handleStop(1);
                            } else if ((PlayFlags.isStop3Key() || PlayFlags.isStop3Alt()) && !stopPressed[2]) {
                                stopPressed[2] = true;
                                if (firstStopReel == -1) {
                                    firstStopReel = 2;
                                }
                                handleStop(2);
                            } else if (PlayFlags.isAllStopKey() || PlayFlags.isStop1Alt() || PlayFlags.isStop2Alt() || PlayFlags.isStop3Alt() || isPlaying()) {
                                // stop all reels in the configured order
                                boolean advanceAllowed = true;
                                for (int i = 0; i < 3; i++) {
                                    if (advanceAllowed) {
                                        int level = SlotInfo.stopOrderIndex();
                                        if ((SlotInfo.isAssistOn() || LampController.jacAvoid) && isAnyMode() && !isFlagSet()) {
                                            level = shouldAvoid() ? 5 : 0;
                                        }
                                        int stopReel = stopOrder[level][i];
                                        stopPressed[stopReel] = true;
                                        if (firstStopReel == -1) {
                                            firstStopReel = stopReel;
                                        }
                                        advanceAllowed = handleStop(stopReel);
                                    }
                                }
                            }
                        }
                    }

                    state.lineMask = 0;
                    for (int reel = 0; reel < 3; reel++) {
                        for (int window = 0; window < 3; window++) {
                            if ((ConstTable.data[2831] & 1 << reel * 3 + window) != 0) {
                                state.lineMask |= 1 << 2 - reel + window * 3;
                            }
                        }
                    }
                    updateIndicators();
                    for (int j = 0; j < 3; j++) {
                        if ((state.slotsC & Bits.mask(j)) == 0) {
                            if (state.slotsB[j] != -1 && (state.slotsB[j] - state.slots[j] & 0xffff) <= state.reelStep) {
                                int sceneId = 21;
                                int stopJingleTicks = 313;
                                state.slots[j] = state.slotsB[j];
                                state.slotsC |= Bits.mask(j);
                                state.stopWait = 0;
                                char char1 = ConstTable.data[2830];

                                switch (char1) {
                                    case 0x8b:
                                        state.specialStop = 1;
                                        sceneId = 10;
                                        stopJingleTicks = 594;
                                        break;
                                    case 0x8c:
                                        state.specialStop = 1;
                                        sceneId = 11;
                                        stopJingleTicks = 594;
                                        break;
                                    case 0x8d:
                                        state.specialStop = 1;
                                        sceneId = 12;
                                        stopJingleTicks = 594;
                                        break;
                                    case 0x8e:
                                        state.specialStop = 1;
                                        sceneId = 13;
                                        stopJingleTicks = 594;
                                        break;
                                    case 0x95:
                                        sceneId = 20;
                                        break;
                                    case 0x96:
                                        break;
                                    case 0x97:
                                        sceneId = 22;
                                        break;
                                    case 0x98:
                                        sceneId = 23;
                                        break;
                                    default:
                                        sceneId = 20;
                                        stopJingleTicks = 0;
                                        break;
                                }

                                if (!isPlaying()) {
                                    int previous = lastScene;
                                    if (previous == 16) {
                                        soundBank.stop(previous);
                                    }
                                    setNextScene(sceneId);
                                    lastScene = currentScene;
                                    if (state.slotsC == 7) {
                                        nextEventTime = PlayFlags.now() + stopJingleTicks;
                                    } else {
                                        nextEventTime = PlayFlags.now() + 100;
                                    }
                                    int divisor = PlayFlags.phase <= 0 ? 0 : 3;
                                    if (divisor > 0) {
                                        nextEventTime = PlayFlags.now() + (nextEventTime - PlayFlags.now()) / divisor;
                                    }
                                }
                                continue;
                            }
                            // Reel still spinning: advance it by the current step.
                            if (state.stopWait > 0) {
                                stepSpeed = SlotInfo.reelSpeedLevel();
                                if (isPlaying()) {
                                    stepSpeed = speedTable[4];
                                }
                            } else {
                                stepSpeed = SlotInfo.reelSpeedLevel();
                                if (isPlaying()) {
                                    stepSpeed = speedTable[4];
                                }
                            }
                            state.reelStep = SlotInfo.stepFor(stepSpeed);
                            state.slots[j] = state.slots[j] + state.reelStep & 0xffff;
                            if (j == 0) {
                                int pos = ((state.slots[j] & 0xffff) * 21 >> 16) % 21;
                                char symbol = ConstTable.data[(pos + 2 - 0 + 21) % 21 + laneOffsets[j]];
                                int symbolIndex = bitToIndex(symbol);
                                if (lastPos != symbolIndex) {
                                    lastPos = symbolIndex;
                                    if (symbolIndex == 0) {
                                        long stamp = PlayFlags.now();
                                        if (stamp - lastZeroTime >= 60000L) {
                                            lastZeroTime = stamp;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    int pressedCount = 0;
                    for (int i = 0; i < 3; i++) {
                        if (stopPressed[i]) pressedCount++;
                    }
                    if (pressedCount == 1) {
                        for (int i = 0; i < 3; i++) {
                            if (stopPressed[i]) state.firstReel = i;
                        }
                    }
                    return;
                }
                case 3: {
                    if (ConstTable.updateStop(state.elapsed / 50)) {
                        if (data[2832] > 0) {
                            state.freeze = 1;
                        }
                        setCounter(4);
                    }

                    state.lineMask = 0;
                    for (int idx = 0; idx < 3; idx++) {
                        for (int sub = 0; sub < 3; sub++) {
                            if ((ConstTable.data[2831] & 1 << idx * 3 + sub) != 0) {
                                state.lineMask |= 1 << 2 - idx + sub * 3;
                            }
                        }
                    }
                    return;
                }
                case 4: {
                    if (isPlaying()) {
                        state.credits += state.payout;
                        state.creditMeter += state.payout;
                        if (state.chain != 0) {
                            state.streakCoins += state.payout;
                            if (state.streakCoins > state.maxStreakCoins) {
                                state.maxStreakCoins = state.streakCoins;
                            }
                        }

                        if (state.creditMeter > 50) {
                            state.creditMeter = 50;
                        }

                        state.paidCount += state.payout;
                        nextEventTime = 0L;
                    } else {
                        int paid = state.paidCount;
                        if (paid < state.payout) {
                            int payPeriod = 120 / state.speedDiv;
                            payPeriod = (payPeriod == 0) ? 1 : payPeriod;

                            if (state.tick % payPeriod == 0) {
                                if (state.creditMeter < 50) {
                                    ++state.creditMeter;
                                }

                                ++state.credits;
                                state.paidCount = paid + 1;
                                if (state.chain != 0) {
                                    state.streakCoins += 1;
                                    if (state.streakCoins > state.maxStreakCoins) {
                                        state.maxStreakCoins = state.streakCoins;
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                    }

                    int step = resultCode;
                    boolean waiting = step != 0
                            && (step != 1 ? step != 2 || nextEventTime >= PlayFlags.now() : state.payout > state.paidCount);
                    if (!waiting) {
                        setLamp(15, 0);
                        stopSound(0);
                        nextEventTime = PlayFlags.now();
                        if (SlotInfo.touchPanelMode() == 1) {
                            startRetreat();
                        }

                        setCounter((data[2809] & 32) != 0 ? 6 : (data[2809] & 64) != 0 ? 5 : 7);
                    }
                    return;
                }
                case 5:
                case 6: {
                    if (nextEventTime < PlayFlags.now()) {
                        state.freeze = 0;
                        setCounter(7);
                        if (PlayFlags.phase != 0 && PlayFlags.autoGamesLeft == -1 && state.autoLock == 0) {
                            PlayFlags.phase = 0;
                            PlayFlags.pendingFlags = 0;
                            PlayFlags.timer = 0;
                            PlayFlags.autoGamesLeft = 0;
                            autoStopReason = 20;
                            LampController.paused = false;
                            break;
                        }
                    }
                    return;
                }
                case 7: {
                    if (nextEventTime < PlayFlags.now()) {
                        if (isAnyMode() && PlayFlags.phase != 0 && PlayFlags.autoGamesLeft == -1 && state.autoLock == 0) {
                            PlayFlags.phase = 0;
                            PlayFlags.pendingFlags = 0;
                            PlayFlags.timer = 0;
                            PlayFlags.autoGamesLeft = 0;
                            autoStopReason = 30;
                            LampController.paused = false;
                            ShortcutMenu.instance.setAuto(false);
                        }

                        LampController.updateHitResult();

                        if (state.specialMode == 1) {
                            int payFlags = LampController.hitCode;
                            if ((payFlags & 64) != 0 || (payFlags & 32) != 0) {
                                AdManager.bonusState = 0;
                            }
                        }

                        setCounter(0);
                        needRedraw = true;

                        if (!isAnyMode() && PlayFlags.phase != 0) {
                            int remaining = PlayFlags.autoGamesLeft;
                            if (remaining > 0 && (PlayFlags.autoGamesLeft = remaining - 1) == 0) {
                                PlayFlags.phase = 0;
                                PlayFlags.pendingFlags = 0;
                                PlayFlags.timer = 0;
                                autoStopReason = 10;
                                ShortcutMenu.instance.setAuto(false);
                            }
                        }

                        if ((data[2782] & 96) != 0 && PlayFlags.autoGamesLeft == -1) {
                            PlayFlags.phase = 0;
                            PlayFlags.pendingFlags = 0;
                            PlayFlags.timer = 0;
                            autoStopReason = 20;
                            PlayFlags.autoGamesLeft = 0;
                            break;
                        }
                    }
                    return;
                }
                default:
                    return;
            }
            // reached only after auto play was switched off above
            ShortcutMenu.instance.setAuto(false);
        } else if (pauseUntil >= PlayFlags.now() && !isPlaying()) {
            if (pendingFlag) {
                setLamp(14, 1);
                setNextScene(9);
                nextEventTime = PlayFlags.now() + 1577;
                pendingFlag = false;
            }
        } else if (animState == 0) {
            setCounter(2);
            setLamp(14, 0);
            stopSound(0);
            outputBuf[0] = 0;
            if (!isPlaying() && SlotInfo.isDemoEnabled()) {
                pauseUntil = PlayFlags.now() + 4100;
                pendingFlag = true;
            }
        }
    }

    public static void reset() {
        pendingSound = -1;
        currentScene = -1;
        SlotInfo.setupDone = 1;
        int speed = speedTable[GameSettings.reelSpeedTbl];
        if (speed < 3) {
            speed = 3;
        } else if (speed > 42) {
            speed = 42;
        }

        GameSettings.reelSpeed = speed;
        needRedraw = true;
        nextEventTime = 0L;
        idleDeadline = 0L;
        stopDeadline = 0L;
        pauseUntil = 0L;
        lastScene = -1;
        isFlipped = false;
        animState = 0;
        flashing = false;
        pendingFlag = false;
        distance = 0;
        autoStopReason = 0;
        outputBuf[0] = 0;
        isRising = false;
        moveDir = 0;
        meter = 0;
        for (int i = 0; i < 105; i += 1) {
            state.setField(i, 0);
        }
        state.reelStep = SlotInfo.stepFor(GameSettings.reelSpeed);
        state.speedDiv = 1;

        state.slots[0] = randomInt(21) * 3121;
        state.slots[1] = randomInt(21) * 3121;
        state.slots[2] = randomInt(21) * 3121;

        state.slotsB[0] = state.slots[0];
        state.slotsB[1] = state.slots[1];
        state.slotsB[2] = state.slots[2];
        state.slotsC = 7;

        state.creditMeter = 0;
        state.paidCount = 0;
        state.payout = 0;
        state.bonusBalance = 0;
        state.bonusKind = 0;
        state.phase = -1;
        state.nextPhase = 0;
        state.slotsX[0] = 0;
        state.slotsX[1] = 0;
        state.slotsX[2] = 0;
        state.extraState = 0;
        state.patternStep = 2;
        state.modeFlag = 0;
        stopSound(-1);
        state.stat20 = 0;
        state.stat21 = 0;
        state.gamesSince = 0;
        state.stat23 = 0;
        state.stat24 = 0;
        state.credits = 0x32;
        state.enabled = 1;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 8; j++) {
                HistoryTable.history[i][j] = -1;
            }
        }
        int eventFlag = LampController.counter;
        if (eventFlag == 1) {
            state.specialMode = LampController.isSpecial ? 1 : 0;
            if (AdManager.pending) {
                AdManager.pending = false;
                AdManager.begin();
            }

        }

        DebugLog.debug("", "SPECIALMODE isEvent:" + eventFlag + ", isSpecial:" + state.specialMode + ", isStartKind:"
                + LampController.startKind + "" + LampController.koyakuTable + ", EndKind:" + LampController.lotTable);

        if (AdManager.fixStart) {
            state.slots[0] = 0x3cf5;
            state.slots[1] = 0x3cf5;
            state.slots[2] = 0x3cf5;
            state.slotsB[0] = state.slots[0];
            state.slotsB[1] = state.slots[1];
            state.slotsB[2] = state.slots[2];
            AdManager.fixStart = false;
        }

        int boardValue;
        for (boardValue = 0; boardValue < 2833; boardValue++) {
            ConstTable.data[boardValue] = ConstTable.initial[boardValue];
        }

        ConstTable.clearArea(2685);

        // setting 99 forces setting 5; setting 6 or no setup picks one at random
        int setting;
        if (SlotInfo.setupDone != 0 && (setting = GameSettings.slotCount) != 6) {
            if (setting == 99) {
                GameSettings.slotCount = 5;
                settingForced = true;
                setting = 5;
            } else {
                settingForced = false;
            }
            settingRandom = false;
        } else {
            setting = randomInt(6);
            GameSettings.slotCount = setting + 1 - 1;
            settingForced = false;
            settingRandom = true;
        }

        ConstTable.data[2683] = (char) setting;
        ConstTable.data[2832] = '\0';
        state.freeze = 0;
        ConstTable.data[2828] = '\0';
        ConstTable.data[2831] = '\u1fff';
        ConstTable.data[2829] = '\0';
        ConstTable.data[2830] = '\0';
        touchIds[1] = -1;
        touchIds[0] = -1;
        announceY[0] = 510;
        announceY[1] = 450;
        announceX = 480;
        for (int i = 0; i < 3; i++) {
            stopPressed[i] = true;
        }
        for (int i = 0; i < 3; i++) {
            LampController.reelPositions[i] = state.slots[i];
        }

    }

    public static boolean shouldAvoid() {
        StringBuilder builder = new StringBuilder("Rep_Avoid HB_V13__.DATA[Df.BIGBCTR]:");
        char[] n1 = ConstTable.data;
        DebugLog.debug("", builder.append((int)n1[2762]).append("").append((int)n1[2761]).append(", jacAvoid:").append(LampController.jacAvoid).toString());
        return (n1[2762] < 2 && n1[2761] > 8) || LampController.jacAvoid;
    }
}
