/*
 * Handles the in-game config screen's buttons, each listener bound to one fixed mode. The branches
 * that leave the screen share one order: disable the buttons, play a sound, set the Toast window
 * animation, store any static the target screen reads, start it, then finish this activity.
 * Statics such as ModelInfoActivity.targetMode and HistoryActivityBase.configMode carry inGame to
 * the next screen, so they must be written before startActivity.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.view.View;

import game.engine.GameSettings;
import app.slot.state.LampController;

/**
 * Modes: 0 play data, 1 lamp button, 2 bonus flag, 3 start game, anything else model info. Every
 * branch does nothing while closing is set.
 */
final class GameConfigButtonListener implements View.OnClickListener {
   public final int mode;
   final GameConfigActivity activity;

   public GameConfigButtonListener(GameConfigActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The nested tests check mode 0, 1, 2 and 3 in turn, so the innermost block is the fallback
      // for every other value.
      int mode = this.mode;
      if (mode != 0) {
         if (mode != 1) {
            if (mode != 2) {
               if (mode != 3) {
                  if (!this.activity.closing) {
                     this.activity.disableButtons();
                     this.activity.playSelectSound();
                     // The window animation is set on this window before finish, so it applies as
                     // this screen closes.
                     this.activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
                     Intent intent = new Intent(this.activity, ModelInfoActivity.class);
                     GameConfigActivity activity = this.activity;
                     // targetMode is written before startActivity, so ModelInfoActivity already
                     // sees this screen's inGame value when it is created.
                     ModelInfoActivity.targetMode = activity.inGame;
                     activity.startActivity(intent);
                     this.activity.finish();
                  }
               } else if (!this.activity.closing && !GameActivity.rendererReady && !HanabiGLSurfaceView.surfaceReady) {
                  this.activity.disableButtons();
                  // This is the only branch here that plays the back sound rather than the select
                  // sound.
                  this.activity.playBackSound();
                  this.activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
                  Intent intent = new Intent(this.activity, GameActivity.class);
                  this.activity.startActivity(intent);
                  this.activity.finish();
               }
            } else if (!this.activity.closing) {
               this.activity.disableButtons();
               this.activity.playSelectSound();
               // Sets debug mode 2 and reports it in a dialog, with the buttons already disabled.
               GameSettings.setDebugMode(2);
               GameConfigActivity.showForcedDialog(this.activity, "レギュラーボーナスフラグをセットしました。");
            }
         } else if (!this.activity.closing) {
            // This branch leaves the buttons enabled, so it can be pressed repeatedly.
            this.activity.playSelectSound();
            // The lamps are refreshed through the shared static LampController.display, so every
            // press redraws them immediately.
            LampController.display.updateLamps();
         }
      } else if (!this.activity.closing) {
         this.activity.disableButtons();
         this.activity.playSelectSound();
         this.activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
         // configMode must hold inGame before PlayDataActivity starts.
         HistoryActivityBase.configMode = this.activity.inGame;
         Intent intent = new Intent(this.activity, PlayDataActivity.class);
         GameConfigActivity activity = this.activity;
         HistoryActivityBase.configMode = activity.inGame;
         activity.startActivity(intent);
         this.activity.finish();
      }

   }
}
