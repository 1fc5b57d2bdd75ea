/*
 * Plays numbered sounds 0-32 along two paths. Ids for which isLooping is true go to a single
 * MediaPlayer tracked by currentId, and the rest go to a SoundPool whose samples subclasses
 * register in soundIds. play records each SoundPool stream in streamIds so that pause, resume and
 * stop can find it later. stopAll and resumeAll walk those maps and then handle currentId. Every
 * method that changes this state is synchronized on the instance.
 */
package game.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import log.DebugLog;

import com.tellenix.hanabi.R;

import java.util.HashMap;
import java.util.Set;

public class SoundManager {

    /**
     * The index is the sound id, so the 33 entries match the 0-32 range of isValidId. MediaPlayer
     * tracks are created from this array, while SoundPool samples are loaded by subclasses.
     */
    public static final int[] SOUND_IDS = {R.raw.sound01, R.raw.sound02, R.raw.sound03, R.raw.sound04, R.raw.sound05,
            R.raw.sound06, R.raw.sound07, R.raw.sound08, R.raw.sound09, R.raw.sound10, R.raw.sound11, R.raw.sound12,
            R.raw.sound13, R.raw.sound14, R.raw.sound15, R.raw.sound16, R.raw.sound17, R.raw.sound18, R.raw.sound19,
            R.raw.sound20, R.raw.sound21, R.raw.sound22, R.raw.sound23, R.raw.sound24, R.raw.sound25, R.raw.sound26,
            R.raw.sound27, R.raw.sound28, R.raw.sound29, R.raw.sound30, R.raw.sound31, R.raw.sound32, R.raw.sound33};

    protected Context context;
    protected boolean enabled;
    protected SoundPool soundPool;
    /**
     * Maps a sound id to its SoundPool sample id; subclasses fill it.
     */
    protected HashMap soundIds;
    /**
     * Maps a sound id to the stream id of its latest SoundPool play, which a newer play of the
     * same id overwrites.
     */
    protected HashMap streamIds;
    protected AudioManager audioManager;
    /**
     * Id of the track held in mediaPlayer, or -1 when there is none.
     */
    public int currentId;
    protected MediaPlayer mediaPlayer;

    public SoundManager(Context context) {
        enabled = true;
        currentId = -1;
        this.context = context;
        // The pool plays one stream at a time on stream type 3 (AudioManager.STREAM_MUSIC), and
        // play reads that same stream's volume.
        soundPool = new SoundPool(1, 3, 0);
        soundIds = new HashMap();
        streamIds = new HashMap();
        audioManager = (AudioManager) context.getSystemService("audio");
    }

    private boolean isValidId(int id) {
        return id >= 0 && id < 33;
    }

    public final synchronized void setEnabled(boolean value) {
        enabled = value;
    }

    // Ids that are played through the MediaPlayer instead of the SoundPool
    public boolean isLooping(int id) {
        return id == 4 || id == 5 || id == 6;
    }

    /**
     * stop removes entries only from streamIds, so the soundIds key set is not changed while it is
     * iterated. The MediaPlayer track is paused rather than stopped, so resumeAll can start it
     * again.
     */
    public final synchronized void stopAll() {
        for (Integer id : (Set<Integer>) soundIds.keySet()) {
            stop(id);
        }
        pause(currentId);
    }

    public final synchronized void pause(int id) {
        if (!isValidId(id)) {
            return;
        }
        // The MediaPlayer branch needs id to equal currentId, the last track play started.
        if (isLooping(id) && currentId == id) {
            mediaPlayer.pause();
            return;
        }
        if (!soundIds.containsKey(id)) {
            return;
        }
        if (!streamIds.containsKey(id)) {
            return;
        }
        soundPool.pause((Integer) streamIds.get(id));
    }

    public synchronized void play(int id, boolean loop, int volume) {
        if (!enabled) {
            return;
        }
        if (!isValidId(id)) {
            return;
        }
        // Stream volume over its maximum times the volume percent, e.g. 8 of 16 and 50 give 0.25.
        // MediaPlayer tracks ignore this value and play at 1.0.
        float vol = (float) audioManager.getStreamVolume(3) / audioManager.getStreamMaxVolume(3) * volume / 100.0F;
        if (isLooping(id)) {
            // Stops and releases any earlier player first, so only one MediaPlayer exists at a
            // time.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(context, SOUND_IDS[id]);
            mediaPlayer.setLooping(loop);
            mediaPlayer.setVolume(1.0F, 1.0F);
            mediaPlayer.start();
            currentId = id;
            return;
        }
        if (!soundIds.containsKey(id)) {
            return;
        }
        DebugLog.debug(Integer.toString(id) + ".  started");
        // A loop value of -1 repeats until stopped and 0 plays once, at priority 1 and rate 1.0.
        int streamId = soundPool.play((Integer) soundIds.get(id), vol, vol, 1, loop ? -1 : 0, 1.0F);
        streamIds.put(id, streamId);
    }

    /**
     * After this the pool is released and both maps are empty, so SoundPool ids stop at the
     * containsKey checks.
     */
    public final synchronized void release() {
        soundPool.release();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentId = -1;
        }
        streamIds.clear();
        soundIds.clear();
    }

    /**
     * resume leaves streamIds unchanged, so iterating it here is fine. Streams that stop has
     * already removed are not resumed.
     */
    public final synchronized void resumeAll() {
        for (Integer id : (Set<Integer>) streamIds.keySet()) {
            resume(id);
        }
        resume(currentId);
    }

    public final synchronized void resume(int id) {
        if (!isValidId(id)) {
            return;
        }
        if (isLooping(id) && currentId == id) {
            mediaPlayer.start();
            return;
        }
        if (!soundIds.containsKey(id)) {
            return;
        }
        if (!streamIds.containsKey(id)) {
            return;
        }
        soundPool.resume((Integer) streamIds.get(id));
    }

    public final synchronized void stop(int id) {
        if (!isValidId(id)) {
            return;
        }
        if (isLooping(id) && currentId == id) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // With -1, a later pause or resume of currentId fails isValidId.
            currentId = -1;
            return;
        }
        if (!soundIds.containsKey(id)) {
            return;
        }
        if (!streamIds.containsKey(id)) {
            return;
        }
        DebugLog.debug(Integer.toString(id) + ".  stopped.");
        soundPool.stop((Integer) streamIds.get(id));
        // Removing the entry keeps stopAll followed by resumeAll from restarting this stream.
        streamIds.remove(Integer.valueOf(id));
    }


}
