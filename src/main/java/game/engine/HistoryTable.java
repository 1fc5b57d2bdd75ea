/*
 * Keeps a ten-row, eight-column table in which row 0 is the current record and older rows sit
 * below it. Results 0, 1 and 2 are written into row 0, and any other result is ignored.
 */
package game.engine;

public final class HistoryTable {

    public static int[][] history = new int[10][8];

    public static void record(int result, int games) {
        if (games <= 0) {
            return;
        }

        // Games 1-100 give column 0 and 250 gives column 2, while 701 or more all fall into column
        // 7.
        int col = (games - 1) / 100;
        if (col >= 8) {
            col = 7;
        }

        if (result == 0) {
            history[0][col] = result;

        } else if (result == 1 || result == 2) {
            history[0][col] = result;

            // Moves rows 0-8 down one, so row 9 is dropped and the new result ends up in row 1.
            // Row 0 then starts again filled with -1.
            for (int i = 8; i >= 0; i--) {
                for (int j = 0; j < 8; j++) {
                    history[i + 1][j] = history[i][j];
                }
            }
            for (int j = 0; j < 8; j++) {
                history[0][j] = -1;
            }
        }
    }

}
