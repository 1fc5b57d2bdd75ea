package game.engine;

import android.os.SystemClock;

import app.slot.state.GameRenderer;
import app.slot.state.LampController;

public final class PlayFlags {

    public static int flags;
    public static int pendingFlags;
    public static int timer;
    public static int counter;
    public static int phase;
    /** Auto play's games left: 0 counts none, -1 plays until a bonus is drawn. */
    public static int autoGamesLeft;
    /**
     * Fixed when the class first loads, so elapsed time counts from then. The int cast wraps after
     * about 24.8 days.
     */
    public static final long startTime = SystemClock.uptimeMillis();

    public static boolean isBetKey() {
        return (flags & 4) != 0;
    }

    public static boolean isLeverAlt() {
        return (flags & 1) != 0;
    }

    public static int now() {
        long now = SystemClock.uptimeMillis();
        return (int) (now - startTime);
    }

    public static boolean isAllStopKey() {
        return (flags & 2) != 0;
    }

    /**
     * Key bits: 1 lever, 2 all stop, 4 bet, 8 max bet, 0x10/0x20/0x40 stops 1-3, 0x80/0x100/0x200
     * their alternate keys.
     */
    public static boolean isStop2Alt() {
        return (flags & 256) != 0;
    }

    public static boolean isLeverKey() {
        return (flags & 1) != 0;
    }

    public static boolean isStop3Alt() {
        return (flags & 512) != 0;
    }

    public static boolean isMaxBetKey() {
        return (flags & 8) != 0;
    }

    public static boolean isStop1Key() {
        return (flags & 16) != 0;
    }

    public static boolean isStop1Alt() {
        return (flags & 128) != 0;
    }

    public static boolean isStop3Key() {
        return (flags & 64) != 0;
    }

    public static boolean isStop2Key() {
        return (flags & 32) != 0;
    }

    /**
     * Flags are cleared every tick, so set bits last one tick, and pending 4 or 8 never repeat.
     * After setState the 20th tick pins the timer at 1 and counting then runs every tick, so
     * pendingFlags reappear on tick 35 and every 16 ticks after.
     */
    public static void tick() {
        flags = 0;

        if (pendingFlags == 4) {
            return;
        }
        if (pendingFlags == 8) {
            return;
        }

        if (timer != 0 && (--timer) == 0) {
            timer = 1;
            if (pendingFlags != 0) {
                counter++;
                if (counter >= 16) {
                    counter = 0;
                    flags = pendingFlags;
                }
            }
        }
    }

    /**
     * Flags are visible at once and start the repeat cycle. Phase 1 moves to 2 without unpausing;
     * phase 2 (auto play running) resets to 0 as setGameMode(0) does and falls through to unpause;
     * any other phase just unpauses.
     */
    public static void setState(int state) {
        flags = state;
        pendingFlags = state;
        timer = 20;
        counter = 0;

        switch (phase) {
            case 1:
                PlayFlags.phase = 2;
                break;
            case 2:
                PlayFlags.phase = 0;
                GameRenderer.activity.postOnUiThread(false);
                // falls through
            default:
                LampController.paused = false;
                break;
        }

        LampController.display.updateLamps();
    }

}
