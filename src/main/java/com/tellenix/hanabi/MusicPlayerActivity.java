/*
 * Plays the game's music tracks from a 25-row list. List positions map to track ids through
 * trackIds, and the per-track repeat, start-delay and volume tables are indexed by that id (29
 * entries, ids 0 to 28), not by the position. playSelected starts the selected track when nothing
 * is playing and may post a delayed MusicPlayerRunnable; stopPlayback removes that runnable and
 * stops the track. Both then redraw the rows held in itemViews and the play/stop icon. onPause
 * stops playback when the screen leaves the foreground, and onDestroy releases the player.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.slot.state.TouchHighlightListener;
import data.TrackNames;
import game.engine.MenuSoundPlayer;
import game.engine.MusicPlayer;

import java.util.HashMap;
import java.util.Set;

public class MusicPlayerActivity extends HanabiBaseActivity {
    LayoutInflater inflater;
    MenuSoundPlayer menuSounds;
    MusicPlayer player;
    Handler handler;
    /**
     * Delayed runnable posted by playSelected, kept so stopPlayback can remove it before it runs.
     */
    Runnable pendingPlay;
    int selectedIndex;
    public static final int defaultIndex = 0;
    /**
     * Maps list position to row View; refreshItems rebinds only the rows present here.
     */
    HashMap itemViews;
    /**
     * Maps list position to track id; for example, position 8 plays track 27, and the last row
     * plays track 0.
     */
    static final int trackIds[] = {
            1, 2, 3, 4, 5, 6, 7, 8, 27, 10,
            11, 12, 13, 14, 28, 16, 17, 18, 19, 20,
            21, 22, 23, 24, 0
    };
    private static final boolean repeatFlags[] = {
            true, false, false, false, true, true, true, true, false, false,
            false, false, false, false, true, false, true, false, false, false,
            false, false, false, false, false, false, false, false, false
    };
    /**
     * Milliseconds after starting a track before a MusicPlayerRunnable is posted; only tracks 14
     * and 16 have a nonzero delay.
     */
    private static final int delayMillis[] = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 1200, 0, 1800, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    private static final int volumes[] = {
            80, 100, 100, 100, 95, 100, 100, 100, 95, 90,
            80, 80, 80, 80, 80, 80, 80, 70, 75, 75,
            75, 75, 75, 75, 85, 100, 100, 90, 80
    };

    public MusicPlayerActivity() {
        handler = new Handler();
        itemViews = new HashMap<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutinflater;
        layoutinflater = LayoutInflater.from(this);
        inflater = layoutinflater;
        setContentView(R.layout.music_player);

        if (!HanabiApplication.justLaunched)
            getWindow().setWindowAnimations(android.R.style.Animation_Toast);

        HanabiApplication.justLaunched = false;
        menuSounds = ((HanabiApplication) getApplicationContext()).getMenuSounds();
        player = new MusicPlayer(this);
        player.setListener(new MusicPlayerBackCallback(this));
        ImageButton imagebutton = (ImageButton) findViewById(R.id.music_prev);
        imagebutton.setOnClickListener(new MusicPlayerButtonListener(this, 0));
        imagebutton.setOnTouchListener(new TouchHighlightListener());
        imagebutton = (ImageButton) findViewById(R.id.music_play);
        imagebutton.setOnClickListener(new MusicPlayerControlListener(this, 0));
        imagebutton.setOnTouchListener(new TouchHighlightListener());
        imagebutton = (ImageButton) findViewById(R.id.music_next);
        imagebutton.setOnClickListener(new MusicPlayerButtonListener(this, 1));
        imagebutton.setOnTouchListener(new TouchHighlightListener());
        imagebutton = (ImageButton) findViewById(R.id.back_button);
        imagebutton.setOnClickListener(new MusicPlayerControlListener(this, 1));
        imagebutton.setOnTouchListener(new TouchHighlightListener());
        ListView listview = (ListView) findViewById(R.id.music_list);
        int i = 0;
        String labels[] = new String[25];
        for (; i < labels.length; i++)
            labels[i] = (new StringBuilder()).append("\u266A").append(TrackNames.titles[trackIds[i]]).toString();

        listview.setAdapter(new MusicPlayerGridAdapter(this));
        listview.setOnItemClickListener(new MusicPlayerItemClickListener(this));
        // Sets the play icon from the player's state and rebinds any rows already held in
        // itemViews.
        refreshItems();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Locked keys are all consumed; Back returns to the title screen, HOME is left unhandled,
        // and every other key is reported as handled.
        if (isKeyLocked()) return true;
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            menuSounds.play(24, false, 80);
            getWindow().setWindowAnimations(android.R.style.Animation_Toast);
            Intent intent;
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return keyEvent.getKeyCode() != KeyEvent.KEYCODE_HOME;
    }


    /**
     * Leaves the player alone if it is already playing. Example: selectedIndex 13 maps to track
     * 14, which plays with repeat true and volume 80; because its delay is 1200, a
     * MusicPlayerRunnable is posted 1200 ms later and kept in pendingPlay.
     */
    static void playSelected(MusicPlayerActivity activity) {
        if (!activity.player.isPlaying()) {
            activity.player.play(trackIds[activity.selectedIndex], repeatFlags[trackIds[activity.selectedIndex]], volumes[trackIds[activity.selectedIndex]]);
            if (delayMillis[trackIds[activity.selectedIndex]] != 0) {
                activity.handler.postDelayed(activity.pendingPlay = new MusicPlayerRunnable(activity), delayMillis[trackIds[activity.selectedIndex]]);
            }
        }
        activity.refreshItems();
    }

    /**
     * Centers the selected row: its top offset is half the list height minus half the first
     * visible row's height, so 800 and 100 give 350. At least one row must be laid out, since the
     * first child's height is read.
     */
    static void scrollToSelected(MusicPlayerActivity activity) {
        ListView listview = (ListView) activity.findViewById(R.id.music_list);
        View view = listview.getChildAt(0);
        listview.setSelectionFromTop(activity.selectedIndex, listview.getHeight() / 2 - view.getHeight() / 2);
    }

    /**
     * The pending runnable is removed first so it cannot run after the stop; stop is given the
     * track id of the current selection.
     */
    final void stopPlayback() {
        if (pendingPlay != null) {
            handler.removeCallbacks(pendingPlay);
            pendingPlay = null;
        }

        if (player.isPlaying()) player.stop(trackIds[selectedIndex]);
        refreshItems();
    }

    /**
     * Only the selected row shows the marker; mutate gives this row its own drawable state rather
     * than the state shared by loads of the same resource.
     */
    final void bindItem(int index, View view) {
        ImageView imageview = (ImageView) view.findViewById(R.id.music_marker);
        Drawable drawable = getResources().getDrawable(R.drawable.music_marker).mutate();
        if (index == selectedIndex)
            imageview.setImageDrawable(drawable);
        else
            imageview.setImageDrawable(null);

        TextView textview = (TextView) view.findViewById(R.id.music_title);
        textview.setText((new StringBuilder()).append("\u266A").append(TrackNames.titles[trackIds[index]]).toString());
    }

    private void refreshItems() {
        updatePlayButton(player.isPlaying());
        for (Integer integer : (Set<Integer>) itemViews.keySet()) {
            int intValue = integer;
            bindItem(intValue, (View) itemViews.get(intValue));
        }
    }

    /**
     * The button shows the stop image while playing and the play image otherwise.
     */
    protected final void updatePlayButton(boolean flag) {
        ((ImageButton) findViewById(R.id.music_play)).setImageResource(
                flag ?
                        R.drawable.music_stop :
                        R.drawable.music_play);
    }

    @Override
    protected final void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    protected final void onPause() {
        // Playback stops whenever the screen goes to the background.
        stopPlayback();
        super.onPause();
    }
}
