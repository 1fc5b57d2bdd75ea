/*
 * Plain JUnit tests of ConstTable's lottery, reel stops, payouts and bonus progress, worked
 * directly on its shared char array. Before each test the array is refilled from
 * ConstTable.initial, so no cell written by one test leaks into the next. Helpers write inputs
 * into fixed cells, call the table's routines and read results from other cells: drawn sets cell
 * 2683 and returns cell 2782, lined sweeps every stop timing, and pay sets the bet and reel
 * positions and then settles.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import game.engine.GameController;

public class ConstTableTest {

    /**
     * d is the table's own array, not a copy, so every write here changes what ConstTable reads.
     */
    final char[] d = ConstTable.data;

    @Before
    public void powerOn() {
        // Copied in place, so the array stays the same object and d stays valid.
        System.arraycopy(ConstTable.initial, 0, d, 0, d.length);
    }

    /**
     * With setting 0, rnd 0 draws 1 and rnd 65535 draws 0; setting 5 with rnd 17400 draws 64, the
     * BB flag.
     */
    int drawn(int setting, int rnd) {
        d[2683] = (char) setting;
        // Even after this clear, a BB flag held from an earlier draw comes back in the result (64
        // | 1 below), so draw restores it.
        ConstTable.clearArea(2782);
        ConstTable.draw(rnd, 3);
        return d[2782];
    }

    @Test
    public void theLotteryDrawsRolesBySettingAndHoldsABonusFlag() {
        assertEquals(1, drawn(0, 0));
        assertEquals(0, drawn(0, 65535));
        // setting 1 draws nothing from 17022 on, setting 6 (more bells, RB and BB) a BB at 17317-17589
        assertEquals(0, drawn(0, 17400));
        assertEquals(64, drawn(5, 17400));
        assertEquals(4, d[2812]);
        // the BB flag is held, with the small roles drawn over it, and no other bonus on top
        assertEquals(64 | 1, drawn(5, 0));
        assertEquals(0x10, d[2812]);
        assertEquals(64, drawn(5, 17200));
        ConstTable.clearArea(2782);
        // setRole(7) followed by a draw of 65535, which draws nothing on its own, still leaves 64.
        ConstTable.setRole(7);
        ConstTable.draw(65535, 3);
        assertEquals(64, d[2782]);
        // Clearing cell 2765 drops the held flag, and cell 2760 set to 1 (the mode in which a
        // replay pays 15 in pay) makes rnd 0 draw 16 instead of 1.
        d[2765] = 0;
        d[2760] = 1;
        assertEquals(16, drawn(0, 0));
        ConstTable.clearArea(2782);
        // After setRole(1), draw(0, 1) gives 0, where draw(0, 3) gave 1 above.
        ConstTable.setRole(1);
        ConstTable.draw(0, 1);
        assertEquals(0, d[2782]);
    }

    /** Percent lined over every timing and push order of the three reels; fails on an undrawn role. */
    int lined(int mode, int roles, int bet) {
        ConstTable.clearArea(2782);
        d[2760] = (char) mode;
        d[2782] = (char) roles;
        d[2813] = (char) bet;
        int hits = 0;
        // The six push orders of the three reels.
        int[][] orders = {{0, 1, 2}, {0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};
        for (int[] order : orders) {
            // 21 stop timings per reel give 21^3 = 9261 runs per order.
            for (int first = 0; first < 21; first++) {
                // All three stops are reset before the first reel, and later reels before each of
                // their stops, so each stop sees only the reels already stopped.
                d[2814] = d[2815] = d[2816] = 0;
                ConstTable.stopPosition(order[0], first);
                for (int second = 0; second < 21; second++) {
                    d[2814 + order[1]] = d[2814 + order[2]] = 0;
                    ConstTable.stopPosition(order[1], second);
                    for (int third = 0; third < 21; third++) {
                        d[2814 + order[2]] = 0;
                        ConstTable.stopPosition(order[2], third);
                        // Any paid bit outside the drawn roles fails, with the paid mask in the
                        // message.
                        assertEquals("paid " + (int) d[2809] + " of " + roles, 0, d[2809] & ~roles);
                        hits += (d[2809] & roles) != 0 ? 1 : 0;
                    }
                }
            }
        }
        // An integer percent, truncated: 54000 hits of 6 × 9261 = 55566 give 97.
        return hits * 100 / (6 * 9261);
    }

    @Test
    public void aStopNeverLinesUpAnUndrawnRole() {
        assertEquals(0, lined(0, 0, 3));
        // A drawn role 4 at bet 1 lines up on every one of the 55566 runs.
        assertEquals(100, lined(0, 4, 1));
        assertTrue(lined(0, 4 | 64, 3) >= 90);
        assertTrue(lined(0x80, 16, 3) >= 80);
        assertEquals(0, lined(1, 0, 1));
    }

    /**
     * Positions are stored one higher than given, since 0 is what lined resets a reel to before it
     * stops.
     */
    int pay(int bet, int left, int center, int right) {
        ConstTable.clearArea(2782);
        d[2813] = (char) bet;
        d[2814] = (char) (left + 1);
        d[2815] = (char) (center + 1);
        d[2816] = (char) (right + 1);
        // settle finds the lined roles, which calcPayout then prices by bet.
        ConstTable.settle();
        return ConstTable.calcPayout();
    }

    @Test
    public void payoutByRoleAndBet() {
        // Positions 1, 2, 1 at bet 1 pay 15 for role 4, with 8 left in cell 2811.
        assertEquals(15, pay(1, 1, 2, 1));
        assertEquals(4, d[2809]);
        assertEquals(8, d[2811]);
        // a cherry in the left reel's middle pays 2, in its corner 2 a line: none with one coin, 4 with three
        assertEquals(2, pay(1, 3, 0, 0));
        assertEquals(1, d[2809]);
        assertEquals(0, pay(1, 2, 0, 0));
        assertEquals(4, pay(3, 2, 0, 0));
        assertEquals(2, d[2809]);
        // three replays: a free game, or 15 in a JAC
        assertEquals(0, pay(1, 0, 0, 0));
        assertEquals(16, d[2809]);
        // Cell 2760 set to 1 turns the same three replays into a 15 payout; it is reset to 0 for
        // the next pay.
        d[2760] = 1;
        assertEquals(15, pay(1, 0, 0, 0));
        d[2760] = 0;
        // Positions 16, 3, 18 at bet 3 pay 15 for role 64, with 2 in cell 2808.
        assertEquals(15, pay(3, 16, 3, 18));
        assertEquals(64, d[2809]);
        assertEquals(2, d[2808]);
        // the line flash blinks the winning cells, then keeps them lit
        assertEquals(false, ConstTable.updateStop(2));
        assertEquals(0x1fff, d[2831]);
        assertEquals(true, ConstTable.updateStop(12));
        assertEquals(1 << 3 | 1 << 4 | 1 << 5, d[2831]);
    }

    @Test
    public void bonusStartsAndEnds() {
        // A held flag of 64 and a paid 64 start the BB: cell 2760 becomes 0x80 and the held flag
        // is cleared.
        d[2765] = 64;
        d[2809] = 64;
        assertEquals(0, ConstTable.checkBonus());
        assertEquals(0x80, d[2760]);
        assertEquals(0, d[2765]);
        // A paid replay (16) during the BB starts a JAC: 0x81, with 29 in cell 2761.
        d[2809] = 16;
        ConstTable.checkBonus();
        assertEquals(0x81, d[2760]);
        assertEquals(29, d[2761]);
        for (int i = 0; i < 7; i++) {
            assertEquals(0, ConstTable.checkBonus());
        }
        // the eighth JAC win ends the JAC: two left, back to the BB's games
        assertEquals(0, ConstTable.checkBonus());
        assertEquals(0x80, d[2760]);
        assertEquals(2, d[2762]);
        d[2809] = 0;
        // With nothing paid, 28 more calls return 0 and the 29th returns 1, with cell 2760 back to
        // 0.
        for (int i = 0; i < 28; i++) {
            assertEquals(0, ConstTable.checkBonus());
        }
        assertEquals(1, ConstTable.checkBonus());
        assertEquals(0, d[2760]);
        // an RB is one JAC, over after 12 games
        d[2809] = 32;
        ConstTable.checkBonus();
        assertEquals(1, d[2760]);
        d[2809] = 0;
        for (int i = 0; i < 11; i++) {
            assertEquals(0, ConstTable.checkBonus());
        }
        assertEquals(1, ConstTable.checkBonus());
        assertEquals(0, d[2760]);
        // or after its eighth win, which is paid and is no replay: the next game is bet as usual
        d[2809] = 32;
        ConstTable.checkBonus();
        d[2809] = 16;
        for (int i = 0; i < 7; i++) {
            assertEquals(0, ConstTable.checkBonus());
        }
        assertEquals(1, ConstTable.checkBonus());
        // The game is not left locked after an RB ended by its eighth win.
        assertFalse(GameController.isLocked());
    }
}
