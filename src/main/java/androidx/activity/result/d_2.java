/*
 * Subclasses override o() to react; the base version does nothing.
 */
package androidx.activity.result;

/** The project's own callback base (not androidx API): o() is called when its event happens. */
public abstract class d_2 {

    public void o() {
    }
}
