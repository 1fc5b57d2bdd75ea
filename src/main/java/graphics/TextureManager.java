/*
 * Tracks the GL texture names. Both methods set the only slot back to 0, the name GL reserves for
 * the default texture, so the atlas has to be uploaded again.
 */
package graphics;

/** The GL names of the game's textures: one, the sprite atlas (R.drawable.sprite_texture) SpriteRenderer uploads. */
public final class TextureManager {

    public static int[] textures = new int[1];

    /** A new GL context: no texture of it is loaded yet. */
    public static void init() {
        textures[0] = 0;
    }

    /** The game screen closes: its textures go with its GL context. */
    public static void releaseAll() {
        textures[0] = 0;
    }
}
