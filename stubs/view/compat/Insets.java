package view.compat;

/**
 * Stand-in for androidx.core's Insets (the four edge insets of a window), not the platform's
 * android.graphics.Insets. The insets classes of this package read only the empty value.
 */
final class Insets {

    static final Insets NONE = new Insets();

    private Insets() {
    }
}
