/*
 * Default insets behavior: queries report false, Insets.NONE or a null cutout, the insets getters
 * return the wrapped WindowInsetsCompat, and the setters do nothing. Subclasses override whatever
 * their SDK supports. equals and hashCode are built from the same five values: hasInsets,
 * hasSystemWindowInsets, gesture insets, mandatory insets and the cutout. This keeps them
 * consistent.
 */
package view.compat;

import android.view.View;

import androidx.core.graphics.Insets;

import java.util.Objects;

class WindowInsetsBase {

    static final WindowInsetsCompat EMPTY;
    final WindowInsetsCompat insets;

    public void setInsets(Insets insets) {
    }

    public void setSystemInsets(Insets insetsArray[]) {
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = true;
        if (this != obj) {
            if (!(obj instanceof WindowInsetsBase)) {
                flag = false;
            } else {
                WindowInsetsBase other = (WindowInsetsBase) obj;
                // The host field is not compared. For example, two base instances wrapping
                // different hosts are equal, because all five values are false, NONE or null.
                return hasInsets() == other.hasInsets() && hasSystemWindowInsets() == other.hasSystemWindowInsets() && Objects.equals(getSystemGestureInsets(), other.getSystemGestureInsets()) && Objects.equals(getMandatoryInsets(), other.getMandatoryInsets()) && Objects.equals(getDisplayCutout(), other.getDisplayCutout());
            }
        }
        return flag;
    }

    WindowInsetsBase(WindowInsetsCompat host) {
        insets = host;
    }

    WindowInsetsCompat getInsets() {
        return insets;
    }

    WindowInsetsCompat getConsumedInsets() {
        return insets;
    }

    DisplayCutoutCompat getDisplayCutout() {
        return null;
    }

    Insets getMandatoryInsets() {
        return Insets.NONE;
    }

    Insets getSystemGestureInsets() {
        return Insets.NONE;
    }

    WindowInsetsCompat getStableInsets() {
        return insets;
    }

    boolean hasSystemWindowInsets() {
        return false;
    }

    boolean hasInsets() {
        return false;
    }

    /**
     * The base class ignores the amounts and returns the shared EMPTY instance.
     */
    WindowInsetsCompat inset(int left, int top, int right, int bottom) {
        return EMPTY;
    }

    void onViewApplied(View view) {
    }

    void setConsumedInsets(WindowInsetsCompat unused) {
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{
            Boolean.valueOf(hasInsets()), Boolean.valueOf(hasSystemWindowInsets()), getSystemGestureInsets(), getMandatoryInsets(), getDisplayCutout()
        });
    }

    static {
        // EMPTY is built once at class load through WindowInsetsBuilder and shared by every inset
        // call that is not overridden.
        EMPTY = (new WindowInsetsBuilder()).withInsets().withInsets().withStableInsets().build();
    }
}
