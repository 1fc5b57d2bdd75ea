/*
 * Simulation setup screen with play, continue, a speed slider and back. The continue button gets
 * listeners only when VC_EAGL.slotValid is set and is otherwise dimmed to half alpha; onResume
 * re-applies these alphas, clears the fade cover and makes the window touchable again.
 * disableControls and fadeOverlay are static helpers. The first sets finishing, which also makes
 * the Back key do nothing, and strips listeners from all four controls; the second plays fade_out
 * on an opaque cover and hands its flag to SimulationFadeListener.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.slot.state.TouchHighlightListener;
import com.tellenix.hanabi.OpenGL.VC_EAGL;
import game.engine.MenuSoundPlayer;

import java.util.HashMap;

public class SimulationActivity extends HanabiBaseActivity {
    MenuSoundPlayer menuSounds;
    /**
     * Position in speedIcons, from 0 to 6.
     */
    int speedIndex;
    int levelIndex;
    /**
     * Set by disableControls; once true, the Back key is consumed without leaving.
     */
    boolean finishing;
    final static int speedIcons[] = {
            R.drawable.speed_level_1, R.drawable.speed_level_2, R.drawable.speed_level_3, R.drawable.speed_level_4, R.drawable.speed_level_5, R.drawable.speed_level_6, R.drawable.speed_level_7
    };

    public SimulationActivity() {
        new HashMap<>();
    }

    /**
     * Each return to the screen undoes a fade: the cover becomes transparent (alpha 0), play fully
     * opaque, and continue opaque (255) with a valid slot or 128 without one.
     */
    @Override
    protected final void onResume() {
        ((ImageView) findViewById(R.id.fade_cover)).setAlpha(0);
        ((ImageButton) findViewById(R.id.sim_play)).setAlpha(255);
        ((ImageButton) findViewById(R.id.sim_continue)).setAlpha(VC_EAGL.slotValid ? 255 : 128);
        // Clearing FLAG_NOT_TOUCHABLE makes the window accept touches again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        super.onResume();
    }

    /**
     * The loop bound 4 matches ids. The controls stay enabled but lose their click and touch
     * listeners, unlike MainActivity.disableButtons, which also disables its buttons.
     */
    static void disableControls(SimulationActivity simulationactivity) {
        simulationactivity.finishing = true;
        int ids[] = {R.id.sim_play, R.id.sim_continue, R.id.speed_slider, R.id.back_button};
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.simulation);

        if (!HanabiApplication.justLaunched)
            getWindow().setWindowAnimations(android.R.style.Animation_Toast);

        HanabiApplication.justLaunched = false;
        ImageButton imagebutton = (ImageButton) findViewById(R.id.sim_play);
        imagebutton.setOnClickListener(new SimulationButtonListener(this, imagebutton, 0));
        imagebutton.setOnTouchListener(new TouchHighlightListener());
        imagebutton = (ImageButton) findViewById(R.id.sim_continue);

        // Without a valid slot, continue gets no listeners, so tapping it does nothing, and half
        // alpha (128) marks it as unavailable.
        if (VC_EAGL.slotValid) {
            imagebutton.setOnClickListener(new SimulationButtonListener(this, imagebutton, 1));
            imagebutton.setOnTouchListener(new TouchHighlightListener());
        } else {
            imagebutton.setAlpha(128);
        }

        imagebutton = (ImageButton) findViewById(R.id.back_button);
        imagebutton.setOnClickListener(new SharedClickListener(this, 6));
        imagebutton.setOnTouchListener(new TouchHighlightListener());
        // Speed starts at index 3, so the slider first shows speed_level_4.
        speedIndex = 3;
        levelIndex = 4;
        imagebutton = (ImageButton) findViewById(R.id.speed_slider);
        imagebutton.setOnTouchListener(new SimulationTouchListener(this, imagebutton));
        imagebutton.setImageResource(speedIcons[speedIndex]);
        // onKeyDown uses menuSounds, so it must be assigned before any key event arrives.
        menuSounds = ((HanabiApplication) getApplicationContext()).getMenuSounds();
    }

    /**
     * The cover is made fully opaque (255) and then faded out; the flag goes to
     * SimulationFadeListener, which receives this animation's callbacks.
     */
    static void fadeOverlay(SimulationActivity simulationactivity, boolean flag) {
        Animation animation = AnimationUtils.loadAnimation(simulationactivity, R.anim.fade_out);
        animation.setAnimationListener(new SimulationFadeListener(simulationactivity, flag));
        ImageView imageview = (ImageView) simulationactivity.findViewById(R.id.fade_cover);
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
