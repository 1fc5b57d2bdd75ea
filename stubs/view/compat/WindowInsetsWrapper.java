package view.compat;

import android.view.WindowInsets;

import java.util.Objects;

/**
 * Stand-in for androidx.core's WindowInsetsCompat.Impl20: the insets of API 21 to 27, read from the
 * platform insets it wraps and compared by them. pairedInsets are the visible insets of the root
 * view, which androidx copies from the view; no class here records them, so they stay null.
 */
class WindowInsetsWrapper extends WindowInsetsBase {

    final WindowInsets platformInsets;
    Insets pairedInsets;

    WindowInsetsWrapper(WindowInsetsCompat host, WindowInsets windowInsets) {
        super(host);
        platformInsets = windowInsets;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof WindowInsetsWrapper && Objects.equals(platformInsets, ((WindowInsetsWrapper) obj).platformInsets);
    }

    @Override
    public int hashCode() {
        return platformInsets.hashCode();
    }
}
