/*
 * Debug panel with two rows: a checkbox and spinner that force a chosen winning result, and a
 * toggle and spinner that choose a play mode. Its widgets write through CheckedChangeListener and
 * ItemSelectedListener into the static fields here and into LampController.jacAvoid, so the
 * choices are shared by every instance and outlive the view. DebugViewRoot creates it hidden and
 * shows it from its DEBUG toggle.
 */
package com.tellenix.ue0012.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import app.slot.state.LampController;

public class DebugViewForce extends DebugViewBase {
	CheckBox enableCheckBox;		// 当選役強制チェックボックス
	LinearLayout container;			// コンテナ
	Spinner optionSpinner;			// 当選役選択スピナー
    LinearLayout modeContainer;		// モード変更用コンテナ

    // モード変更用のトグルボタン
    ToggleButton modeToggle;
    
    // 状態選択用のスピナー
    Spinner modeSpinner;
    
	public static boolean forceEnabled;	// 当選役を強制する
	/**
	 * Holds an entry of optValues, not a spinner position: position 0 maps to 1 and position 7
	 * (BB) maps to 8. For this reason options and optValues must stay the same length.
	 */
	public static int selectedValue;		// 当選役のID
	/**
	 * Raw position in modes, so 0 or 1; unlike the other two statics, the constructor does not
	 * reset it.
	 */
	public static int selectedIndex;		// 状態の選択位置
	
	// 当選役名
	String[] options = {
			"ハズレ",
			"2枚チェリー",
			"4枚チェリー",
			"ベル",
			"氷",
			"リプレイ/JAC",
			"RB",
			"BB",
	};

	// 当選役に対応する値
	int[] optValues = new int[]{
			1, 2, 3, 4, 5, 6, 7, 8,
	};
	
	// 状態名
	String[] modes = {
			"HANABI目押し(コマ猶予あり)",
			"ドン目押し(ビタのみ)",
	};

	/**
	 * コンストラクタ
	 * @param parent	DebugViewBase
	 * @param width		int
	 * @param height	int
	 * @param context	Context
	 */
	public DebugViewForce(DebugViewBase parent, int width, int height, Context context) {
		super(parent, width, height, context);
		
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		
		// 当選役強制用フラグの初期化
		forceEnabled = false;
		// Reset each time a panel is built. It stays 0 until the option spinner reports a
		// selection, and 0 matches no entry of optValues.
		selectedValue = 0;
		enableCheckBox = new CheckBox(context);
		enableCheckBox.setChecked(false);
		enableCheckBox.setOnCheckedChangeListener(
				new CheckedChangeListener(this, 0));

		optionSpinner = new Spinner(context);
		ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);

		//アダプタにアイテムを追加
		for (int i = 0; i < options.length; i++) {
			adapter.add(options[i]);
		}
		optionSpinner.setAdapter(adapter);
		optionSpinner.setOnItemSelectedListener(
				new ItemSelectedListener(this, 0));
		
		container.addView(enableCheckBox);
		container.addView(optionSpinner);
		
		// モード変更用のコンテナ
		modeContainer = new LinearLayout(context);
		
		// モード変更用のトグルボタン
		modeToggle = new ToggleButton(context);
		// The toggle is a quarter of width wide and an eighth of width tall, so a width of 720
		// gives 180 by 90.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width / 4, width / 8);
		modeToggle.setLayoutParams(params);
		
		// トグルボタンの初期状態はLampControllerのフラグを参照する
		boolean enableAutoSaverFlag =
				LampController.jacAvoid;
		// The checked state is set before the listener is attached, so the initial state is not
		// written back to LampController.jacAvoid.
		modeToggle.setChecked(enableAutoSaverFlag);
		// The text is the same on and off, so only the checked state shows which mode is active.
		modeToggle.setText("MEOSHI/REP_AVOID");
		modeToggle.setTextOff("MEOSHI/REP_AVOID");
		modeToggle.setTextOn("MEOSHI/REP_AVOID");
		modeToggle.setOnCheckedChangeListener(
				new CheckedChangeListener(this, 1));

		modeSpinner = new Spinner(context);
		ArrayAdapter<String> modeAdapter =
				new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);

		// 状態のリストをアダプタに追加
		for (int i = 0; i < modes.length; ++i) {
			modeAdapter.add(modes[i]);
		}
		modeSpinner.setAdapter(modeAdapter);
		modeSpinner.setOnItemSelectedListener(
				new ItemSelectedListener(this, 1));
		
		modeContainer.addView(modeToggle);
		modeContainer.addView(modeSpinner);

        addView(container);
        addView(modeContainer);
	}
	
    @Override
	public void setStyle(Context context) {
		super.setStyle(context);
        LayoutParams llp = (LayoutParams) getLayoutParams();
        // Padding is a twentieth of width horizontally and of height vertically, added inside the
        // margins set by the base setStyle.
        setPadding(width / 20, height / 20, width / 20, height / 20);
	}
	
}
