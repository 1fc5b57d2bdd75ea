/*
 * Holds the current layout mode, which FrameDriver.touch reads to scale or shift touch
 * coordinates.
 */
package screen;

public final class ScreenInfo {

    /** How the game screen is laid out: 1 portrait (the full screen), 3 landscape (a 3:2 box). */
    public static int layoutMode;
}
