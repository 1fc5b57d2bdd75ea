/*
 * Extends GLSurfaceView to publish a static surfaceReady flag. The flag is raised on
 * surfaceChanged before the base class handles the change, and dropped after surfaceDestroyed.
 * GameConfigActivity ignores Back while it is set. Because the flag is static, all instances share
 * it.
 */
package com.tellenix.hanabi;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class HanabiGLSurfaceView extends GLSurfaceView {

    public static boolean surfaceReady = false;

    public HanabiGLSurfaceView(Context context) {
        super(context);
    }

    public HanabiGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceReady = true;
        super.surfaceChanged(holder, format, width, height);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceholder) {
        super.surfaceCreated(surfaceholder);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
        super.surfaceDestroyed(surfaceholder);
        surfaceReady = false;
    }
}
