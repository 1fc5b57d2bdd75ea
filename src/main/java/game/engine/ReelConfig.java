/*
 * Pushes one fixed set of reel options into GameSettings: oshijun from a lookup table, the speed
 * table index and its clamped speed, and the blur and wait flags. It also clears forceOn, jacCut
 * and kokuchi and sets SaveManager to mode 0.
 */
package game.engine;

import com.tellenix.hanabi.OpenGL.SaveManager;

public final class ReelConfig {

    /**
     * Indexed by configIndex, which must stay within 0-5. Entries 3 and 4 hold each other's index.
     */
    static final int[] oshijunTable = new int[]{
            0,
            1,
            2,
            4,
            3,
            5
    };

    public static int configIndex = 0;
    public static int reelSpeedTbl = 2;
    public static boolean blurOn = true;
    public static boolean waitFlag = false;
    public static int extraMode = 0;

    public static void applyConfig() {
        GameSettings.oshijun = oshijunTable[configIndex];
        GameSettings.forceOn = false;
        GameSettings.jacCut = false;
        GameSettings.reelSpeedTbl = reelSpeedTbl;
        int speed = GameController.speedTable[GameSettings.reelSpeedTbl];
        // Clamps the speed to 3..42, so a table value of 50 becomes 42 and 1 becomes 3.
        if (speed < 3) {
            speed = 3;
        } else {
            if (speed > 42) {
                speed = 42;
            }
        }
        GameSettings.reelSpeed = speed;
        SaveManager.setGameMode(0);
        // blurOn true means disableBlur false.
        GameSettings.disableBlur = !blurOn;
        GameSettings.waitEnabled = waitFlag;
        GameSettings.kokuchi = 0;
    }
}
