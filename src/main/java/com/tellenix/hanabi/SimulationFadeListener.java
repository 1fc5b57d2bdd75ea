/*
 * When the fade animation ends, sets the reel extra mode from the flag chosen on the simulation
 * screen and replaces SimulationActivity with GameActivity; start and repeat events are ignored.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.view.animation.Animation;

import game.engine.ReelConfig;

final class SimulationFadeListener implements android.view.animation.Animation.AnimationListener
{
    final boolean extraOn; final SimulationActivity activity;
    SimulationFadeListener(SimulationActivity activity, boolean extraOn) {
        this.activity = activity;
        this.extraOn = extraOn;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // With extraOn true, extraMode becomes 2, and with false it becomes 0; it is set before
        // the GameActivity intent is sent.
        ReelConfig.extraMode = extraOn ? 2 : 0;
        activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        Intent gameIntent = new Intent(activity, GameActivity.class);
        activity.startActivity(gameIntent);
        activity.finish();
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
