/*
 * Wraps platform WindowInsets to expose display cutout data. getInsets returns the insets with the
 * cutout consumed, and getDisplayCutout wraps the platform cutout.
 */
package view.compat;

import android.view.WindowInsets;

import java.util.Objects;

class DisplayCutoutInsets extends WindowInsetsWrapper {

    DisplayCutoutInsets(WindowInsetsCompat host, WindowInsets windowInsets) {
        super(host, windowInsets);
    }

    @Override
    WindowInsetsCompat getInsets() {
        return WindowInsetsCompat.toCompat(platformInsets.consumeDisplayCutout(), null);
    }

    @Override
    DisplayCutoutCompat getDisplayCutout() {
        return DisplayCutoutCompat.wrap(platformInsets.getDisplayCutout());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof DisplayCutoutInsets)) {
            return false;
        } else {
            DisplayCutoutInsets other = (DisplayCutoutInsets) object;
            // Equal only when both platformInsets and pairedInsets match. Hashing platformInsets
            // alone still agrees with this, because equal objects share those insets.
            return Objects.equals(platformInsets, other.platformInsets) && Objects.equals(pairedInsets, other.pairedInsets);
        }
    }

    @Override
    public int hashCode() {
        return platformInsets.hashCode();
    }
}
