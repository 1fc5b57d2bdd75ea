/*
 * Mode nonzero stops playback and returns to MainActivity. Mode 0 toggles between playing and
 * stopped, based on whether the activity's player is playing.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.view.View;

final class MusicPlayerControlListener implements View.OnClickListener {
   public final int mode;
   final MusicPlayerActivity activity;

   public MusicPlayerControlListener(MusicPlayerActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      if (mode != 0) {
         // Playback is stopped before the sound and before the activity finishes.
         this.activity.stopPlayback();
         this.activity.menuSounds.play(24, false, 80);
         this.activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
         Intent intent = new Intent(this.activity, MainActivity.class);
         this.activity.startActivity(intent);
         this.activity.finish();
      } else if (this.activity.player.isPlaying()) {
         this.activity.stopPlayback();
      } else {
         MusicPlayerActivity.playSelected(this.activity);
      }

   }
}
