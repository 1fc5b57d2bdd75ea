package game.engine;

import android.content.Context;

public final class MenuSoundPlayer extends SoundManager {

    public MenuSoundPlayer(Context context) {
        super(context);
        loadSounds();
    }

    @Override
    public final boolean isLooping(int id) {
        return id == 0;
    }

    public final void loadSounds() {

        // Keys match the SOUND_IDS indexes, as play expects.
        soundIds.put(15, soundPool.load(context, 2131492880, 1));
        soundIds.put(18, soundPool.load(context, 2131492883, 1));
        soundIds.put(19, soundPool.load(context, 2131492884, 1));
        soundIds.put(20, soundPool.load(context, 2131492885, 1));
        soundIds.put(24, soundPool.load(context, 2131492889, 1));
        soundIds.put(31, soundPool.load(context, 2131492896, 1));
        soundIds.put(32, soundPool.load(context, 2131492897, 1));
    }
}
