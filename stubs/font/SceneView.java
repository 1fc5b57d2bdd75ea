package font;

/**
 * Stand-in for androidx.core's Insets (the four edge insets of a window), which the insets classes
 * of view.compat name font.SceneView. They read only the empty value.
 */
public final class SceneView {

    public static final SceneView EMPTY = new SceneView();

    private SceneView() {
    }
}
