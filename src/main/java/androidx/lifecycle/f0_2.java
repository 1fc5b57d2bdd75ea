package androidx.lifecycle;

/** The project's own marker type of a view-model store owner (not androidx API). */
public interface f0_2 {
}
