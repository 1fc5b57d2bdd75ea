package com.tellenix.ue0012.util;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import log.DebugLog;

import app.slot.state.LampController;

/**
 * kind selects the effect: 0 sets the force flag, 1 sets LampController.jacAvoid, and any other value
 * shows or hides the force panel.
 */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	public final int kind;
	final DebugViewBase owner;
	
	public CheckedChangeListener(DebugViewBase owner,int kind) {
		this.kind = kind;
		this.owner = owner;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (kind) {
		case 0:
			DebugViewForce.forceEnabled = checked;
			DebugLog.debug(CheckedChangeListener.class.getSimpleName(), "flag:" + DebugViewForce.forceEnabled);
			break;
		case 1:
			// トグルの状態をLampControllerのフラグにセットする
			LampController.jacAvoid = checked;
		break;
		// This branch casts owner to DebugViewRoot, so any kind other than 0 or 1 must be paired
		// with a root owner.
		default:
			((DebugViewRoot)owner).forceView.setVisibility(checked ? LinearLayout.VISIBLE : LinearLayout.GONE);
			break;
		}
	}
}
