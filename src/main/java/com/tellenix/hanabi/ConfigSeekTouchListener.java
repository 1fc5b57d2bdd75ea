/*
 * On finger release, maps the touch x position to one of five reel speed steps and stores it in
 * ConfigActivityBase.reelSpeedIndex. It then shows the matching image and passes every event on to
 * TouchHighlightListener.
 */
package com.tellenix.hanabi;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import app.slot.state.TouchHighlightListener;

final class ConfigSeekTouchListener extends TouchHighlightListener {
   final ConfigActivityBase base;
   final ImageButton button;

   ConfigSeekTouchListener(ConfigActivityBase base, ImageButton button) {
      this.base = base;
      this.button = button;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // Action 1 is MotionEvent.ACTION_UP, so the speed only changes on release.
      if (event.getAction() == 1) {
         this.base.playSelectSound();
         // Five steps across the button width
         this.base.reelSpeedIndex = (int)(event.getX() * 5.0F) / view.getWidth();
         ConfigActivityBase base = this.base;
         // With width 500, x 260 gives 1300 / 500 = 2. A release at or past the right edge gives 5
         // or more, clamped to 4, and a negative x is raised to 0.
         base.reelSpeedIndex = Math.min(base.reelSpeedIndex, 4);
         base = this.base;
         base.reelSpeedIndex = Math.max(base.reelSpeedIndex, 0);
         this.button.setImageResource(ConfigActivityBase.reelSpeedImageIds[this.base.reelSpeedIndex]);
      }

      super.onTouch(view, event);
      // Returning false leaves the event unconsumed for the view's other handling.
      return false;
   }
}
