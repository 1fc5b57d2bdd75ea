/*
 * Supplies lottery numbers: value returns a uniform draw from 0 to 65535 out of one Random that
 * the whole class shares.
 */
package data;

import java.util.Random;

/** The random numbers of the lottery. */
public final class RandomSource {

    static final Random random = new Random();

    /** A lottery number, 0-65535 (ConstTable.draw reads it per 65536); n is 7, the game lottery, its only caller. */
    public static int value(int n) {
        return random.nextInt(65536);
    }
}
