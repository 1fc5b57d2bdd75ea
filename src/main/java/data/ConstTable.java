/*
 * Runs one game at a time over the shared data array. First the per-game area from 2782 is
 * cleared, and setRole may follow. Then draw takes a number 0-65535 and the bet, stopPosition is
 * called once per reel, and the third stop runs settle. updateStop is called with rising steps
 * until it returns true, calcPayout reads the coins, and checkBonus moves the bonus counters.
 * During a stop, value and worth write trial stops into 2814-2816 and search ahead recursively,
 * restoring them before they return.
 */
package data;

/**
 * The slot machine: its memory image (read as data, table and chars, one array) and the logic that
 * works on it, the lottery, the reel control, the payout and the bonus counters.
 *
 * Image layout: 356/379/402 the three reel strips, 21 symbol bits each (1 BAR, 2 first seven, 4 second
 * seven, 8 cherry, 16 ice, 32 replay, 64 bell); a reel stopped at p shows p+1 on the top row, p in the
 * middle and p-1 at the bottom. 2683 setting 0-5. 2694-2831 the saved area: 2760 mode (0x80 BB, 1 JAC),
 * 2761 BB games left, 2762 JACs left, 2763 JAC wins left, 2764 JAC games left, 2765 held bonus flag;
 * cleared every game from 2782: 2782 drawn roles (1 two-cherry, 2 four-cherry, 4 bell, 8 ice, 16 replay
 * or JAC, 32 RB, 64 BB), 2783 forced role, 2808 BB type (2 first seven, 1 second seven), 2809 roles paid,
 * 2811 line lamps (8 shifted by the line), 2812 flag state (4 drawn now, 0x10 BB held, 8 RB held), 2813
 * bet, 2814-2816 stops plus one, 2817 winning cells, 2818 coins, 2827 flash, 2829 lag lever, 2830 stop
 * sound; 2831 lit cells (bit row * 3 + reel, row 0 the top). 2832 announces a held bonus flag.
 */
public final class ConstTable {

    /**
     * initial keeps the strips as the static block built them. data starts as a copy, and table
     * and chars are the same array as data, so a write through any one name is seen by all three.
     */
    public static final char[] initial = new char[2833];
    public static final char[] data = new char[2833];
    public static final char[] table = data;
    public static final char[] chars = data;

    static final char BAR = 1, SEVEN_A = 2, SEVEN_B = 4, CHERRY = 8, ICE = 16, REPLAY = 32, BELL = 64;

    /**
     * The strips, left to right, each from position 20 (top) down to 0 in the letters of "BASCIRL" (BAR,
     * first seven, second seven, cherry, ice, replay, bell): replays and bells at most five apart but
     * for the left reel's replay gap, where the replay can be missed.
     */
    static final String[] STRIPS = {
            "ASLIABILRSCLRIBLRCILR",
            "BILSRCLARILBRSLCRALIR",
            "SIALRBCLRSILRBALRICLR",
    };

    /** Rows of the five lines (0 top): center, top, bottom and the two diagonals; a bet of 1/2/3 plays 1/3/5. */
    static final int[][] LINES = {{1, 1, 1}, {0, 0, 0}, {2, 2, 2}, {0, 1, 2}, {2, 1, 0}};
    /**
     * Indexed by bet: bet 0 plays no line, so worth and settle find nothing, and a bet above 3
     * throws ArrayIndexOutOfBoundsException.
     */
    static final int[] LINE_COUNT = {0, 1, 3, 5};

    /** Per 65536 draws: two-cherry, four-cherry, bell, ice, replay, RB, BB; one row per setting. */
    static final int[][] ODDS = {
            {1638, 328, 5041, 655, 8978, 164, 218},
            {1638, 328, 5100, 655, 8978, 170, 226},
            {1638, 328, 5200, 655, 8978, 176, 234},
            {1638, 328, 5300, 655, 8978, 185, 243},
            {1638, 328, 5400, 655, 8978, 199, 257},
            {1638, 328, 5500, 655, 8978, 218, 273},
    };
    /**
     * BB_ODDS sums to 53849 of 65536 and the rest is a miss. JAC_ODDS draws only replays, 59578 of
     * 65536. In both, the RB and BB slots are 0, so no bonus can be drawn.
     */
    static final int[] BB_ODDS = {1638, 328, 32768, 8192, 10923, 0, 0};
    static final int[] JAC_ODDS = {0, 0, 0, 0, 59578, 0, 0};

