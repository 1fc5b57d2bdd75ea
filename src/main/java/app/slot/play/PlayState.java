/*
 * Holds one process-wide static flag that any code can read or set, with no synchronization.
 */
package app.slot.play;

/**
 * Set once the items chosen for a play have been used (SnsLibManager.prepareItems).
 */
public final class PlayState {
    public static boolean fixed;
}
