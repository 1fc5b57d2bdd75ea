/*
 * Item click listener that does nothing, so taps on list items have no effect.
 */
package com.tellenix.hanabi;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener implements AdapterView.OnItemClickListener {
   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
   }
}
