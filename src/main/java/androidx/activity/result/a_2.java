/*
 * With the constructor private, null is the only value a caller can pass for this type.
 */
package androidx.activity.result;

/**
 * The project's own type of SyncRequest's third parameter (not androidx API), which tells that
 * constructor from the one that takes an app id; every caller passes null.
 */
public final class a_2 {

    private a_2() {
    }
}
