/*
 * Fills a statistics screen from VC_EAGL counters. loadStats copies one of two value sets, the
 * plain fields or the hist_ fields depending on variant, into instance fields. It then writes them
 * into text views and picks a rank image for each of eight slots. Counts are shown as integers,
 * two of them with a 1/n odds figure, and rates are kept in tenths and shown as floats. Subclasses
 * must set their content view before calling onCreate here, since loadStats runs first and looks
 * up views by id.
 */
package com.tellenix.hanabi;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.hanabi.OpenGL.VC_EAGL;
import game.engine.MenuSoundPlayer;

public class HistoryActivityBase extends HanabiBaseActivity {

    /**
     * Six rank images. A stored rank r selects entry r-1, so ranks 1 to 6 are valid and rank 6
     * shows R.drawable.sss.
     */
    int[] rankDrawableIds = {
            R.drawable.rank01, R.drawable.rank02, R.drawable.rank03, R.drawable.rank04, R.drawable.rank05, R.drawable.sss
    };
    /**
     * One image view per rank slot; the loop in loadStats runs over exactly these eight.
     */
    int[] slotViewIds = {
            R.id.ImageViewRank00, R.id.ImageViewRank01, R.id.ImageViewRank02, R.id.ImageViewRank03, R.id.ImageViewRank04, R.id.ImageViewRank05, R.id.ImageViewRank06, R.id.ImageViewRank07
    };
    /**
     * A value of 1 makes loadStats read the hist_ fields; any other value reads the plain ones.
     */
    int variant = 0;

    MenuSoundPlayer menuSounds;

    int total;
    int firstCount;
    int secondCount;
    int thirdCount;
    int fourthCount;
    int fifthCount;
    float firstRate;
    float secondRate;
    int sixthCount;
    float thirdRate;
    float fourthRate;
    float fifthRate;
    float sixthRate;
    /**
     * Static, so it survives from one screen to the next. HistoryActivity's Back sends 0 to
     * ConfigActivity and anything else to GameConfigActivity.
     */
    static int configMode;

