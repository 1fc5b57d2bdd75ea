/*
 * Draws rectangles cut from a single sprite sheet. loadTextures uploads the sheet as texture 0 and
 * copies 84 source rectangles from SpriteData into spriteTable. draw and drawStrip look up a
 * sprite by index and pass ViewportSize.draw a destination and a source of the same size. Sprites
 * whose texture index is 1 or more are skipped, so only texture 0 is drawn.
 */
package game.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;


import com.tellenix.hanabi.R;

import javax.microedition.khronos.opengles.GL10;

import app.slot.state.GameRenderer;
import game.data.SpriteData;
import graphics.TextureManager;
import graphics.ViewportSize;

public final class SpriteRenderer {

    /**
     * Each row holds a sprite's texture index, source x, source y, width and height. Every row is
     * zero until loadTextures runs, so drawStrip then returns at the width check.
     */
    static int spriteTable[][] = new int[84][5];
    public static int panelY;

    /**
     * Draws the part of a sprite from rowOffset down, at x 0 and the given y, showing at most
     * clipHeight rows.
     */
    public static void drawStrip(int spriteIdx, int y, int rowOffset, int clipHeight, int depth) {
        int texIdx = spriteTable[spriteIdx][0];
        if (texIdx >= 1) {
            return;
        }
        int srcX = spriteTable[spriteIdx][1];
        int srcY = spriteTable[spriteIdx][2];
        int w = spriteTable[spriteIdx][3];
        int h = spriteTable[spriteIdx][4];

        // rowOffset counts rows into the sprite, and nothing is drawn once it reaches the
        // height.
        if (w <= 0 || rowOffset >= h)
            return;

        // startCol equals srcX, so the width below works out to w, capped at 480.
        int startCol = srcX + 0;
        int startRowOffset = rowOffset + srcY;

        // Width is w capped at 480, and rows are h minus the offset, capped at clipHeight. For h
        // 100 and rowOffset 30, clipHeight 50 draws 50 rows and clipHeight 80 draws 70.
        int width = Math.min(480, srcX + w - startCol);
        int rows = Math.min(clipHeight, srcY + h - startRowOffset);

        int tex = TextureManager.textures[texIdx];

        ViewportSize.draw(0, y, width, rows,
                tex,
                startCol,
                startRowOffset,
                width,
                rows, depth);
    }

    public static void draw(int spriteIdx, int x, int y,int depth) {
        int texIdx = spriteTable[spriteIdx][0];
        if (texIdx >= 1) {
            return;
        }
        int srcX = spriteTable[spriteIdx][1];
        int srcY = spriteTable[spriteIdx][2];
        int w = spriteTable[spriteIdx][3];
        int h = spriteTable[spriteIdx][4];
        // vw and vh are both 1, so the destination size equals the source size.
        int vw = 1;
        int vh = vw + (vw * 0);
        int tex = TextureManager.textures[texIdx];

        ViewportSize.draw(x, y, w * vw, h * vh, tex, srcX, srcY, w, h,depth);
    }

    /**
     * Uses GameRenderer.gl, and GL calls need that context to be current on the calling thread.
     */
    public static void loadTextures(Context context) {

        int[] texIds = new int[1];
        GameRenderer.gl.glGenTextures(1, texIds, 0);
        int tex0Id = texIds[0];

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inScaled false keeps the bitmap at its pixel size so table coordinates match the image.
        // inSampleSize 1 decodes at full size, and inTempStorage gives a 16 KiB decode buffer.
        opts.inScaled = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inTempStorage = new byte[(1 << 14)];
        opts.inSampleSize = (1 << 0);
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.sprite_texture, opts);
        GameRenderer.gl.glBindTexture(GL10.GL_TEXTURE_2D, tex0Id);
        // Uses linear filtering both when the texture shrinks and when it grows.
        GameRenderer.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_LINEAR);
        GameRenderer.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
        // Slot 0 is the only slot written here, which matches the texIdx check in draw and
        // drawStrip.
        TextureManager.textures[0] = tex0Id;

        // Values are copied one by one, so later changes to SpriteData do not reach spriteTable.
        for (int i = 0; i < 84; i++) {
            spriteTable[i][0] = SpriteData.data[i][0];
            spriteTable[i][1] = SpriteData.data[i][1];
            spriteTable[i][2] = SpriteData.data[i][2];
            spriteTable[i][3] = SpriteData.data[i][3];
            spriteTable[i][4] = SpriteData.data[i][4];
        }

    }

}
