/*
 * Keeps the static state of one event run. start() marks the run active and pending. begin() at
 * the first game resets the play count and sets bonusState. Each paid game sets a role with
 * startSpecial and draws through spinSpecial, and checkEnd tests the configured end kinds against
 * the count, the bonus state and the minutes played. Play time is elapsed plus the time since
 * startTime, so addElapsed must be given the span since startTime before it restarts the clock.
 * init and reset clear the run but leave role, fixStart, startTime and the state fields as they
 * were.
 */
package ads;

import data.ConstTable;
import game.engine.GameController;

/**
 * Event ("special") play, and the hook that shows an ad. An event starts with a start kind; each paid
 * game draws with the event's role (a ConstTable.setRole code, 0 none) and the event ends on its end
 * kinds. Showing an ad is an ad service's work: this is a stand-in that has no ad to show (status 0).
 */
public final class AdManager {

    /** Nonzero when an ad can be shown; the stand-in has none. */
    public static int status;
    public static int adState;
    /** HanabiApplication's name for adState (only ever cleared). */
    public static int state;
    /**
     * True from start() until init(); isSpecialLoad and getPlayMinutes read it.
     */
    public static boolean active;
    /**
     * Set by start() and cleared only by init here.
     */
    public static boolean pending;
    public static boolean specialLoad;
    public static boolean fixStart;
    /**
     * Wall-clock milliseconds of the last start() or addElapsed call, the base for the running
     * part of the play time.
     */
    public static long startTime;
    /** Games played in the event. */
    public static int playCount;
    /** 1 from the event's start until a bonus lines up. */
    public static int bonusState;
    /**
     * Play time banked by addElapsed, in milliseconds; init clears it.
     */
    static long elapsed;
    /**
     * Zero means no fixed start; begin turns whether it is nonzero into fixStart.
     */
    static int startKind;
    /**
     * The role the current game draws with: only 1 to 8 reach ConstTable.setRole, and anything
     * else draws without one.
     */
    static int role;

    public static void init() {
        active = false;
        pending = false;
        playCount = 0;
        elapsed = 0;
        bonusState = 0;
        startKind = 0;
    }

    public static void setStartKind(int kind) {
        startKind = kind;
    }

    /** The event starts; its first game begins at the next machine reset. */
    public static void start() {
        active = true;
        pending = true;
        startTime = System.currentTimeMillis();
    }

    public static void reset() {
        init();
    }

    public static boolean isSpecialLoad() {
        // Reports active rather than specialLoad, so it is true exactly while an event runs.
        return active;
    }

    /** Adds the time since startTime to the event's play time. */
    public static void addElapsed(long millis) {
        elapsed += millis;
        // The clock restarts so that a later getPlayMinutes does not count the same span twice.
        startTime = System.currentTimeMillis();
    }

    public static int getPlayMinutes() {
        // An inactive event gives 0. Otherwise the result is whole minutes by integer division:
        // elapsed 3,540,000 ms plus 120,000 ms since startTime gives 3,660,000 / 60000 = 61.
        return active ? (int) ((elapsed + System.currentTimeMillis() - startTime) / 60000) : 0;
    }

    /** The event's first game: play counts from here, and a start kind shows the reels at a fixed start. */
    public static void begin() {
        playCount = 0;
        bonusState = 1;
        // init does not clear fixStart, so it keeps this value until the next begin.
        fixStart = startKind != 0;
    }

    /** A new game: no event role yet (a replay game keeps none). */
    public static void prepare() {
        role = 0;
    }

    /** A paid game of the event: it draws with the event's role. */
    public static void startSpecial(int kind) {
        role = kind;
    }

    public static void spinSpecial(int kind, int rnd) {
        // Only roles 1 to 8 are set. A role of 0 or one out of range leaves the draw without a
        // role.
        if (role > 0 && role < 9) {
            ConstTable.setRole(role);
        }
        // The draw runs whether or not a role was set, using the bet from GameController.state.
        ConstTable.draw(rnd, GameController.state.bet);
    }

    /**
     * The first end kind reached, else 0: 1 a bonus won and over, 10 a bonus won, 2/3/9 after 30/100/1000
     * games, 4-8 after 60-300 minutes.
     */
    public static int checkEnd(int[] kinds) {
        // A null list means no end condition, so the event never ends here.
        if (kinds == null) {
            return 0;
        }
        // Kinds are tested in array order and the first one met wins: with {2, 1} and 30 games
        // played, 2 is returned even if a bonus has also ended.
        for (int kind : kinds) {
            boolean end;
            switch (kind) {
                case 1:
                    // Kind 1 also waits until GameController reports no mode running, while kind
                    // 10 ends as soon as bonusState is 0.
                    end = bonusState == 0 && !GameController.isAnyMode();
                    break;
                case 10:
                    end = bonusState == 0;
                    break;
                case 2:
                    end = playCount >= 30;
                    break;
                case 3:
                    end = playCount >= 100;
                    break;
                case 9:
                    end = playCount >= 1000;
                    break;
                case 4: case 5: case 6: case 7: case 8:
                    // Kinds 4 to 8 map to 60, 120, 180, 240 and 300 minutes; kind 6 gives (6 - 3)
                    // * 60 = 180.
                    end = getPlayMinutes() >= (kind - 3) * 60;
                    break;
                // Unknown kinds never end the event.
                default:
                    end = false;
            }
            if (end) {
                return kind;
            }
        }
        return 0;
    }

    /** Shows an ad: the stand-in has none. */
    public static void showAd() {
    }
}
