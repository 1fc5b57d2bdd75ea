package androidx.activity.result;

/** The project's own string and id helper (not androidx API). */
public final class a_2 {

    private a_2() {
    }

    /** A sprite id: the number itself. */
    public static int a(int id) {
        return id;
    }

    public static StringBuilder c(String text) {
        return new StringBuilder(text);
    }
}
