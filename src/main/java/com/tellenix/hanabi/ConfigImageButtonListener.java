/*
 * Handles three kinds of config-screen button taps, chosen by mode. Mode 0 advances
 * ConfigActivityBase.pushOrderIndex and shows the matching push-order image on the target
 * ImageButton. Mode 1 cycles the GameSettings auto mode and its icon. Any other mode works only
 * while the HistoryActivity isn't busy: it disables its buttons, plays a click and shows a dialog
 * built from the target AlertDialog.Builder. What target must be depends on mode, so each
 * constructor call has to pair them, or a cast throws ClassCastException.
 */
package com.tellenix.hanabi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;

import game.engine.GameSettings;

final class ConfigImageButtonListener implements View.OnClickListener {
   public final int mode;
   final HanabiBaseActivity activity;
   final Object target;

   public ConfigImageButtonListener(HanabiBaseActivity activity, Object target, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      // Stays 0 unless the auto-mode step below finds a next value in range.
      int autoMode = 0;
      if (mode != 0) {
         if (mode != 1) {
            HistoryActivity history = (HistoryActivity)this.activity;
            if (!history.busy) {
               HistoryActivity.disableButtons(history);
               ((HistoryActivity)this.activity).playClick();
               AlertDialog dialog = ((AlertDialog.Builder)this.target).create();
               dialog.show();
               // The positive and negative buttons' platform click sound is
               // turned off after playClick has played.
               dialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
               dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setSoundEffectsEnabled(false);
            }
         } else {
            ((GameConfigActivity)this.activity).playSelectSound();
            // Cycle through modes 0..3
            int next = GameSettings.getAutoMode() + 1;
            // GetAutoMode 2 gives next 3, which is kept. GetAutoMode 3 gives 4, so autoMode stays
            // 0 and the cycle runs 0, 1, 2, 3, 0.
            if (next <= 3) {
               autoMode = next;
            }

            GameSettings.setAutoMode(autoMode);
            ((ImageButton)this.target).setImageResource(GameConfigActivity.iconIds[autoMode]);
         }
      } else {
         ((ConfigActivityBase)this.activity).playSelectSound();
         ConfigActivityBase base = (ConfigActivityBase)this.activity;
         // pushOrderIndex cycles 0 to 5 and indexes pushOrderImageIds.
         if (++base.pushOrderIndex == 6) {
            base.pushOrderIndex = 0;
         }

         ((ImageButton)this.target).setImageResource(ConfigActivityBase.pushOrderImageIds[((ConfigActivityBase)this.activity).pushOrderIndex]);
      }

   }
}
