/*
 * Two Robolectric tests of the game's audio players. One checks that MusicPlayer's stop(15) ends
 * the track that play(15, …) started. The other checks that MenuSoundPlayer scales a sample's
 * volume by the music stream's current level. Both run against the shadow services that
 * Robolectric puts behind the application.
 */
package game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;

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
        // ShadowMediaPlayer rejects a data source it has no MediaInfo for. The test therefore
        // registers the resource URI that MusicPlayer is expected to open for sound 15, with a
        // 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.tellenix.hanabi/" + SoundManager.SOUND_IDS[15]),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MusicPlayer player = new MusicPlayer(RuntimeEnvironment.getApplication());
        player.play(15, false, 100);
        assertTrue(player.isPlaying());
        player.stop(15);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aSampleTakesItsShareOfTheStreamVolume() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService("audio");
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        MenuSoundPlayer menu = new MenuSoundPlayer(app);
        menu.play(15, false, 50);
        // The stream's share of its maximum, times the 50 given to play read as a fraction. With a
        // maximum of 16 this would be 8/16 × 0.5 = 0.25.
        float expected = 8f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.5f;
        assertEquals(expected, shadowOf(menu.soundPool).getResourcePlaybacks(SoundManager.SOUND_IDS[15]).get(0).leftVolume, 0.001f);
    }
}
