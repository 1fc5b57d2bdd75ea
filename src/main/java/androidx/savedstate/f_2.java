package androidx.savedstate;

/** The project's own marker type of a saved-state owner (not androidx API). */
public interface f_2 {
}
