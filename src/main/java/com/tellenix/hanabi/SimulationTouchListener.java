package com.tellenix.hanabi;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class SimulationTouchListener implements View.OnTouchListener {
   final SimulationActivity activity;
   final ImageButton button;

   SimulationTouchListener(SimulationActivity activity, ImageButton button) {
      this.activity = activity;
      this.button = button;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // Acts only on release and returns false, so the event is not consumed.
      if (event.getAction() == 1) {
         this.activity.menuSounds.play(20, false, 80);
         SimulationActivity activity = this.activity;
         float x = event.getX();
         // Seven speed steps across the button width
         activity.speedIndex = (int)(x * 7) / view.getWidth();
         activity = this.activity;
         int speedIndex = activity.speedIndex;
         // With width 700, x 350 gives 3. An x at or past the width gives 7 or more, capped at 6;
         // a release left of the view gives a negative step, raised to 0.
         activity.speedIndex = Math.max(Math.min(speedIndex, 6), 0);
         this.button.setImageResource(SimulationActivity.speedIcons[this.activity.speedIndex]);
         activity = this.activity;
         // levelIndex runs one ahead of speedIndex, from 1 to 7, and mode 0 of
         // SimulationButtonListener loads it.
         activity.levelIndex = activity.speedIndex + 1;
      }

      return false;
   }
}
