/*
 * Image button that tints itself while pressed or disabled and sends each click to one of two
 * ButtonCallback hooks, chosen by its own enabled flag. onTouch only sets the press tint and
 * returns false, so the platform still delivers onClick, which clears the tint, notifies
 * SnsLibManager.instance and then calls clickListener. The enabled field is separate from
 * View.setEnabled, so a disabled button still receives clicks and forwards them to
 * disabledClickListener.
 */
package sys;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.battery.ButtonCallback;

import app.dialog.SnsLibManager;
import com.tellenix.hanabi.R;

public class CustomButton extends ImageView implements View.OnClickListener, View.OnTouchListener {

	private int pressedColor = 0x88000000;
	private int disabledColor = 0x88000000;

	public ButtonCallback clickListener = null;
	public ButtonCallback disabledClickListener = null;

	public boolean enabled = true;
	public boolean useAltSound = false;

	public boolean pressed = false;
	public boolean colorLocked = false;	// When set, enabling or disabling leaves the color filter alone.

	/**
	 * With colorLocked set, only the flags change. Disabling also clears pressed.
	 */
	public final void applyEnabled(boolean toSet) {
		if (toSet) {
			if (!colorLocked) {
				setColorFilter(null);
			}
			enabled = true;
		} else {
			if (!colorLocked) {
				setColorFilter(disabledColor);
			}
			enabled = false;
			pressed = false;
		}
	}

	/**
	 * setColorFilter(int) with color 0 is fully transparent, so later disable tints make no
	 * visible change.
	 */
	public final void clearDisabledColor() {
		disabledColor = 0;
	}
	public final void clearPressedColor() {
		pressedColor = 0;	
	}

	public final void resetImage() {
		this.setImageBitmap(null);
		this.setImageResource(R.drawable.logo_icon);
	}

	public CustomButton(Context context, Bitmap image, boolean inAltSound) {
		super(context);
		setImageBitmap(image);
		setOnClickListener(this);
		setOnTouchListener(this);
		useAltSound = inAltSound;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returns before tinting when disabled; touch tinting ignores colorLocked.
		if (!enabled)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setColorFilter(pressedColor);
			pressed = true;
			break;
		case MotionEvent.ACTION_UP:
			setColorFilter(null);
			pressed = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			setColorFilter(null);
			pressed = false;
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (enabled) {
			setColorFilter(null);
			pressed = false;
			if (clickListener != null) {
				if (useAltSound)
					SnsLibManager.instance.updateBannerOff();
				else
					SnsLibManager.instance.updateBannerOn();
				clickListener.onClick(v);	// Recall an app's listener on the view.
			}
		} else
		{
			if (disabledClickListener != null)
				disabledClickListener.onClick(v);
		} 
	}
}
