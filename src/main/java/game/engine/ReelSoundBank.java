/*
 * Loads ids 0-3 and 7-30 into the SoundPool in its constructor, with each key k taking sound file
 * k+1 so it lines up with SOUND_IDS[k]. The class keeps SoundManager's default isLooping, so ids
 * 4, 5 and 6 play through the MediaPlayer and are not loaded here. Ids 31 and 32 are neither
 * loaded nor MediaPlayer tracks, so play does nothing for them.
 */
package game.engine;

import android.content.Context;

import com.tellenix.hanabi.R;

public final class ReelSoundBank extends SoundManager {

    public ReelSoundBank(Context context) {
        super(context);

        // SoundPool.load returns at once and decodes in the background. A play made right after
        // construction may therefore find its sample not yet ready. The pool has one stream, so a
        // new sound may cut off the one before it.
        soundIds.put(0, soundPool.load(context, R.raw.sound01, 1));
        soundIds.put(1, soundPool.load(context, R.raw.sound02, 1));
        soundIds.put(2, soundPool.load(context, R.raw.sound03, 1));
        soundIds.put(3, soundPool.load(context, R.raw.sound04, 1));
        soundIds.put(7, soundPool.load(context, R.raw.sound08, 1));
        soundIds.put(8, soundPool.load(context, R.raw.sound09, 1));
        soundIds.put(9, soundPool.load(context, R.raw.sound10, 1));
        soundIds.put(10, soundPool.load(context, R.raw.sound11, 1));
        soundIds.put(11, soundPool.load(context, R.raw.sound12, 1));
        soundIds.put(12, soundPool.load(context, R.raw.sound13, 1));
        soundIds.put(13, soundPool.load(context, R.raw.sound14, 1));
        soundIds.put(14, soundPool.load(context, R.raw.sound15, 1));
        soundIds.put(15, soundPool.load(context, R.raw.sound16, 1));
        soundIds.put(16, soundPool.load(context, R.raw.sound17, 1));
        soundIds.put(17, soundPool.load(context, R.raw.sound18, 1));
        soundIds.put(18, soundPool.load(context, R.raw.sound19, 1));
        soundIds.put(19, soundPool.load(context, R.raw.sound20, 1));
        soundIds.put(20, soundPool.load(context, R.raw.sound21, 1));
        soundIds.put(21, soundPool.load(context, R.raw.sound22, 1));
        soundIds.put(22, soundPool.load(context, R.raw.sound23, 1));
        soundIds.put(23, soundPool.load(context, R.raw.sound24, 1));
        soundIds.put(24, soundPool.load(context, R.raw.sound25, 1));
        soundIds.put(25, soundPool.load(context, R.raw.sound26, 1));
        soundIds.put(26, soundPool.load(context, R.raw.sound27, 1));
        soundIds.put(27, soundPool.load(context, R.raw.sound28, 1));
        soundIds.put(28, soundPool.load(context, R.raw.sound29, 1));
        soundIds.put(29, soundPool.load(context, R.raw.sound30, 1));
        soundIds.put(30, soundPool.load(context, R.raw.sound31, 1));
    }
}
