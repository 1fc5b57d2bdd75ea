/*
 * Its isLooping returns true for every id, so each valid id plays through the single MediaPlayer
 * and never through the SoundPool.
 */
package game.engine;

import android.content.Context;

import androidx.activity.result.d_2;

public final class MusicPlayer extends SoundManager {

    d_2 listener;

    public MusicPlayer(Context context) {
        super(context);
    }

    @Override
    public final boolean isLooping(int id) {
        return true;
    }

    /**
     * super.play builds a new MediaPlayer on each accepted call, so the completion listener must
     * be attached again each time. With loop true the player repeats and completion does not fire.
     */
    @Override
    public final void play(int id, boolean loop, int volume) {
        super.play(id, loop, volume);
        mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
    }

    /**
     * mediaPlayer is null before the first play and after stop or release.
     */
    public final boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public final void setListener(d_2 listener) {
        this.listener = listener;
    }

}
