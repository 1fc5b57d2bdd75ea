/*
 * Dims the owner's button to alpha 128 once a press animation ends, then calls
 * SimulationActivity.fadeOverlay with true for a nonzero mode or false for mode 0. Start and
 * repeat events do nothing.
 */
package com.tellenix.hanabi;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
   /**
    * SimulationButtonListener passes the same mode as its own, 1 from its nonzero branch and 0
    * otherwise.
    */
   public final int mode;
   final SimulationButtonListener owner;

   public AnimationEndListener(SimulationButtonListener owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      int mode = this.mode;
      if (mode != 0) {
         this.owner.button.setAlpha(128);
         SimulationActivity.fadeOverlay(this.owner.activity, true);
      } else {
         this.owner.button.setAlpha(128);
         SimulationActivity.fadeOverlay(this.owner.activity, false);
      }

   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
