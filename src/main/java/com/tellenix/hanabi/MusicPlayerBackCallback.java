/*
 * Callback whose o() calls MusicPlayerActivity.updatePlayButton with false.
 */
package com.tellenix.hanabi;

final class MusicPlayerBackCallback extends androidx.activity.result.d_2 {
   final MusicPlayerActivity activity;

   MusicPlayerBackCallback(MusicPlayerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void o() {
      this.activity.updatePlayButton(false);
   }
}
