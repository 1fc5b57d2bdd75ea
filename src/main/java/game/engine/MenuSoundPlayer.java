/*
 * Sends only id 0 through the MediaPlayer and preloads seven other ids into the SoundPool. play
 * returns early for every other id, because soundIds lacks it.
 */
package game.engine;

import android.content.Context;

import com.tellenix.hanabi.R;

public final class MenuSoundPlayer extends SoundManager {

    public MenuSoundPlayer(Context context) {
        super(context);
        loadSounds();
    }

    @Override
    public final boolean isLooping(int id) {
        return id == 0;
    }

    /**
     * Each key k loads sound file k+1, matching SOUND_IDS[k]. The constructor runs this after
     * SoundManager has built the pool and maps.
     */
    public final void loadSounds() {

        soundIds.put(15, soundPool.load(context, R.raw.sound16, 1));
        soundIds.put(18, soundPool.load(context, R.raw.sound19, 1));
        soundIds.put(19, soundPool.load(context, R.raw.sound20, 1));
        soundIds.put(20, soundPool.load(context, R.raw.sound21, 1));
        soundIds.put(24, soundPool.load(context, R.raw.sound25, 1));
        soundIds.put(31, soundPool.load(context, R.raw.sound32, 1));
        soundIds.put(32, soundPool.load(context, R.raw.sound33, 1));
    }
}
