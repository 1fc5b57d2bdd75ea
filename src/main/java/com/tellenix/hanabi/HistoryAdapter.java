/*
 * Supplies rows for the BonusHistoryActivity list from the flat VC_EAGL.history list, which holds
 * four ints per entry. The number of entries is the activity's pageCount. A new row is inflated on
 * every call without using convertView. Rows past the last entry are left as inflated. Position 0
 * shows the empty-history layout when there are no entries. Each filled row shows games and total
 * games, an icon for its bonus type and, for types 1 and 2, the medal count.
 */
package com.tellenix.hanabi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.hanabi.OpenGL.VC_EAGL;

final class HistoryAdapter extends BaseAdapter {
   final BonusHistoryActivity activity;

   public HistoryAdapter(BonusHistoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final int getCount() {
      int count;
      // The list always has at least 16 rows: pageCount 3 gives 16 and pageCount 20 gives 20.
      if (this.activity.pageCount > 15) {
         count = this.activity.pageCount;
      } else {
         count = 16;
      }

      return count;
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
      View row;
      // With pageCount 0, only position 0 uses the empty layout. Positions 1 to 15 still get the
      // plain row layout with no data.
      if (position == 0 && this.activity.pageCount == 0) {
         row = this.activity.inflater.inflate(R.layout.bonus_history_empty, parent, false);
      } else {
         row = this.activity.inflater.inflate(R.layout.bonus_history_row, parent, false);
         TextView gamesText = (TextView)row.findViewById(R.id.history_games);
         TextView medalsText = (TextView)row.findViewById(R.id.history_coins);
         ImageView typeImage = (ImageView)row.findViewById(R.id.history_icon);
         // Rows at or past pageCount are padding and keep the layout's default contents.
         if (position < this.activity.pageCount) {
            // Each history entry takes four values in the list
            int base = position * 4;
            int games = VC_EAGL.history.get(base + 0);
            int totalGames = VC_EAGL.history.get(base + 1);
            int bonusType = VC_EAGL.history.get(base + 2);
            StringBuilder gamesLabel = new StringBuilder();
            gamesLabel.append(games);
            // Games 120 and total 3450 show as "120G / 3450G".
            gamesLabel.append("G / ");
            gamesLabel.append(totalGames);
            gamesLabel.append("G");
            gamesText.setText(gamesLabel.toString());
            // Types 1 and 2 show the medal count. Type 3 hides the medal text. Other
            // values leave the row as inflated.
            if (bonusType != 1) {
               if (bonusType != 2) {
                  if (bonusType == 3) {
                     typeImage.setImageResource(R.drawable.history_type3);
                     medalsText.setVisibility(View.GONE);
                  }
               } else {
                  typeImage.setImageResource(R.drawable.history_type2);
                  StringBuilder medalsLabel = new StringBuilder();
                  medalsLabel.append("獲得枚数 : ");
                  medalsLabel.append(VC_EAGL.history.get(base + 3));
                  medalsLabel.append("枚");
                  medalsText.setText(medalsLabel.toString());
               }
            } else {
               typeImage.setImageResource(R.drawable.history_type1);
               StringBuilder medalsLabel = new StringBuilder();
               medalsLabel.append("獲得枚数 : ");
               medalsLabel.append(VC_EAGL.history.get(base + 3));
               medalsLabel.append("枚");
               medalsText.setText(medalsLabel.toString());
            }
         }
      }

      // Every row consumes its own touches through NoOpTouchListener.
      row.setOnTouchListener(new NoOpTouchListener());
      return row;
   }
}
