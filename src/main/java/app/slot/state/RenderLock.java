/*
 * A single-constant enum whose INSTANCE is the monitor GameRenderer synchronizes on.
 */
package app.slot.state;

public enum RenderLock {
    INSTANCE
}
