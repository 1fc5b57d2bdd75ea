/*
 * mask turns an index into a one-bit mask: mask(3) gives 8.
 */
package util;

public final class Bits {

    /** The bit of reel (or flag) j. */
    public static int mask(int j) {
        return 1 << j;
    }
}
