package game.engine;

import android.content.Context;

public final class ReelSoundBank extends SoundManager {

    public ReelSoundBank(Context context) {
        super(context);

        // Key n loads SOUND_IDS[n], so play(n) finds the sample it expects. Keys 4 to 6 are
        // skipped because those ids go through MediaPlayer, and 31 and 32 are not loaded here.
        soundIds.put(0, soundPool.load(context, 2131492865, 1));
        soundIds.put(1, soundPool.load(context, 2131492866, 1));
        soundIds.put(2, soundPool.load(context, 2131492867, 1));
        soundIds.put(3, soundPool.load(context, 2131492868, 1));
        soundIds.put(7, soundPool.load(context, 2131492872, 1));
        soundIds.put(8, soundPool.load(context, 2131492873, 1));
        soundIds.put(9, soundPool.load(context, 2131492874, 1));
        soundIds.put(10, soundPool.load(context, 2131492875, 1));
        soundIds.put(11, soundPool.load(context, 2131492876, 1));
        soundIds.put(12, soundPool.load(context, 2131492877, 1));
        soundIds.put(13, soundPool.load(context, 2131492878, 1));
        soundIds.put(14, soundPool.load(context, 2131492879, 1));
        soundIds.put(15, soundPool.load(context, 2131492880, 1));
        soundIds.put(16, soundPool.load(context, 2131492881, 1));
        soundIds.put(17, soundPool.load(context, 2131492882, 1));
        soundIds.put(18, soundPool.load(context, 2131492883, 1));
        soundIds.put(19, soundPool.load(context, 2131492884, 1));
        soundIds.put(20, soundPool.load(context, 2131492885, 1));
        soundIds.put(21, soundPool.load(context, 2131492886, 1));
        soundIds.put(22, soundPool.load(context, 2131492887, 1));
        soundIds.put(23, soundPool.load(context, 2131492888, 1));
        soundIds.put(24, soundPool.load(context, 2131492889, 1));
        soundIds.put(25, soundPool.load(context, 2131492890, 1));
        soundIds.put(26, soundPool.load(context, 2131492891, 1));
        soundIds.put(27, soundPool.load(context, 2131492892, 1));
        soundIds.put(28, soundPool.load(context, 2131492893, 1));
        soundIds.put(29, soundPool.load(context, 2131492894, 1));
        soundIds.put(30, soundPool.load(context, 2131492895, 1));
    }
}
