package com.tellenix.hanabi;

import android.content.Intent;
import android.view.View;

/**
 * Nonzero mode only calls playSelectSound and stays on this screen; zero also opens
 * HowToActivity.
 */
final class ConfigHowToListener implements View.OnClickListener {
   public final int mode;
   final ConfigActivityBase base;

   public ConfigHowToListener(ConfigActivityBase base, int mode) {
      this.mode = mode;
      this.base = base;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      if (mode != 0) {
         this.base.playSelectSound();
      } else {
         this.base.playSelectSound();
         this.base.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
         Intent intent = new Intent(this.base, HowToActivity.class);
         ConfigActivityBase base = this.base;
         // fromGame must hold inGame before HowToActivity starts.
         HowToActivity.fromGame = base.inGame;
         base.startActivity(intent);
         this.base.finish();
      }

   }
}
