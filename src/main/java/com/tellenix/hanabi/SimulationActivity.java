package com.tellenix.hanabi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.slot.state.TouchHighlightListener;
import com.tellenix.hanabi.OpenGL.VC_EAGL;
import game.engine.MenuSoundPlayer;

import java.util.HashMap;

/**
 * Simulation menu. Back is ignored once finishing is set.
 */
public class SimulationActivity extends HanabiBaseActivity {
    MenuSoundPlayer menuSounds;
    int speedIndex;
    int levelIndex;
    boolean finishing;
    /**
     * Seven icons, so speedIndex must stay within 0 to 6.
     */
    final static int speedIcons[] = {
            2131165627, 2131165630, 2131165633, 2131165636, 2131165639, 2131165642, 2131165645
    };

    public SimulationActivity() {
        new HashMap<>();
    }

    @Override
    protected final void onResume() {
        ((ImageView) findViewById(2131230866)).setAlpha(0);
        ((ImageButton) findViewById(2131230934)).setAlpha(255);
        ((ImageButton) findViewById(2131230815)).setAlpha(VC_EAGL.slotValid ? 255 : 128);
        // Clearing FLAG_NOT_TOUCHABLE makes the window accept touches again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        super.onResume();
    }

    /**
     * Sets finishing and detaches handlers from four buttons. The loop bound 4 must match the
     * length of ids.
     */
    static void disableControls(SimulationActivity simulationactivity) {
        simulationactivity.finishing = true;
        int ids[] = {2131230934, 2131230815, 2131230919, 2131230787};
        for (int i = 0; i < 4; i++) {
            View view = (ImageButton) simulationactivity.findViewById(ids[i]);
            view.setOnClickListener(null);
            view.setOnTouchListener(null);
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (isKeyLocked()) return true;
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // While finishing, back is consumed with no sound and no navigation.
            if (finishing) return true;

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

    @Override
    public final void onCreate(Bundle bundle) {
        requestWindowFeature(1);
        super.onCreate(bundle);
        setContentView(2131427367);

        if (!HanabiApplication.justLaunched)
            getWindow().setWindowAnimations(android.R.style.Animation_Toast);

        HanabiApplication.justLaunched = false;
        ImageButton imagebutton = (ImageButton) findViewById(2131230934);
        imagebutton.setOnClickListener(new SimulationButtonListener(this, imagebutton, 0));
        imagebutton.setOnTouchListener(new TouchHighlightListener());
        imagebutton = (ImageButton) findViewById(2131230815);

        // Without a valid slot, this button gets no listeners and is dimmed to half alpha.
        if (VC_EAGL.slotValid) {
            imagebutton.setOnClickListener(new SimulationButtonListener(this, imagebutton, 1));
            imagebutton.setOnTouchListener(new TouchHighlightListener());
        } else {
            imagebutton.setAlpha(128);
        }

        imagebutton = (ImageButton) findViewById(2131230787);
        imagebutton.setOnClickListener(new SharedClickListener(this, 6));
        imagebutton.setOnTouchListener(new TouchHighlightListener());
        // Starts on speedIcons[3].
        speedIndex = 3;
        levelIndex = 4;
        imagebutton = (ImageButton) findViewById(2131230919);
        imagebutton.setOnTouchListener(new SimulationTouchListener(this, imagebutton));
        imagebutton.setImageResource(speedIcons[speedIndex]);
        // onKeyDown uses menuSounds, so it must be assigned before any key event arrives.
        menuSounds = ((HanabiApplication) getApplicationContext()).getMenuSounds();
    }

    /**
     * Same fade as MainActivity. flag is passed on to the listener.
     */
    static void fadeOverlay(SimulationActivity simulationactivity, boolean flag) {
        Animation animation = AnimationUtils.loadAnimation(simulationactivity, 2130771981);
        animation.setAnimationListener(new SimulationFadeListener(simulationactivity, flag));
        ImageView imageview = (ImageView) simulationactivity.findViewById(2131230866);
        imageview.setAlpha(255);
        imageview.startAnimation(animation);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }
}
