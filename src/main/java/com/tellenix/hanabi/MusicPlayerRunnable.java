/*
 * Runnable whose only action is stopping MusicPlayerActivity playback when run.
 */
package com.tellenix.hanabi;

final class MusicPlayerRunnable implements Runnable {
   final MusicPlayerActivity activity;

   MusicPlayerRunnable(MusicPlayerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.stopPlayback();
   }
}
