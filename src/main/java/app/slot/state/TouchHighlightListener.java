package app.slot.state;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * A listener to highlight buttons if they are pressed.
 * This can be generically attached to any image button.
 */
public class TouchHighlightListener implements View.OnTouchListener {
    private static final int ALPHA = 128;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((ImageButton)view).setColorFilter(Color.argb(ALPHA, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ((ImageButton)view).setColorFilter(Color.argb(ALPHA, 0, 0, 0), PorterDuff.Mode.DST);
                break;
        }
        // Unconsumed, so the button still handles its own click.
        return false;
    }
}
