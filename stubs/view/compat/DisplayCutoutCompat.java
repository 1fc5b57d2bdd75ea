package view.compat;

import android.view.DisplayCutout;

import java.util.Objects;

/**
 * Stand-in for androidx.core's DisplayCutoutCompat: holds a platform DisplayCutout (API 28) and
 * compares by it.
 */
final class DisplayCutoutCompat {

    /**
     * Held only for equals and hashCode; androidx also exposes its safe insets.
     */
    private final DisplayCutout cutout;

    private DisplayCutoutCompat(DisplayCutout displayCutout) {
        cutout = displayCutout;
    }

    /** No cutout gives null. */
    static DisplayCutoutCompat wrap(DisplayCutout displayCutout) {
        return displayCutout == null ? null : new DisplayCutoutCompat(displayCutout);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DisplayCutoutCompat && Objects.equals(cutout, ((DisplayCutoutCompat) obj).cutout);
    }

    @Override
    public int hashCode() {
        return cutout.hashCode();
    }
}
