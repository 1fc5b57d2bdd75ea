/*
 * Ties a SegmentDisplay's visibility to its animations. The show animation makes the display
 * visible when it starts. Either animation is cleared when it ends, and the hide animation also
 * sets the display gone.
 */
package app.dialog;

import android.view.animation.Animation;

final class DisplayAnimListener implements Animation.AnimationListener {
	
	final SegmentDisplay owner;
	
	DisplayAnimListener(SegmentDisplay inOwner) {
		owner = inOwner;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		if (animation == owner.showAnimation)
			owner.stopAnimation();
		else if (animation == owner.hideAnimation)
		{
			owner.stopAnimation();
			owner.setVisible(false);
		}
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		// No implementation needed.
		
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		if (animation == owner.showAnimation)
			owner.setVisible(true);
	}
}
