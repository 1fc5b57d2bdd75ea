/*
 * Holds the viewport size and draws one textured quad per call. draw refills two direct buffers
 * that all calls share, so calls must not overlap, and it uses GameRenderer.gl as it stands at the
 * time of the call.
 */
package graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import app.slot.state.GameRenderer;

/** The GL viewport's size, and the textured quad each sprite is drawn as. */
public final class ViewportSize {

    public static int width;
    public static int height;

    /** The size of sprite_texture.png, which SpriteData's rectangles are measured on. */
    static final float TEXTURE_SIZE = 1024.0f;
    static final FloatBuffer vertices = ByteBuffer.allocateDirect(12 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    static final FloatBuffer coords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    /** Draws texture tex's rectangle sx, sy, sw, sh at dx, dy sized dw x dh; a lower depth is nearer. */
    public static void draw(int dx, int dy, int dw, int dh, int tex, int sx, int sy, int sw, int sh, int depth) {
        GL10 gl = GameRenderer.gl;
        // The corners go top-left, top-right, bottom-left, bottom-right, the order
        // GL_TRIANGLE_STRIP needs to cover the rectangle with two triangles. position(0) rewinds
        // the buffer that put advanced, so GL reads it from the start.
        vertices.put(new float[]{dx, dy, depth, dx + dw, dy, depth, dx, dy + dh, depth, dx + dw, dy + dh, depth}).position(0);
        // Pixel rectangles become texture coordinates from 0 to 1: sx 512 with sw 256 gives u0 0.5
        // and u1 0.75.
        float u0 = sx / TEXTURE_SIZE, v0 = sy / TEXTURE_SIZE, u1 = (sx + sw) / TEXTURE_SIZE, v1 = (sy + sh) / TEXTURE_SIZE;
        coords.put(new float[]{u0, v0, u1, v0, u0, v1, u1, v1}).position(0);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, tex);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }
}