    static {
        for (int reel = 0; reel < 3; reel++) {
            for (int pos = 0; pos < 21; pos++) {
                // charAt(20 - pos) reads each string backwards, so position 0 is the last letter.
                // For example, reel 0 position 0 is 'R', stored as 32 (replay).
                initial[356 + reel * 23 + pos] = (char) (1 << "BASCIRL".indexOf(STRIPS[reel].charAt(20 - pos)));
            }
        }
        System.arraycopy(initial, 0, data, 0, initial.length);
    }

    public static void clearArea(int from) {
        // The loop stops before 2831, so the lit cells and the 2832 announcement survive a clear.
        for (int i = from; i < 2831; i++) {
            data[i] = 0;
        }
    }

    /** Forces this game's role: 1 miss, 2 two-cherry, 3 four-cherry, 4 bell, 5 ice, 6 replay/JAC, 7 RB, 8 BB. */
    public static void setRole(int role) {
        // Call this after the clear from 2782, which zeroes 2783, and before draw, which reads it.
        data[2783] = (char) role;
    }

    /** The lottery: rnd (0-65535) picks the roles by the setting, or by the bonus in play. */
    public static void draw(int rnd, int bet) {
        char[] d = data;
        int mode = d[2760];
        int held = d[2765];
        // JAC is tested before BB, so a JAC inside a BB (mode 0x81) uses JAC_ODDS. A setting
        // outside 0-5 throws.
        int[] odds = (mode & 1) != 0 ? JAC_ODDS : (mode & 0x80) != 0 ? BB_ODDS : ODDS[d[2683]];
        int role = 0;
        // Subtracts each odds entry until rnd goes negative. Example with setting 0: rnd 1700
        // leaves 62 after 1638 and goes negative at 328, so the role is 2 (four-cherry). Any rnd
        // of 17022 or more stays a miss.
        for (int i = 0; i < 7 && role == 0; i++) {
            rnd -= odds[i];
            if (rnd < 0) {
                role = 1 << i;
            }
        }
        if (d[2783] != 0) {
            // A forced role replaces the draw: role n gives (1 << n - 1) >> 1, so 8 gives 64 (BB)
            // and 1 gives 0 (miss). The bonus rule below still applies.
            role = (1 << d[2783] - 1) >> 1;
        }
        // no bonus during a bonus or over a held one
        if ((role & 0x60) != 0 && (mode != 0 || held != 0)) {
            role = 0;
        }
        d[2812] = (char) ((role & 0x60) != 0 ? 4 : held == 0x40 ? 0x10 : held == 0x20 ? 8 : 0);
        // A held flag keeps its bit and gains a newly drawn bonus; only checkBonus clears it, once
        // a bonus lines up.
        d[2765] = (char) (held | role & 0x60);
        // The held bonus counts as drawn every game, which lets stopPosition line it up.
        d[2782] = (char) (role | held);
        d[2813] = (char) bet;
    }

    /**
     * Stops a reel up to four positions past target: never where an undrawn role lines up, and where a
     * drawn role (a small one before a bonus) can still line up if there is such a place.
     */
    public static int stopPosition(int reel, int target) {
        char[] d = data;
        // If all five slips score Integer.MIN_VALUE, none beats the start value, so the reel stops
        // on target itself.
        int best = target % 21;
        int bestScore = Integer.MIN_VALUE;
        for (int slip = 0; slip < 5; slip++) {
            int pos = (target + slip) % 21;
            // The trial stop goes into data because worth and value read stops from there.
            d[2814 + reel] = (char) (pos + 1);
            // A slip that lines up an undrawn role is ruled out at once; otherwise value looks
            // ahead over the reels still spinning. Strict > keeps the earliest slip on a tie.
            int score = worth() < 0 ? Integer.MIN_VALUE : value();
            if (score > bestScore) {
                bestScore = score;
                best = pos;
            }
        }
        d[2814 + reel] = (char) (best + 1);
        // settle runs only on the third stop, which depends on 2814-2816 being zero when the game
        // starts.
        if (d[2814] != 0 && d[2815] != 0 && d[2816] != 0) {
            settle();
        }
        return best;
    }

