/*
 * Grid adapter with a fixed 25 tracks. Each getView inflates a new row, stores it in the
 * activity's itemViews keyed by position, then has the activity bind it.
 */
package com.tellenix.hanabi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class MusicPlayerGridAdapter extends BaseAdapter {
   final MusicPlayerActivity activity;

   public MusicPlayerGridAdapter(MusicPlayerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final int getCount() {
      // 25 matches the wrap limits used by MusicPlayerButtonListener.
      return 25;
   }

   @Override
   public final Object getItem(int position) {
      return position;
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View item = this.activity.inflater.inflate(R.layout.music_row, parent, false);
      this.activity.itemViews.put(position, item);
      this.activity.bindItem(position, item);
      return item;
   }
}
