package game.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicPlayerTest {

    @Test
    public void stopEndsTheTrackThatPlayStarted() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.tellenix.hanabi/" + SoundManager.SOUND_IDS[15]),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MusicPlayer player = new MusicPlayer(RuntimeEnvironment.getApplication());
        player.play(15, false, 100);
        assertTrue(player.isPlaying());
        player.stop(15);
        assertFalse(player.isPlaying());
    }
}
