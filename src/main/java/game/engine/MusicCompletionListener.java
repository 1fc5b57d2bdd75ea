/*
 * Passes MediaPlayer completion on to the owning MusicPlayer's listener. The field is read when
 * playback completes, so a listener set later still gets the call; nothing happens while it is
 * null.
 */
package game.engine;

import android.media.MediaPlayer;

final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {

    final MusicPlayer owner;

    MusicCompletionListener(MusicPlayer musicPlayer) {
        this.owner = musicPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (owner.listener != null) {
            owner.listener.o();
        }
    }
}
