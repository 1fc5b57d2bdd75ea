package app.battery;

/**
 * The game side handed to SnsLibManager; callers cast it to GameMethodListener.
 */
public interface GameHost {
}
