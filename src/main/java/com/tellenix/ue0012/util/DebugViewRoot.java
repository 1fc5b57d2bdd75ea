/*
 * Top-level debug panel that holds a DEBUG toggle and, below it, a hidden DebugViewForce. Checking
 * the toggle shows the force panel and unchecking it hides the panel again, through
 * CheckedChangeListener's default branch. The toggle is built in setStyle, which runs inside the
 * base constructor, so it is added before forceView.
 */
package com.tellenix.ue0012.util;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import log.DebugLog;

public class DebugViewRoot extends DebugViewBase {
	ToggleButton debugToggle;	// トグルボタン
	DebugViewForce forceView;	// デバッグウィンドウ
	
	/**
	 * コンストラクタ
	 * @param width		 int
	 * @param height	 int
	 * @param context	 Context
	 */
	public DebugViewRoot(int width, int height, Context context) {
		super(null, width, height, context);
		forceView = new DebugViewForce(this, width, height, context);
		addView(forceView);
		forceView.setVisibility(LinearLayout.GONE);
	}
	
    @Override
    public void setStyle(Context context) {
		// debugToggle has no field initializer, so this assignment, made during the super
		// constructor, is kept afterwards.
		debugToggle = new ToggleButton(context);
		debugToggle.setChecked(false);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				this.width / 5, this.width / 8);
		debugToggle.setLayoutParams(params);
		debugToggle.setTextOff("DEBUG");
		debugToggle.setTextOn("DEBUG");
		DebugLog.debug(this.getClass().getSimpleName(), "width:" + this.width + ", height:" + this.height);

		
		debugToggle.setOnCheckedChangeListener(
				new CheckedChangeListener(this, 2));
        
        super.setStyle(context);
        LayoutParams llp = (LayoutParams) getLayoutParams();
        
        // A sixth of height at the top pushes the panel down, so a height of 1280 gives 213 px.
        // The padding repeats the same values inside.
        llp.setMargins(width / 20, height / 6, width / 20, height / 20);
        setPadding(width / 20, height / 6, width / 20, height / 20);
        
        addView(debugToggle);
    }

    // 当選役を強制するチェックボックスが有効になっているかどうかを返す
	public final boolean isForceChecked() { return forceView.enableCheckBox.isChecked(); }
}
