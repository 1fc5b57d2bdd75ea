/*
 * Mode nonzero needs a ConfigActivity: it stores inGame in HistoryActivityBase.configMode and
 * opens HistoryActivity. Mode 0 needs a BonusHistoryActivity: it plays a menu sound and returns to
 * GameConfigActivity. Pairing a mode with the wrong activity type makes the casts throw
 * ClassCastException.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.view.View;

final class NavClickListener implements View.OnClickListener {
   public final int mode;
   final HanabiBaseActivity activity;

   public NavClickListener(HanabiBaseActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      if (mode != 0) {
         ((ConfigActivity)this.activity).playSelectSound();
         ((ConfigActivity)this.activity).getWindow().setWindowAnimations(android.R.style.Animation_Toast);
         Intent intent = new Intent((ConfigActivity)this.activity, HistoryActivity.class);
         ConfigActivity config = (ConfigActivity)this.activity;
         // configMode is set before startActivity so HistoryActivity can read it when it starts.
         HistoryActivityBase.configMode = config.inGame;
         config.startActivity(intent);
         ((ConfigActivity)this.activity).finish();
      } else {
         ((BonusHistoryActivity)this.activity).menuSounds.play(24, false, 80);
         Intent intent = new Intent((BonusHistoryActivity)this.activity, GameConfigActivity.class);
         ((BonusHistoryActivity)this.activity).startActivity(intent);
         ((BonusHistoryActivity)this.activity).finish();
      }
   }
}
