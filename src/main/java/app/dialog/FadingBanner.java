/*
 * Builds a one-image overlay banner for an activity and steps its alpha frame by frame. The
 * constructor takes its layout params from SnsLibManager.instance, so that must be set first, and
 * leaves the layout invisible. pulse works on the layout, so it must not run after clear, which
 * empties and drops the layout and makes getLayout return null.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.resource.AppResId;

public final class FadingBanner {
    private Activity activity;

    private RelativeLayout layout = null;
    private ImageView[] images;
    /**
     * Current image alpha, held within 50..255 by pulse.
     */
    private int alpha;
    /**
     * Per-frame change in alpha: it grows by one each frame while rising and shrinks by one every
     * 30th frame while falling.
     */
    private int alphaStep = 0;
    private int visibility = View.INVISIBLE;
    private int frame = 0;
    /**
     * True while alpha is falling toward 50, false while it rises toward 255.
     */
    private boolean fadingIn = false;

    public FadingBanner(Activity activity) {
        this.activity = activity;

        this.layout = new RelativeLayout(this.activity);
        // SnsLibManager.instance must be non-null at construction.
        this.layout.setLayoutParams(SnsLibManager.instance.buildLayoutParams(640,152,0,0,0, true));
        int count = 1;
        this.alpha = 255;

        this.images = new ImageView[count];
        this.images[0] = new ImageView(this.activity);
        this.images[0].setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("uk_choup_txt_01")));
        this.layout.addView(this.images[0], SnsLibManager.instance.buildLayoutParams(480,120,77,10,0, true));

        this.layout.setVisibility(View.INVISIBLE);
        visibility = View.INVISIBLE;
        alphaStep = 6;
    }

    // Called once per frame: applies the visibility and pulses the image alpha between 50 and 255.
    public final void pulse() {
        layout.setVisibility(visibility);
        if(visibility != View.VISIBLE){
            return;
        }
        images[0].setAlpha(alpha);
        if(fadingIn) {
            // Trace from the start values (alpha 255, step 6): the first visible frame flips to
            // falling, alpha drops 6 per frame to 81 at frame 29, step 5 from frame 30 hits the
            // floor 50 at frame 36, and at frame 60 alpha is found at 50 so rising resumes with
            // step 0.
            if(frame % 30 == 0) {
                alphaStep --;
                if(alpha <= 50){
                    fadingIn = false;
                    alpha = 50;
                    alphaStep = 0;
                }
            }
            alpha -= alphaStep;
            if(alpha < 50){
                alpha = 50;
            }
        }else{
            // The step grows by one before it is added, so from 50 alpha climbs 51, 53, 56, 60 and
            // so on until it reaches 255, where falling resumes with step 6.
            alphaStep ++;
            if(alpha >= 255){
                fadingIn = true;
                alpha = 255;
                alphaStep = 6;
            }
            alpha += alphaStep;
            if(alpha > 255){
                alpha = 255;
            }
        }
        // Short.MAX_VALUE * 2 + 1 is 65535, so frame counts 0..65535 and then restarts at 0.
        if(frame < Short.MAX_VALUE * 2 + 1){
            frame++;
        } else {
            frame = 0;
        }
    }

    public final void clear() {
        // The null check makes a second clear do nothing.
        if(layout != null) {
            layout.setBackgroundDrawable(null);
            layout.removeAllViews();
            layout = null;
        }
    }

    public final RelativeLayout getLayout() {
        return this.layout;
    }
}
