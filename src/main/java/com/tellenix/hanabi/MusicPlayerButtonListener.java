/*
 * Previous and next track buttons: each stops playback, steps selectedIndex through the 25 tracks
 * with wraparound, plays the new selection and scrolls the list to it.
 */
package com.tellenix.hanabi;

import android.view.View;

final class MusicPlayerButtonListener implements View.OnClickListener {
   public final int mode;
   final MusicPlayerActivity activity;

   public MusicPlayerButtonListener(MusicPlayerActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      if (mode != 0) {
         this.activity.stopPlayback();
         MusicPlayerActivity activity = this.activity;
         int index = ++activity.selectedIndex;
         // Nonzero mode moves forward, so index 25 wraps to 0. This matches the 25 items of
         // MusicPlayerGridAdapter.
         if (index >= 25) {
            activity.selectedIndex = 0;
         }

         MusicPlayerActivity.playSelected(activity);
         MusicPlayerActivity.scrollToSelected(this.activity);
      } else {
         this.activity.stopPlayback();
         MusicPlayerActivity activity = this.activity;
         // Mode 0 moves back, so stepping below 0 wraps to the last track, 24.
         if (--activity.selectedIndex < 0) {
            activity.selectedIndex = 24;
         }

         MusicPlayerActivity.playSelected(activity);
         MusicPlayerActivity.scrollToSelected(this.activity);
      }

   }
}
