/*
 * Gives GameController read access to the slot settings by forwarding each call to GameSettings,
 * so every value is whatever GameSettings holds at the moment of the call; setupDone is a bare
 * flag.
 */
package game.engine;

/**
 * The slot settings as GameController reads them: a view of GameSettings. setupDone is set once
 * GameController.reset has run.
 */
public final class SlotInfo {
    public static int setupDone;

    public static boolean isAssistOn() {
        return GameSettings.bonusMeoshi;
    }

    public static boolean isDemoEnabled() {
        return GameSettings.isWait();
    }

    public static int reelSpeedLevel() {
        return GameSettings.getReelSpeed();
    }

    public static int stepFor(int speed) {
        return GameSettings.applySpeed(speed);
    }

    public static int stopOrderIndex() {
        return GameSettings.getOshijun();
    }

    public static int touchPanelMode() {
        return GameSettings.getKokuchi();
    }
}
