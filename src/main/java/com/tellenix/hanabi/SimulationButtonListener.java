/*
 * Two simulation buttons that set VC_EAGL.loadState and then run a press animation. Mode nonzero
 * sets loadState to GameSettings.slotCount + 1, and mode 0 uses the activity's levelIndex. Both do
 * nothing while the activity is finishing. Otherwise they disable controls, block touches, play a
 * sound effect and start the button_press animation. Its AnimationEndListener, given the same
 * mode, dims this button and fades the overlay.
 */
package com.tellenix.hanabi;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.tellenix.hanabi.OpenGL.VC_EAGL;

import game.engine.GameSettings;

final class SimulationButtonListener implements View.OnClickListener {
   public final int mode;
   final SimulationActivity activity;
   final ImageButton button;

   public SimulationButtonListener(SimulationActivity activity, ImageButton button, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.button = button;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      if (mode != 0) {
         // The finishing check stops a second tap from starting another sequence.
         if (!this.activity.finishing) {
            SimulationActivity.disableControls(this.activity);
            // FLAG_NOT_TOUCHABLE blocks input while the animation runs.
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            ((HanabiApplication)this.activity.getApplicationContext()).playSe();
            // loadState is set before the animation starts, so it already holds the new value when
            // AnimationEndListener runs.
            VC_EAGL.loadState = GameSettings.slotCount + 1;
            Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.button_press);
            // The listener gets this object so it can reach the button and the activity once the
            // animation ends.
            animation.setAnimationListener(new AnimationEndListener(this, 1));
            this.button.startAnimation(animation);
         }
      } else if (!this.activity.finishing) {
         SimulationActivity.disableControls(this.activity);
         this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
         ((HanabiApplication)this.activity.getApplicationContext()).playSe();
         SimulationActivity activity = this.activity;
         // SimulationTouchListener sets levelIndex to speedIndex + 1, so a speed chosen there
         // gives loadState 1 to 7.
         VC_EAGL.loadState = activity.levelIndex;
         Animation animation = AnimationUtils.loadAnimation(activity, R.anim.button_press);
         // Mode 0 here makes AnimationEndListener call fadeOverlay with false.
         animation.setAnimationListener(new AnimationEndListener(this, 0));
         this.button.startAnimation(animation);
      }

   }
}
