/*
 * Builds a RelativeLayout panel of digit images and refreshes them from counters read off
 * SnsLibManager.instance. The main constructor picks a background by sdkLevel, lays out two rows
 * of six time digits, two rows of five score digits, three or four rows of five bottom digits, and
 * loads the show and hide animations, whose listener toggles visibility. updateDisplay and
 * updateSingleDigits set one digit bitmap per cell, using the white set when isOnline() is true
 * and blanking leading zeros. Each create method, and addDecorations, must run before the update
 * method that indexes the array it fills.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.resource.AppResId;
import com.tellenix.hanabi.R;

public final class SegmentDisplay {

	/**
	 * Four cells for the remaining-time value; only addDecorations creates them, so the field is
	 * null until then.
	 */
	private ImageView singleDigits[];
	
	/**
	 * Rows of six cells, where index x holds the 10^x digit; the main constructor creates two
	 * rows.
	 */
	private ImageView timeDigits[][];
	private ImageView colonDots[];
	/**
	 * Two rows of five cells, using the same index scheme as timeDigits.
	 */
	private ImageView scoreDigits[][];
	/**
	 * Three rows, or four when sdkLevel is 0, each with five cells.
	 */
	private ImageView bottomDigits[][];

	private Activity activity = null;

	private RelativeLayout root = null;

	private BitmapDrawable backgroundDrawable = null;

	public SegmentDisplay(Activity inActivity) {

		activity = inActivity;

		// Levels 2 and 3 share one bitmap. Any sdkLevel outside 0 to 4 leaves backgroundDrawable
		// null, so the root gets no background.
		switch(SnsLibManager.instance.sdkLevel) {
		case 4:
			backgroundDrawable = new BitmapDrawable(AppResId.loadBitmapByName("dp_200"));
			break;
		case 3:
		case 2:
			backgroundDrawable = new BitmapDrawable(AppResId.loadBitmapByName("dp_195"));
			break;
		case 1:
			backgroundDrawable = new BitmapDrawable(AppResId.loadBitmapByName("dp_204"));
			break;
		case 0:
			backgroundDrawable = new BitmapDrawable(AppResId.loadBitmapByName("dp_206"));
			break;
		default:
			break;
		}

		// All field initializers, including colonDrawable = null, run before this constructor
		// body, so this assignment is the one that sticks. It must come before createColonDots,
		// which reads it.
		colonDrawable = SnsLibManager.instance.isOnline() ? (new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_w__"))) : (new BitmapDrawable(AppResId.loadBitmapByName("dp_seg__")));

		root = new RelativeLayout(activity);
		root.setLayoutParams(SnsLibManager.instance.buildLayoutParams(640, 152, 0, 0, 0, true));
		root.setBackgroundDrawable(backgroundDrawable);

		// Both rows start at x 384 (y 26 and 88), and each higher digit steps 18 to the left, so
		// row 0's six cells sit at 384, 366, 348, 330, 312 and 294.
		createTimeDigits(2, new int[]{384, 384}, new int[]{26, 88});

		createScoreDigits(new int[]{152, 152}, new int[]{26, 88});

		// At level 0 there are four bottom rows at two x and two y positions and no colon; other
		// levels get three rows plus one colon cell at 550, 26.
		if (SnsLibManager.instance.sdkLevel == 0) {
			createBottomDigits(4, new int[]{532, 615, 532, 615}, new int[]{26, 26, 88, 88});
		}
		else
		{
			createBottomDigits(3, new int[]{532, 604, 606}, new int[]{26, 26, 88});
			createColonDots(new int[]{550}, new int[]{26});
		}

		// animListener is already set by its field initializer at this point, so both animations
		// receive a non-null listener.
		loadAnimations();
	}

	/**
	 * Left package-visible so DisplayAnimListener can tell the two animations apart by identity.
	 */
	Animation showAnimation = null;
	Animation hideAnimation = null;

	private void loadAnimations() {
		showAnimation = AnimationUtils.loadAnimation(activity, R.anim.seg_display_show);
		showAnimation.setAnimationListener(animListener);
		hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.seg_display_hide);
		hideAnimation.setAnimationListener(animListener);
	}

	/**
	 * Indexed by digit value 0 to 9. One instance of each drawable is shared by every cell that
	 * shows that digit.
	 */
	private BitmapDrawable[] segDrawables = {
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_0")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_1")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_2")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_3")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_4")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_5")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_6")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_7")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_8")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_9")) };

	/**
	 * White variant, chosen per cell whenever isOnline() returns true at update time.
	 */
	private BitmapDrawable[] segWhiteDrawables = {
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_w_0")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_w_1")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_w_2")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_w_3")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_w_4")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_w_5")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_w_6")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_w_7")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_w_8")),
			new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_w_9")) };

	private BitmapDrawable colonDrawable = null;

	private Animation.AnimationListener animListener = new DisplayAnimListener(this);

	/**
	 * Does nothing once releaseViews has nulled root.
	 */
	public final void startShowAnimation() {
		if (root != null) {
			root.startAnimation(showAnimation);
		}
	}

	public final void stopAnimation() {
		if (root != null) {
			root.clearAnimation();
		}
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden display takes no layout space.
	 */
	public final void setVisible(boolean toSet) {
		if (root != null)
			root.setVisibility(toSet ? View.VISIBLE : View.GONE);
	}

	public final void updateDisplay() {
		// Fills the two time rows from the credit and adjusted counts, the two score rows from the
		// total and bonus counts, and the bottom rows from getGameStats(). This array has two
		// entries, so timeDigits must not have more than two rows.
		int displayValues[] = new int[]{SnsLibManager.instance.getCreditCount(), SnsLibManager.instance.getAdjustedCount()};

		// Digit k is drawn only when the value is at least 10^k. For 1234, cells 5 and 4 are
		// cleared and cells 3 to 0 show 1, 2, 3 and 4; values of a million or more keep only their
		// low six digits.
		for(int y = 0; y < timeDigits.length; y++) {

			if (displayValues[y] >= 100000) {
				timeDigits[y][5].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 100000) % 10] : segDrawables[(displayValues[y] / 100000) % 10]);
			}
			else
			{
				timeDigits[y][5].setBackgroundDrawable(null);
			}

			if (displayValues[y] >= 10000) {
				timeDigits[y][4].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 10000) % 10] : segDrawables[(displayValues[y] / 10000) % 10]);
			}
			else
			{
				timeDigits[y][4].setBackgroundDrawable(null);
			}

			if (displayValues[y] >= 1000) {
				timeDigits[y][3].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 1000) % 10] : segDrawables[(displayValues[y] / 1000) % 10]);
			}
			else
			{
				timeDigits[y][3].setBackgroundDrawable(null);
			}

			if (displayValues[y] >= 100) {
				timeDigits[y][2].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 100) % 10] : segDrawables[(displayValues[y] / 100) % 10]);
			}
			else
			{
				timeDigits[y][2].setBackgroundDrawable(null);
			}

			if (displayValues[y] >= 10) {
				timeDigits[y][1].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 10) % 10] : segDrawables[(displayValues[y] / 10) % 10]);
			}
			else
			{
				timeDigits[y][1].setBackgroundDrawable(null);
			}

			// The ones cell is always drawn, so a value of 0 shows a single 0 rather than a blank
			// row.
			timeDigits[y][0].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[displayValues[y] % 10] : segDrawables[displayValues[y] % 10]);
		}

		// Reuses the two-entry array for the score rows; createScoreDigits always makes exactly
		// two rows, so the indexes match.
		displayValues[0] = SnsLibManager.instance.getTotal();
		displayValues[1] = SnsLibManager.instance.getBonusCountC();

		// With five cells per row, values of 100000 and above show only their last five digits.
		for(int y = 0; y < scoreDigits.length; y++) {
			if (displayValues[y] >= 10000) {
				scoreDigits[y][4].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 10000) % 10] : segDrawables[(displayValues[y] / 10000) % 10]);
			}
			else
			{
				scoreDigits[y][4].setBackgroundDrawable(null);
			}

			if (displayValues[y] >= 1000) {
				scoreDigits[y][3].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 1000) % 10] : segDrawables[(displayValues[y] / 1000) % 10]);
			}
			else
			{
				scoreDigits[y][3].setBackgroundDrawable(null);
			}

			if (displayValues[y] >= 100) {
				scoreDigits[y][2].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 100) % 10] : segDrawables[(displayValues[y] / 100) % 10]);
			}
			else
			{
				scoreDigits[y][2].setBackgroundDrawable(null);
			}

			if (displayValues[y] >= 10) {
				scoreDigits[y][1].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 10) % 10] : segDrawables[(displayValues[y] / 10) % 10]);
			}
			else
			{
				scoreDigits[y][1].setBackgroundDrawable(null);
			}

			scoreDigits[y][0].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[displayValues[y] % 10] : segDrawables[displayValues[y] % 10]);
		}
		// Replaces the array with the stats result, which must have at least as many entries as
		// bottomDigits has rows.
		displayValues = SnsLibManager.instance.getGameStats();

		for(int y = 0; y < bottomDigits.length; y++) {
			if (displayValues[y] >= 10000) {
				bottomDigits[y][4].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 10000) % 10] : segDrawables[(displayValues[y] / 10000) % 10]);
			}
			else
			{
				bottomDigits[y][4].setBackgroundDrawable(null);
			}

			if (displayValues[y] >= 1000) {
				bottomDigits[y][3].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 1000) % 10] : segDrawables[(displayValues[y] / 1000) % 10]);
			}
			else
			{
				bottomDigits[y][3].setBackgroundDrawable(null);
			}

			if (displayValues[y] >= 100) {
				bottomDigits[y][2].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 100) % 10] : segDrawables[(displayValues[y] / 100) % 10]);
			}
			else
			{
				bottomDigits[y][2].setBackgroundDrawable(null);
			}

			if (displayValues[y] >= 10) {
				bottomDigits[y][1].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(displayValues[y] / 10) % 10] : segDrawables[(displayValues[y] / 10) % 10]);
			}
			else
			{
				bottomDigits[y][1].setBackgroundDrawable(null);
			}

			bottomDigits[y][0].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[displayValues[y] % 10] : segDrawables[displayValues[y] % 10]);
		}
	}

	/**
	 * Builds only the background, the colon drawable and the animations; no digit arrays are
	 * created here. The create methods or addDecorations must therefore be called before the
	 * matching update method. The String argument only selects this overload, and the animations
	 * are still loaded.
	 */
	public SegmentDisplay(Activity inActivity, String dummyParamToDisableAnim) {

		activity = inActivity;

		backgroundDrawable = new BitmapDrawable(AppResId.loadBitmapByName("dp_001.png"));

		root = new RelativeLayout(activity);
		root.setLayoutParams(SnsLibManager.instance.buildLayoutParams(640, 152, 0, 0, 0, true));

		root.setBackgroundDrawable(backgroundDrawable);

		colonDrawable = SnsLibManager.instance.isOnline() ? (new BitmapDrawable(AppResId.loadBitmapByName("dp_seg_w__"))) : (new BitmapDrawable(AppResId.loadBitmapByName("dp_seg__")));

		loadAnimations();
	}

	/**
	 * After this runs, the animation and visibility methods do nothing and getRoot returns null.
	 */
	public final void releaseViews() {
		if (root != null) {
			root.setBackgroundDrawable(null);
			root.removeAllViews();
			root = null;
		}
	}

	/**
	 * inStartX and inStartY need one entry per row, giving that row's ones-digit position. A zero
	 * or negative count returns early and leaves timeDigits unchanged.
	 */
	public final void createTimeDigits(int inNumPlayers, int inStartX[], int inStartY[]) {
		if(inNumPlayers <= 0 ) {
			return;
		}

		timeDigits = new ImageView[inNumPlayers][6];

		for(int y = 0; y < timeDigits.length; y++) {

			for(int x = 0; x < timeDigits[y].length; x++) {

				timeDigits[y][x] = new ImageView(activity);
				// The ones digit is the rightmost cell, and each higher digit is placed 18 further
				// left.
				root.addView(timeDigits[y][x], SnsLibManager.instance.buildLayoutParams(20, 28, inStartX[y] - (18 * x), inStartY[y], 0, true));
			}
		}
	}

	/**
	 * Always creates exactly one cell, reading only the first entry of each position array.
	 */
	public final void createColonDots(int inStartX[], int inStartY[]) {
		colonDots = new ImageView[1];

		for(int y = 0; y < colonDots.length; y++) {

			colonDots[y] = new ImageView(activity);
			colonDots[y].setBackgroundDrawable(colonDrawable);
			root.addView(colonDots[y], SnsLibManager.instance.buildLayoutParams(20, 28, inStartX[y], inStartY[y], 0, true));
		}
	}

	public final void createScoreDigits(int inStartX[], int inStartY[]) {
		// Always two rows, so only the first two entries of each position array are used.
		scoreDigits = new ImageView[2][5];

		for(int y = 0; y < scoreDigits.length; y++) {

			for(int x = 0; x < scoreDigits[y].length; x++) {
				scoreDigits[y][x] = new ImageView(activity);
				root.addView(scoreDigits[y][x], SnsLibManager.instance.buildLayoutParams(20, 28, inStartX[y] - (18 * x), inStartY[y], 0, true));
			}
		}
	}

	public final void createBottomDigits(int inNumItems, int inStartX[], int inStartY[]) {
		if(inNumItems <= 0) {
			return;
		}

		// One row per item, each with five cells positioned the same way as the time digits.
		bottomDigits = new ImageView[inNumItems][5];

		for(int y = 0; y < bottomDigits.length; y++) {

			for(int x = 0; x < bottomDigits[y].length; x++) {
				bottomDigits[y][x] = new ImageView(activity);
				root.addView(bottomDigits[y][x], SnsLibManager.instance.buildLayoutParams(20, 28, inStartX[y] - (18 * x), inStartY[y], 0, true));
			}
		}
	}

	/**
	 * Needs addDecorations to have run first. A remaining time of 75 clears cells 3 and 2, sets
	 * cell 1 to 7 and sets cell 0 to 5.
	 */
	public final void updateSingleDigits() {
		int value = SnsLibManager.instance.getRemainingTime();

		if (value >= 1000) {
			singleDigits[3].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(value / 1000) % 10] : segDrawables[(value / 1000) % 10]);
		}
		else
		{
			singleDigits[3].setBackgroundDrawable(null);
		}

		if (value >= 100) {
			singleDigits[2].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(value / 100) % 10] : segDrawables[(value / 100) % 10]);
		}
		else
		{
			singleDigits[2].setBackgroundDrawable(null);
		}

		if (value >= 10) {
			singleDigits[1].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[(value / 10) % 10] : segDrawables[(value / 10) % 10]);
		}
		else
		{
			singleDigits[1].setBackgroundDrawable(null);
		}

		singleDigits[0].setBackgroundDrawable(SnsLibManager.instance.isOnline() ? segWhiteDrawables[value % 10] : segDrawables[value % 10]);
	}

	/**
	 * Adds a mask image, then one overlay for zkPartType 1 or 2 and one for endPartType 1 to 4;
	 * any other value adds nothing. Each call adds new views and replaces singleDigits, so calling
	 * it again leaves the earlier cells in the layout.
	 */
	public final void addDecorations(final int zkPartType, final int endPartType) {
		ImageView tbmView = new ImageView(activity);
		tbmView.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("dp_mask_pa")));
		root.addView(tbmView, SnsLibManager.instance.buildLayoutParams(208, 64, 232, 64, 0, true));

		// Both cases use the same position and differ only in their bitmap.
		switch (zkPartType) {
		case 1:
			tbmView = new ImageView(activity);
			tbmView.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("dp_zan_g")));
			root.addView(tbmView, SnsLibManager.instance.buildLayoutParams(104, 32, 336, 64, 0, true));
			break;
		case 2:
			tbmView = new ImageView(activity);
			tbmView.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("dp_zan_s")));
			root.addView(tbmView, SnsLibManager.instance.buildLayoutParams(104, 32, 336, 64, 0, true));
			break;
		default:
			break;
		}

		switch (endPartType)
		{
		case 1:
			tbmView = new ImageView(activity);
			tbmView.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("dp_end_bb")));
			root.addView(tbmView, SnsLibManager.instance.buildLayoutParams(96, 24, 240, 88, 0, true));
			break;
		case 2:
			tbmView = new ImageView(activity);
			tbmView.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("dp_end_rb")));
			root.addView(tbmView, SnsLibManager.instance.buildLayoutParams(96, 24, 240, 88, 0, true));
			break;
		case 3:
			tbmView = new ImageView(activity);
			tbmView.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("dp_end_ct")));
			root.addView(tbmView, SnsLibManager.instance.buildLayoutParams(96, 24, 240, 88, 0, true));
			break;
		case 4:
			tbmView = new ImageView(activity);
			tbmView.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("dp_end_re")));
			root.addView(tbmView, SnsLibManager.instance.buildLayoutParams(96, 24, 240, 88, 0, true));
			break;
		default:
			break;
		}

		// Creates four remaining-time cells at y 88, with the ones digit at x 402 and the others
		// at 384, 366 and 348.
		singleDigits = new ImageView[4];

		for(int x = 0; x < singleDigits.length; x++) {

			singleDigits[x] = new ImageView(activity);
			root.addView(singleDigits[x], SnsLibManager.instance.buildLayoutParams(20, 28, 402 - (18 * x), 88, 0, true));
		}
	}

	public final RelativeLayout getRoot() {
		return root;
	}

}
