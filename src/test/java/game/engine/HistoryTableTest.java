package game.engine;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class HistoryTableTest {

    @Test
    public void gamesAreBucketedPer100AndABonusStartsANewRow() {
        // history is static, so every cell is first set to -1 (empty) to make the test independent
        // of other tests.
        for (int[] row : HistoryTable.history) java.util.Arrays.fill(row, -1);
        HistoryTable.record(0, 100);
        HistoryTable.record(0, 101);
        HistoryTable.record(0, 0);
        HistoryTable.record(1, 950);
        // After the four calls only row 1 holds values (cells 0 and 1 hold 0, the last holds 1),
        // and row 0 stays empty.
        assertArrayEquals(new int[]{0, 0, -1, -1, -1, -1, -1, 1}, HistoryTable.history[1]);
        assertArrayEquals(new int[]{-1, -1, -1, -1, -1, -1, -1, -1}, HistoryTable.history[0]);
    }
}
