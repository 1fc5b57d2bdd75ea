package host;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's OpenGL ES 1.0 context (GL10), for running the game without a GPU (under
 * Robolectric, where the GLSurfaceView never calls its renderer): every call does nothing and draws
 * nothing; calls that return a number return 0.
 */
public final class NoGL10 {

    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            Class<?> type = method.getReturnType();
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class) {
                return 0;
            }
            if (type == float.class) {
                return 0.0f;
            }
            // glGetString gets null here; a real GL10 context returns its string.
            return null;
        });
    }
}
