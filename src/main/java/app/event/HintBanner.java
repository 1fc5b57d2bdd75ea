/*
 * Shows a banner that drops in from above with an icon and text taken from the SDK controller's
 * pending action. showHint fills the views and starts slideIn. The slideIn start callback makes
 * the views visible, its end starts slideOut, and the slideOut end calls hide, which resets the
 * views and the visible flag. Both animations report to this one listener, which tells them apart
 * by identity. The constructor builds every view and animation. After clearViews drops the
 * container, hide and the callbacks skip all view work.
 */
package app.event;

import app.dialog.SnsLibManager;

/**
 * 浮动提示条。
 *
 * 有待显示的内容时从上方滑入显示提示条
 * （图标+文字），点击后隐藏。
 * 显示后由 hideTask 延时处理。
 * 图标在 kind==1 时为 menu_wak_sil_00,
 * kind==2 时为 menu_wak_gol_00。
 */
public final class HintBanner implements android.view.animation.Animation.AnimationListener {
	private android.widget.RelativeLayout container = null;
	private android.widget.ImageView icon = null;
	private sys.CustomText label = null;
	private boolean visible = false;
	private android.view.animation.TranslateAnimation slideIn = null;
	private android.view.animation.Animation slideOut = null;
	/**
	 * Public so that MultiClickListener can post the same task after a tap; every post, here or
	 * there, is a separate delayed run.
	 */
	public Runnable hideTask = new app.event.GameResumeRunnable();
	private android.app.Activity activity;

	/** 显示提示条: 读取待显示内容, 设置图标和文字, 启动滑入动画 */
	public final void showHint() {
		// While the banner is shown, no new action is read and nothing is re-animated; only
		// another hideTask is queued, and postDelayed does not remove runs queued earlier.
		if (visible) {
			SnsLibManager.instance.handler.postDelayed(hideTask, 4000);
			return;
		}
		app.notice.PendingAction action = SnsLibManager.instance.sdkController.getPendingAction();
		// With no pending action, nothing is shown and no hideTask is queued.
		if (action == null) {
			return;
		}
		// Any other kind keeps whatever icon was set last, which is the gold one right after
		// construction.
		switch (action.getKind()) {
			case 1:
				icon.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(
						app.resource.AppResId.loadBitmapByName("menu_wak_sil_00")));
				break;
			case 2:
				icon.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(
						app.resource.AppResId.loadBitmapByName("menu_wak_gol_00")));
				break;
		}
		label.setText(action.getText());
		// 以制表符在前方补齐, 使文字大致居中
		int padding = (16 - (label.getText().toString().length() - 1)) / 2;
		String text = label.getText().toString();
		for (int i = 0; i < padding; i++) {
			text = "\t" + text;
		}
		label.setText(text);
		container.startAnimation(slideIn);
		SnsLibManager.instance.handler.postDelayed(hideTask, 4000);
	}

	public HintBanner(android.app.Activity activity) {
		this.activity = activity;

		// 容器: 初始隐藏
		container = new android.widget.RelativeLayout(this.activity);
		container.setVisibility(android.view.View.GONE);
		container.setLayoutParams(app.dialog.SnsLibManager.instance.buildLayoutParams(592, 140, 24, 157, 0, true));
		// Kind 2 sends taps to MultiClickListener's default branch, which hides the banner and
		// queues hideTask after one second.
		container.setOnClickListener(new app.event.MultiClickListener(this, 2));

		// 图标
		icon = new android.widget.ImageView(this.activity);
		icon.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(
				app.resource.AppResId.loadBitmapByName("menu_wak_gol_00")));

		// 提示文字
		label = new sys.CustomText(this.activity, 4);
		container.addView(icon, app.dialog.SnsLibManager.instance.buildLayoutParams(592, 140, 0, 0, 0, true));
		container.addView(label, app.dialog.SnsLibManager.instance.buildLayoutParams(480, 120, 56, 8, 0, true));

		// 滑入/滑出动画
		slideIn = new android.view.animation.TranslateAnimation(0.0F, 0.0F, -200.0F, 0.0F);
		slideIn.setDuration(800);
		slideIn.setFillAfter(true);
		slideIn.setAnimationListener(this);
		slideIn.setInterpolator(new android.view.animation.BounceInterpolator());
		int resIdentifier = this.activity.getResources().getIdentifier("slide_out", "anim", this.activity.getPackageName());
		slideOut = android.view.animation.AnimationUtils.loadAnimation(this.activity, resIdentifier);
		// The banner therefore rests for two seconds after the 800 ms bounce before it slides out.
		slideOut.setStartOffset(2000);
		slideOut.setAnimationListener(this);
	}

	public final void clearViews() {
		if (container != null) {
			container.removeAllViews();
			container = null;
		}
	}

	/** 隐藏提示条 */
	public final void hide() {
		if (container != null) {
			container.clearAnimation();
			container.setVisibility(android.view.View.GONE);
			icon.setVisibility(android.view.View.GONE);
			label.setText("");
			// Clearing visible lets the next showHint read a fresh action.
			visible = false;
		}
	}

	@Override
	public final void onAnimationEnd(android.view.animation.Animation anim) {
		// After clearViews the container is gone, so a slide still running ends here.
		if (anim == slideIn && container != null) {
			container.startAnimation(slideOut);
		}
		if (anim == slideOut) {
			hide();
		}
	}

	@Override
	public final void onAnimationRepeat(android.view.animation.Animation anim) {}

	@Override
	public final void onAnimationStart(android.view.animation.Animation anim) {
		if (anim == slideIn && container != null) {
			visible = true;
			container.setVisibility(android.view.View.VISIBLE);
			icon.setVisibility(android.view.View.VISIBLE);
		}
	}

	public final android.widget.RelativeLayout getContainer() {
		return container;
	}
}