    /**
     * What the stopped reels are worth: once all stop, what they line up; before, for the worst next
     * reel, the sum over its 21 timings of its best stop.
     */
    static int value() {
        int worst = Integer.MAX_VALUE;
        for (int reel = 0; reel < 3; reel++) {
            if (data[2814 + reel] == 0) {
                int sum = 0;
                // Each of the 21 timings gets its best of five slips, as stopPosition would pick.
                // With two reels spinning this makes 2 × 105 × 105 = 22050 worth calls, so a first
                // stop's five slips cost about 110,000.
                for (int t = 0; t < 21; t++) {
                    int most = Integer.MIN_VALUE;
                    for (int k = 0; k < 5; k++) {
                        data[2814 + reel] = (char) ((t + k) % 21 + 1);
                        most = Math.max(most, value());
                    }
                    sum += most;
                }
                // Resetting the stop to 0 marks the reel as spinning again, so the caller sees the
                // state it started with.
                data[2814 + reel] = 0;
                // Taking the minimum assumes the player stops whichever reel is worse next.
                worst = Math.min(worst, sum);
            }
        }
        return worst == Integer.MAX_VALUE ? worth() : worst;
    }

    /** What the stopped reels line up: 1024 a small role, 64 a bonus, -(1 << 20) an undrawn role. */
    static int worth() {
        int lined = 0;
        for (int line = 0; line < LINE_COUNT[data[2813]]; line++) {
            lined |= lineWin(line) >> 8;
        }
        // Example: with bell drawn (4), a bell line gives 1024, while a BAR line (32) gives -(1 <<
        // 20). A lined held BB gives 64.
        return (lined & ~data[2782]) != 0 ? -1 << 20 : (lined & 0x1f) != 0 ? 1024 : lined != 0 ? 64 : 0;
    }

    /** The symbol of a stopped reel on a row (0 top), 0 while it spins. */
    static int symbolAt(int reel, int row) {
        int pos = data[2814 + reel] - 1;
        // (pos + 22 - row) % 21 is pos + 1 for the top row, pos for the middle and pos - 1 for the
        // bottom, and the added 21 keeps it non-negative. Example: pos 0 on the bottom row reads
        // position 20.
        return pos < 0 ? 0 : data[356 + reel * 23 + (pos + 22 - row) % 21];
    }

    /** The role lined up on a line of the stopped reels, shifted by 8, plus its coins. */
    static int lineWin(int line) {
        int[] rows = LINES[line];
        int a = symbolAt(0, rows[0]);
        if (a == CHERRY) {
            // A cherry pays from the left reel alone. On the middle row it is role 1. On the top
            // or bottom row it is role 2, and at bet 3 it lies on a straight and a diagonal line,
            // 2 coins each, 4 in all.
            return (rows[0] == 1 ? 1 : 2) << 8 | 2;
        }
        // A spinning reel reads 0, so no three-symbol line wins until all three reels stop. The
        // two sevens are different bits and do not mix.
        if (a == 0 || a != symbolAt(1, rows[1]) || a != symbolAt(2, rows[2])) {
            return 0;
        }
        switch (a) {
            case BELL:
                return 4 << 8 | 15;
            case ICE:
                return 8 << 8 | 15;
            case REPLAY:
                return 16 << 8 | ((data[2760] & 1) != 0 ? 15 : 0);
            case BAR:
                return 32 << 8 | 15;
            default:
                // Reached only for the two sevens, and both count as BB.
                return 64 << 8 | 15;
        }
    }

