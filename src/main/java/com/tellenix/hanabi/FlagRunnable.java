package com.tellenix.hanabi;

import android.view.WindowManager;

final class FlagRunnable implements Runnable {
   final boolean flag;
   final GameActivity activity;

   FlagRunnable(GameActivity activity, boolean flag) {
      this.activity = activity;
      this.flag = flag;
   }

   @Override
   public final void run() {
      // Adds FLAG_KEEP_SCREEN_ON when flag is true; false leaves the window flags unchanged.
      if (this.flag) {
         this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }

   }
}
