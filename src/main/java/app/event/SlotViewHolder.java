/*
 * Plain holder for one list row's three icons and two text views.
 */
package app.event;

import android.widget.ImageView;

import sys.CustomText;

final class SlotViewHolder {
	ImageView icon1;
	ImageView icon2;
	ImageView icon3;
	CustomText countText;
	CustomText nameText;
}