    /** Once the third reel stops: roles paid, line lamps, winning cells, BB type and coins. */
    static void settle() {
        char[] d = data;
        int paid = 0, coins = 0, lamps = 0, cells = 0;
        for (int line = 0; line < LINE_COUNT[d[2813]]; line++) {
            int win = lineWin(line);
            if (win != 0) {
                int[] rows = LINES[line];
                paid |= win >> 8;
                coins += win & 0xff;
                lamps |= 8 << line;
                // A cell's bit is row * 3 + reel. A cherry lights only the left cell, and roles
                // above 2 light all three.
                cells |= 1 << rows[0] * 3;
                if (win >> 8 > 2) {
                    cells |= 1 << rows[1] * 3 + 1 | 1 << rows[2] * 3 + 2;
                }
                if (win >> 8 == 64) {
                    d[2808] = (char) (symbolAt(0, rows[0]) == SEVEN_A ? 2 : 1);
                }
            }
        }
        d[2809] = (char) paid;
        d[2811] = (char) lamps;
        d[2817] = (char) cells;
        // Example: bells on center and top at bet 3 add 30 coins, stored as 15. The lamps are 8 |
        // 16 = 24 and the cells 0x38 | 0x07 = 0x3f.
        d[2818] = (char) Math.min(coins, 15);
    }

    /** The line flash, in 50 ms steps: true once it is over. */
    public static boolean updateStop(int step) {
        char[] d = data;
        int cells = d[2817];
        boolean done = cells == 0 || step >= 12;
        // While not done, steps with bit 1 set (2, 3, 6, 7, 10, 11) write 0x1fff and the others
        // write the winning cells, so the pattern alternates every two steps. From step 12 the
        // cells stay. With no win it writes 0x1fff and is done at once.
        d[2831] = (char) (cells == 0 || !done && (step & 2) != 0 ? 0x1fff : cells);
        if (done) {
            // Example: held 0x40 with nothing paid gives 1, while a paid 0x40 gives 0.
            d[2832] = (char) ((d[2765] & ~d[2809]) != 0 ? 1 : 0);
        }
        return done;
    }

    public static int calcPayout() {
        // Returns the coins settle stored, already capped at 15.
        return data[2818];
    }

    /**
     * Counts the bonus after a game: a lined BB starts 30 games with up to 3 JACs, a lined RB one JAC;
     * a JAC ends after 8 wins or 12 games, a replay in a BB game starts one. Nonzero when a bonus ends.
     */
    public static char checkBonus() {
        char[] d = data;
        int mode = d[2760];
        // A lined BB or RB is checked first, so it starts its bonus from any mode and clears the
        // held flag.
        if ((d[2809] & 0x40) != 0) {
            d[2760] = 0x80;
            d[2761] = 30;
            d[2762] = 3;
            d[2765] = 0;
        } else if ((d[2809] & 0x20) != 0) {
            d[2760] = 1;
            // An RB's JAC has no BB bit and 0 JACs left, so when it ends the mode goes straight to
            // 0.
            d[2762] = 0;
            d[2763] = 8;
            d[2764] = 12;
            d[2765] = 0;
        } else if ((mode & 1) != 0) {
            // BB games left is not counted down while a JAC runs.
            d[2764]--;
            if ((d[2809] & 0x10) != 0) {
                d[2763]--;
            }
            if (d[2763] == 0 || d[2764] == 0) {
                // JACs left is decremented only inside a BB, because && stops early. Example: a
                // BB's third JAC takes 2762 from 1 to 0, so the mode becomes 0 and the method
                // returns 1; after its first JAC, 3 to 2 keeps 0x80.
                mode = (mode & 0x80) != 0 && --d[2762] > 0 && d[2761] > 0 ? 0x80 : 0;
                d[2760] = (char) mode;
                // the last JAC win is paid, not a replay for the next game
                d[2809] &= ~0x10;
                return (char) (mode == 0 ? 1 : 0);
            }
        } else if ((mode & 0x80) != 0) {
            d[2761]--;
            if ((d[2809] & 0x10) != 0) {
                // A replay in a BB game starts a JAC with the BB bit kept (0x81), so the next draw
                // uses JAC_ODDS.
                d[2760] = 0x81;
                d[2763] = 8;
                d[2764] = 12;
            } else if (d[2761] == 0) {
                d[2760] = 0;
                return 1;
            }
        }
        return 0;
    }
}
