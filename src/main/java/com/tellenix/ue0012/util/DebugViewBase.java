/*
 * Base debug panel: a vertical LinearLayout that keeps its parent panel, width and height, and
 * styles itself from its constructor. Subclasses override setStyle, which runs while this
 * constructor runs, before any subclass field is assigned.
 */
package com.tellenix.ue0012.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.tellenix.hanabi.R;

public class DebugViewBase extends LinearLayout {
    protected DebugViewBase parent;	// 親
    protected int width;			// 幅
    protected int height;			// 高さ
    
	/**
	 * コンストラクタ
	 * @param parent	DebugViewBase
	 * @param width		int
	 * @param height	int
	 * @param context	Context
	 */
    public DebugViewBase(DebugViewBase parent, int width, int height, Context context) {
        super(context);
        this.parent = parent;
        this.width = width;
        this.height = height;

        // Runs after width and height are assigned, because the overrides size child views from
        // them.
        setStyle(context);
    }

    /**
     * スタイルの設定
     * @param	context Context
     */
    @SuppressLint("NewApi")
	public void setStyle(Context context) {
	    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	
        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The margin on every side is a twentieth of width, so a width of 720 gives 36 px.
        llp.setMargins(width / 20, width / 20, width / 20, width / 20);

        setLayoutParams(llp);
        
        // Only the root panel has no parent, so it stays transparent while nested panels get the
        // debug background.
        if (parent != null) {
        	// デバッグ用の背景
        	setBackgroundResource(R.drawable.debug_panel_bg);
        } else {
        	setBackgroundColor(Color.TRANSPARENT);
        }
        
        // デバッグ用View縦並びにする
        setOrientation(VERTICAL);
    }
}
