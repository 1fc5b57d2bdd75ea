/*
 * Stores spinner choices from DebugViewForce in its static fields. Kind 0 maps the position
 * through optValues into selectedValue, and any other kind stores the raw position in
 * selectedIndex.
 */
package com.tellenix.ue0012.util;

import android.view.View;
import android.widget.AdapterView;

import log.DebugLog;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	public final int kind;
	final DebugViewForce force;
	
	public ItemSelectedListener(DebugViewForce force,int kind) {
		this.kind = kind;
		this.force = force;
	}
	
	@Override
	public final void onItemSelected(AdapterView parent, View view, int index,long id) {
		switch (kind) {
		case 0:
		    // index is a spinner position, and optValues has one entry per option, so the two stay
		    // aligned.
		    DebugViewForce.selectedValue = force.optValues[index];
		    DebugLog.debug(ItemSelectedListener.class.getSimpleName(), "i:" + index + ", l:" + id);
			break;
		// default shares case 1's body, so an unknown kind behaves like the mode spinner.
		default:
		case 1:	//	状態変更スピナーを選択してときの処理
			DebugViewForce.selectedIndex = index;
			DebugLog.debug(ItemSelectedListener.class.getSimpleName(), "i:" + index + ", l:" + id);
			break;
		}
		
	}

	//	未選択時の処理
	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
