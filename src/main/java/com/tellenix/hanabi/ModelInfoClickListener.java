/*
 * Mode nonzero moves ModelInfoActivity forward one image with the next-direction animations and
 * refreshes button visibility, doing nothing at the last image. Mode 0 plays a menu sound and
 * leaves for ConfigActivity or GameConfigActivity, depending on ModelInfoActivity.targetMode.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.view.View;

final class ModelInfoClickListener implements View.OnClickListener {
   public final int mode;
   final ModelInfoActivity activity;

   public ModelInfoClickListener(ModelInfoActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      if (mode != 0) {
         // With 5 images, index 4 is the last, so a further tap is ignored and currentIndex stays
         // in range.
         if (this.activity.currentIndex != this.activity.imageResIds.length - 1) {
            ++this.activity.currentIndex;
            ModelInfoActivity activity = this.activity;
            // currentIndex is advanced before the call, so showImageAt receives the new index.
            ModelInfoActivity.showImageAt(activity, activity.inAnimationNext, activity.outAnimationNext, activity.currentIndex);
            this.activity.updateButtonVisibility();
         }
      } else {
         this.activity.menuSounds.play(24, false, 80);
         // The window animation is set before startActivity and finish so the change of screen
         // uses it.
         this.activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
         Intent intent;
         // targetMode holds inGame from the screen that opened this one: 0 returns to
         // ConfigActivity, anything else to GameConfigActivity.
         if (ModelInfoActivity.targetMode == 0) {
            intent = new Intent(this.activity, ConfigActivity.class);
         } else {
            intent = new Intent(this.activity, GameConfigActivity.class);
         }

         this.activity.startActivity(intent);
         this.activity.finish();
      }
   }
}
