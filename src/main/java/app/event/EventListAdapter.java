/*
 * Builds and runs a full-screen event panel whose ListView rows show the event message strings.
 * The constructor lays out the panel, list, title and two buttons using fixed sizes and offsets
 * passed to buildLayoutParams, and hooks both animations to an AnimationStateListener of kind 0.
 * show attaches the panel, starts the open animation and loads the messages. close starts the
 * close animation, whose end callback calls hide to detach the panel, empty the list and resume
 * the game.
 */
package app.event;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import sys.CustomButton;
import sys.CustomText;

import app.dialog.SnsLibManager;
import app.resource.AppResId;

public final class EventListAdapter extends ArrayAdapter {
    private Activity activity;
    private int layoutId;
    private int titleId;
    RelativeLayout root = null;
    CustomText title = null;
    private CustomButton confirmButton = null;
    private CustomButton closeButton = null;
    private ListView list = null;
    /**
     * True from the open animation's start until hide; guards show, close and hide.
     */
    boolean visible = false;
    /**
     * Set by AnimationStateListener while either animation runs; show and close do nothing while
     * it is true.
     */
    boolean animating = false;
    Animation openAnimation = null;
    Animation closeAnimation = null;
    private Animation.AnimationListener animationListener = new AnimationStateListener(this, 0);

    public EventListAdapter(Activity activity) {
        super(activity, 0);
        this.activity = activity;
        // Layout and view ids are looked up by name at runtime; getIdentifier returns 0 when a
        // name does not exist.
        this.layoutId = activity.getResources().getIdentifier("eventlist_row", "layout", activity.getPackageName());
        this.titleId = activity.getResources().getIdentifier("achieveText", "id", activity.getPackageName());
        root = new RelativeLayout(activity);
        root.setLayoutParams(SnsLibManager.instance.buildLayoutParams(640, 960, 0, 0, 0, true));
        root.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("eve_waku_0")));
        // Starts invisible; the open animation's start callback makes it visible.
        root.setVisibility(View.INVISIBLE);
        list = new ListView(activity);
        list.setVerticalFadingEdgeEnabled(false);
        list.setAdapter(this);
        root.addView(list, SnsLibManager.instance.buildLayoutParams(638, 575, 2, 273, 0, true));
        title = new CustomText(activity, 5);
        title.setTextColor(-1);
        root.addView(title, SnsLibManager.instance.buildLayoutParams(630, 150, 90, 70, 0, true));
        confirmButton = new CustomButton(activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.okButton), true);
        // The confirm and close buttons both only call close(), through different listener types
        // of kind 0.
        confirmButton.clickListener = new ClickHandler(this, 0);
        closeButton = new CustomButton(activity, AppResId.loadBitmapByName("btn_itm_close_1"), false);
        closeButton.clickListener = new ActionClickListener(this, 0);
        closeButton.clearPressedColor();
        root.addView(confirmButton, SnsLibManager.instance.buildLayoutParams(184, 68, 220, 870, 0, true));
        root.addView(closeButton, SnsLibManager.instance.buildLayoutParams(84, 82, 557, -2, 0, true));
        openAnimation = AnimationUtils.loadAnimation(activity, activity.getResources().getIdentifier("open_dialog", "anim", activity.getPackageName()));
        openAnimation.setAnimationListener(animationListener);
        closeAnimation = AnimationUtils.loadAnimation(activity, activity.getResources().getIdentifier("close_dialog", "anim", activity.getPackageName()));
        closeAnimation.setAnimationListener(animationListener);
    }

    /**
     * Does nothing unless the panel is shown. It removes the panel and all rows, then sets playing
     * and resumes the game.
     */
    public final void hide() {
        if (!visible) {
            return;
        }
        root.setVisibility(View.GONE);
        visible = false;
        SnsLibManager.instance.getRootLayout().removeView(root);
        clear();
        SnsLibManager.instance.playing = true;
        SnsLibManager.instance.onGameResume();
    }

    /**
     * Ignored while hidden or mid-animation, so repeated taps start only one close animation.
     */
    public final void close() {
        if (visible && !animating) {
            root.startAnimation(closeAnimation);
        }
    }

    public final void clearViews() {
        if (root != null) {
            root.removeAllViews();
            root = null;
        }
    }

    public final void show() {
        // Returns early when already shown or animating, so rows are never added twice.
        if (visible || animating) {
            return;
        }
        SnsLibManager.instance.getRootLayout().addView(root);
        root.startAnimation(openAnimation);
        // A null array opens the panel with an empty list; otherwise each message becomes one row.
        String[] arrString = SnsLibManager.instance.sdkController.getEventMessages();
        if (arrString != null) {
            int i = 0;
            while (i < arrString.length) {
                String str = arrString[i];
                EventItem e = new EventItem(str);
                add(e);
                notifyDataSetChanged();
                i += 1;
            }
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ItemViewHolder viewHolder;

        // A new row is inflated only when no recycled view is given; the holder stored as its tag
        // avoids a second findViewById.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(layoutId, null);
            view.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("itm_waku_1")));
            CustomText text = (CustomText) view.findViewById(titleId);
            SnsLibManager manager = SnsLibManager.instance;
            ViewGroup.LayoutParams params = text.getLayoutParams();
            // Scales the text view to a 630 by 80 layout before it is first used.
            manager.scaleLayoutParams(params, 630, 80);
            text.setLayoutParams(params);
            viewHolder = new ItemViewHolder();
            viewHolder.text = text;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }
        EventItem eventItem = (EventItem) getItem(position);
        // Text is capped at two lines for both new and recycled rows.
        viewHolder.text.setLineLimit(2);
        viewHolder.text.setText(eventItem.text);
        return view;
    }
}