    final void loadStats() {
        if (variant != 1) {
            total = VC_EAGL.latepace;
            firstCount = VC_EAGL.latestroke;
            secondCount = VC_EAGL.lateright;
            thirdCount = VC_EAGL.nachos;
            fourthCount = VC_EAGL.on_rate;
            fifthCount = VC_EAGL.off_rate;
            // Rates are stored as integers in tenths, so a stored 123 becomes 12.3.
            firstRate = (float) VC_EAGL.jamPermille / 10.0F;
            secondRate = (float) VC_EAGL.error_rate / 10.0F;
            sixthCount = VC_EAGL.combo_rate;
            thirdRate = (float) VC_EAGL.rotation_rate / 10.0F;
            fourthRate = (float) VC_EAGL.arrow_rate / 10.0F;
            fifthRate = (float) VC_EAGL.sprite_rate / 10.0F;
            sixthRate = (float) VC_EAGL.aroma_rate / 10.0F;
        } else {
            total = VC_EAGL.hist_latepace;
            firstCount = VC_EAGL.hist_latestroke;
            secondCount = VC_EAGL.hist_lateright;
            thirdCount = VC_EAGL.hist_nachos;
            fourthCount = VC_EAGL.hist_on_rate;
            fifthCount = VC_EAGL.hist_off_rate;
            firstRate = (float) VC_EAGL.hist_jamPermille / 10.0F;
            secondRate = (float) VC_EAGL.hist_error_rate / 10.0F;
            sixthCount = VC_EAGL.hist_combo_rate;
            thirdRate = (float) VC_EAGL.hist_rotation_rate / 10.0F;
            fourthRate = (float) VC_EAGL.hist_arrow_rate / 10.0F;
            fifthRate = (float) VC_EAGL.hist_sprite_rate / 10.0F;
            sixthRate = (float) VC_EAGL.hist_aroma_rate / 10.0F;
        }
        int j;
        // Integer odds of the total per count, left at 0 when the count is zero so there is no
        // division by zero. For example, a total of 1000 with 3 hits gives 333 and shows as
        // 3(1/333), while no hits shows 0(1/0).
        int firstDiv = 0;
        if (firstCount != 0) {
            firstDiv = total / firstCount;
        }
        int secondDiv = 0;
        if (secondCount != 0) {
            secondDiv = total / secondCount;
        }
        TextView total_count = (TextView) findViewById(R.id.TextViewCount);
        total_count.setText(new StringBuilder(Integer.toString(total)).toString());
        TextView first_text = (TextView) findViewById(R.id.TextViewBigBB);
        first_text.setText((new StringBuilder(Integer.toString(firstCount))).append("(1/").append(Integer.toString(firstDiv)).append(")").toString());
        TextView second_text = (TextView) findViewById(R.id.TextViewRegBB);
        second_text.setText((new StringBuilder(Integer.toString(secondCount))).append("(1/").append(Integer.toString(secondDiv)).append(")").toString());
        TextView third_text = (TextView) findViewById(R.id.TextViewBellBB);
        third_text.setText(new StringBuilder(Integer.toString(thirdCount)).toString());
        TextView fourth_text = (TextView) findViewById(R.id.TextViewCherryBB);
        fourth_text.setText(new StringBuilder(Integer.toString(fourthCount)).toString());
        TextView fifth_text = (TextView) findViewById(R.id.TextViewReplayBB);
        fifth_text.setText(new StringBuilder(Integer.toString(fifthCount)).toString());

        TextView first_rate = (TextView) findViewById(R.id.TextViewBigBBRate);
        first_rate.setText(new StringBuilder(Float.toString(firstRate)).toString());
        TextView second_rate = (TextView) findViewById(R.id.TextViewRegBBRate);
        second_rate.setText(new StringBuilder(Float.toString(secondRate)).toString());
        TextView sixth_count = (TextView) findViewById(R.id.TextViewBellBBRate);
        sixth_count.setText(new StringBuilder(Integer.toString(sixthCount)).toString());
        TextView third_rate = (TextView) findViewById(R.id.TextViewCherryBBRate);
        third_rate.setText(new StringBuilder(Float.toString(thirdRate)).toString());
        TextView fourth_rate = (TextView) findViewById(R.id.TextViewReplayBBRate);
        fourth_rate.setText(new StringBuilder(Float.toString(fourthRate)).toString());
        TextView fifth_rate = (TextView) findViewById(R.id.TextViewAveRate);
        fifth_rate.setText(new StringBuilder(Float.toString(fifthRate)).toString());
        TextView sixth_rate = (TextView) findViewById(R.id.TextViewOkRate);
        sixth_rate.setText(new StringBuilder(Float.toString(sixthRate)).toString());

        // Each slot takes its rank from the matching field of the chosen set; slot 7 is the total
        // rank.
        for (j = 0; j < 8; j++) {
            ImageView iv = (ImageView) findViewById(slotViewIds[j]);
            Resources resources = getResources();
            int[] tempDrawable = rankDrawableIds;
            int i_temp=0;
            if (variant != 1) {
                switch(j) {
                    case 0: i_temp = VC_EAGL.jam_rank; break;
                    case 1: i_temp = VC_EAGL.hands_rank; break;
                    case 2: i_temp = VC_EAGL.acc_rank; break;
                    case 3: i_temp = VC_EAGL.rotation_rank; break;
                    case 4: i_temp = VC_EAGL.arrow_rank; break;
                    case 5: i_temp = VC_EAGL.sprite_rank; break;
                    case 6: i_temp = VC_EAGL.aroma_rank; break;
                    case 7: i_temp = VC_EAGL.total_rank; break;
                }
            } else {
                switch(j) {
                    case 0: i_temp = VC_EAGL.hist_jam_rank; break;
                    case 1: i_temp = VC_EAGL.hist_hands_rank; break;
                    case 2: i_temp = VC_EAGL.hist_acc_rank; break;
                    case 3: i_temp = VC_EAGL.hist_rotation_rank; break;
                    case 4: i_temp = VC_EAGL.hist_arrow_rank; break;
                    case 5: i_temp = VC_EAGL.hist_sprite_rank; break;
                    case 6: i_temp = VC_EAGL.hist_aroma_rank; break;
                    case 7: i_temp = VC_EAGL.hist_total_rank; break;
                }
            }
            // A rank of 0 is shown as the first rank
            if (i_temp == 0) {
                i_temp = 1;
            }
            // A rank above 6, or below 0, would index outside rankDrawableIds.
            Drawable slot_slot_rank = resources.getDrawable(tempDrawable[i_temp - 1]);
            iv.setImageDrawable(slot_slot_rank);
        }
    }

    /**
     * Depends on menuSounds, which onCreate sets; a call before that would throw a
     * NullPointerException.
     */
    void playClick() { menuSounds.play(24, false, 80); }

    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        // Stats are loaded before the sound player is fetched. menuSounds must be set before any key or
        // click calls playClick.
        loadStats();
        HanabiApplication application = (HanabiApplication)getApplicationContext();
        menuSounds = application.getMenuSounds();
        super.onCreate(savedInstanceState);
    }

	@Override
    protected void onDestroy() { super.onDestroy(); }
}
