/*
 * Runs each game frame and turns touches into key presses. update measures the frame rate over
 * windows of about one second, forces state 3 while PlayFlags.phase is 1, advances GameController
 * and then ticks PlayFlags. refresh and reset restart that measurement through the shared since
 * and frames fields. touch maps a point onto KEYS and presses the first key it hits.
 */
package game.engine;

import android.os.SystemClock;

import screen.ScreenInfo;

/**
 * The game's frame driver and touch keys (the audio is game.engine.SoundManager). GameRenderer calls
 * update() once a frame; GameActivity hands each touch to touch().
 */
public final class FrameDriver {

    /** Frames a second, measured over each second (60 until measured). */
    public static float frameRate = 60.0f;
    static long since;
    static int frames;

    /** The touch keys on the panel GameController.render draws (480 x 720, y down): x, y, w, h, key bit. */
    static final int[][] KEYS = {
            {30, 481, 64, 36, 4},
            {97, 481, 64, 36, 8},
            {58, 526, 48, 80, 1},
            {167, 531, 56, 44, 0x10},
            {230, 531, 56, 44, 0x20},
            {292, 531, 56, 44, 0x40},
    };

    /** One frame: auto play holds the lever and all stop, the machine runs, then the keys tick. */
    public static void update() {
        long now = SystemClock.uptimeMillis();
        // A since of 0 marks a restarted window, so this frame only stamps the start and is not
        // counted.
        if (since == 0) {
            since = now;
        } else if (++frames > 0 && now - since >= 1000) {
            frameRate = frames * 1000.0f / (now - since);
            frames = 0;
            since = now;
        }
        // The state is set before GameController.update so the machine sees the forced keys in
        // this same frame.
        if (PlayFlags.phase == 1) {
            PlayFlags.setState(3);
        }
        GameController.update();
        PlayFlags.tick();
    }

    /** Restarts the frame measurement, after time spent outside frames. */
    public static void refresh() {
        since = 0;
        frames = 0;
    }

    /** Back from a pause: the frame rate is measured anew. */
    public static void reset() {
        frameRate = 60.0f;
        refresh();
    }

    /** The screen was unlocked. */
    public static void onScreenEvent() {
        refresh();
    }

    /** Sets the held keys and their repeat timer (0, 0 lets go of them). */
    public static void holdKeys(int keys, int timer) {
        PlayFlags.pendingFlags = keys;
        PlayFlags.timer = timer;
    }

    /**
     * A touch, in GameActivity's units: 320 wide from the top in portrait, 480 wide from 200 above the
     * 480 x 720 panel's middle band in landscape. Presses the key drawn there.
     */
    public static void touch(int x, int y) {
        if (ScreenInfo.layoutMode == 1) {
            // Portrait units are scaled by 3/2 with integer division. A touch at 100, 340 becomes
            // 150, 510, which falls inside the key at 97, 481 (64 x 36) and presses bit 8.
            x = x * 3 / 2;
            y = y * 3 / 2;
        } else {
            y += 200;
        }
        // Keys are tested in table order and only the first hit is pressed. A touch outside every
        // key does nothing.
        for (int[] key : KEYS) {
            if (x >= key[0] && x < key[0] + key[2] && y >= key[1] && y < key[1] + key[3]) {
                PlayFlags.setState(key[4]);
                return;
            }
        }
    }
}
