/*
 * Touch listener that consumes every touch by returning true and does nothing else.
 */
package com.tellenix.hanabi;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return true;
   }
}
