package app.concurrent;

/**
 * What CancelToken runs once, on the thread that cancels it.
 */
public interface CancelListener extends Runnable {
}
