package view.compat;

import android.os.Build;
import android.view.WindowInsets;

/**
 * Stand-in for androidx.core's WindowInsetsCompat.Builder: builds insets with the system window
 * and stable insets set to none. From API 29 it uses the platform builder; below that it builds
 * the fallback that reports no insets.
 */
final class WindowInsetsBuilder {

    private final WindowInsets.Builder platformBuilder;

    WindowInsetsBuilder() {
        platformBuilder = Build.VERSION.SDK_INT >= 29 ? new WindowInsets.Builder() : null;
    }

    WindowInsetsBuilder withInsets() {
        if (platformBuilder != null) platformBuilder.setSystemWindowInsets(android.graphics.Insets.NONE);
        return this;
    }

    WindowInsetsBuilder withStableInsets() {
        if (platformBuilder != null) platformBuilder.setStableInsets(android.graphics.Insets.NONE);
        return this;
    }

    WindowInsetsCompat build() {
        return WindowInsetsCompat.toCompat(platformBuilder != null ? platformBuilder.build() : null, null);
    }
}
