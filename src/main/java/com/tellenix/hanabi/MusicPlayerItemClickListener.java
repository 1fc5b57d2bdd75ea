/*
 * Tapping a grid item stops current playback, selects that position and plays it.
 */
package com.tellenix.hanabi;

import android.view.View;
import android.widget.AdapterView;

final class MusicPlayerItemClickListener implements AdapterView.OnItemClickListener {
   final MusicPlayerActivity activity;

   MusicPlayerItemClickListener(MusicPlayerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // The current track is stopped before selectedIndex changes, the same order the previous and
      // next buttons use.
      this.activity.stopPlayback();
      MusicPlayerActivity activity = this.activity;
      activity.selectedIndex = position;
      MusicPlayerActivity.playSelected(activity);
   }
}
