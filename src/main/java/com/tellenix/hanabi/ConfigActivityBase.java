/*
 * Shared base for the config screens. onCreate wires the back, help and info buttons, loads user
 * settings through GameSettings, and shows the push-order image, the reel-speed image and two
 * toggles from the loaded values. pushOrderIndex and reelSpeedIndex hold the choices on screen and
 * are changed by the listeners that receive this activity. onPause calls saveSettings, which
 * copies these values and the toggle states into ReelConfig, applies them and saves them through
 * GameSettings. Subclasses must set their content view before calling super.onCreate.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import game.engine.GameSettings;
import game.engine.MenuSoundPlayer;
import game.engine.ReelConfig;
import app.slot.state.TouchHighlightListener;

public abstract class ConfigActivityBase extends HanabiBaseActivity {
	
	/**
	 * Maps the stored oshijun table index to a reel state index, which is also the index into
	 * pushOrderImageIds. Entries 3 and 4 are swapped, so stored 3 shows image 4.
	 * GameSettings.oshijun must be 0 to 5.
	 */
	private static final int[] stateOrder = {0, 1, 2, 4, 3, 5};
	
	/**
	 * Indexed by pushOrderIndex, with six entries to match the range of stateOrder.
	 */
	static final int[] pushOrderImageIds = {R.drawable.slot_test_ope_dp_002,
									R.drawable.slot_test_ope_dp_010,
									R.drawable.slot_test_ope_dp_004,
									R.drawable.slot_test_ope_dp_005,
									R.drawable.slot_test_ope_dp_007,
									R.drawable.slot_test_ope_dp_011};
	
	/**
	 * Indexed by reelSpeedIndex, which comes straight from GameSettings.reelSpeedTbl, so that
	 * value must be 0 to 4.
	 */
	static final int[] reelSpeedImageIds = {R.drawable.slot_test_ope_dp_012,
									R.drawable.slot_test_ope_dp_013,
									R.drawable.slot_test_ope_dp_014,
									R.drawable.slot_test_ope_dp_015,
									R.drawable.slot_test_ope_dp_016};
	
	/**
	 * 1 on the game's config screen, 0 on the title's; the screens opened from here return to
	 * the matching one.
	 */
	int inGame = 0;
	/**
	 * Holds the reel state index, not the stored table index, and saveSettings writes it to
	 * ReelConfig.configIndex unchanged.
	 */
	int pushOrderIndex = 0;
	int reelSpeedIndex = 0;
	
	MenuSoundPlayer menuSounds;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ImageButton imageButton = null;
		View.OnClickListener onClickListener = null;
		
		// 戻るボタンリスナ作成
		imageButton = (ImageButton)findViewById(R.id.back_button);
		// Back and info share ConfigNavListener and are told apart by modes 0 and 1.
		onClickListener = new ConfigNavListener(this, 0);
		imageButton.setOnClickListener(onClickListener);
		imageButton.setOnTouchListener(new TouchHighlightListener());

		// 解説ボタンリスナ作成
		imageButton = (ImageButton)findViewById(R.id.config_howto);
		onClickListener = new ConfigHowToListener(this, 0);
		imageButton.setOnClickListener(onClickListener);
		imageButton.setOnTouchListener(new TouchHighlightListener());

		// 説明ボタンリスナ作成
		imageButton = (ImageButton)findViewById(R.id.info_button);
		onClickListener = new ConfigNavListener(this, 1);
		imageButton.setOnClickListener(onClickListener);
		imageButton.setOnTouchListener(new TouchHighlightListener());
		
		// Settings must be loaded before the index and toggle lines below read GameSettings.
		GameSettings.loadUserConfig(this);
		
		// テーブルインデックスからリールのデフォルト状態に変換
		pushOrderIndex = stateOrder[GameSettings.oshijun];
		
		// 押し順、背景切替スイッチ
		imageButton = (ImageButton)findViewById(R.id.toggle_audio);
		// リスナー埋め込み
		onClickListener = new ConfigImageButtonListener(this, imageButton, 0);
		// This listener gets the button itself, so it can change the image when the push order
		// changes.
		imageButton.setOnClickListener(onClickListener);
		
		imageButton.setImageResource(pushOrderImageIds[pushOrderIndex]);
		imageButton.setOnTouchListener(new TouchHighlightListener());
		
		// リール速度スイッチ
		reelSpeedIndex = GameSettings.reelSpeedTbl;
		imageButton = (ImageButton)findViewById(R.id.toggle_brightness);
		// The speed button is driven only by a touch listener, with no click listener, unlike the
		// push-order button.
		imageButton.setOnTouchListener(new ConfigSeekTouchListener(this, imageButton));
		imageButton.setImageResource(reelSpeedImageIds[reelSpeedIndex]);
		
		// トグルボタン
		onClickListener = new ConfigHowToListener(this, 1);
		ToggleButton tmpToggleButton = (ToggleButton)findViewById(R.id.toggle_game_button);
		tmpToggleButton.setOnClickListener(onClickListener);
		tmpToggleButton.setChecked(GameSettings.waitEnabled);
		
		// This toggle shows the inverse of disableBlur, and saveSettings writes its checked state
		// to ReelConfig.blurOn.
		tmpToggleButton = (ToggleButton)findViewById(R.id.toggle_seven_seg);
		tmpToggleButton.setOnClickListener(onClickListener);
		tmpToggleButton.setChecked(!GameSettings.disableBlur);
		
		menuSounds = ((HanabiApplication)getApplicationContext()).getMenuSounds();
		
		// The superclass onCreate runs only after every view here has been wired.
		super.onCreate(savedInstanceState);
	}
	
	
	// コンフィグ保存
	protected void saveSettings(){
		// Both indices are saved as they stand, and no reverse lookup through stateOrder is done.
		ReelConfig.configIndex = pushOrderIndex;
		ReelConfig.reelSpeedTbl = reelSpeedIndex;
		ToggleButton tmpToggleButton = (ToggleButton)findViewById(R.id.toggle_seven_seg);
		ReelConfig.blurOn = tmpToggleButton.isChecked();
		tmpToggleButton = (ToggleButton)findViewById(R.id.toggle_game_button);
		ReelConfig.waitFlag = tmpToggleButton.isChecked();
		// Values are applied to ReelConfig before GameSettings persists them.
		ReelConfig.applyConfig();
		
		// 設定を保存
		GameSettings.saveUserConfig(this);
	}
	
	
	protected final void playBackSound(){
		menuSounds.play(24, false, 80);
	}
	
	protected final void playSelectSound(){
		menuSounds.play(20, false, 80);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	// キー入力
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		/* キー入力ロックがかかっている時 */
		if(isKeyLocked()){
			// While keys are locked, every key is reported as handled.
			return true;
		} else {
			// 戻るボタン
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				
				playBackSound();
				
				// Back always returns to MainActivity, and onKeyDown is not final, so subclasses
				// can send it elsewhere.
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				
				finish();
				return true;
			}
			// Homeボタン
			if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
				// Returning false leaves the home key to the system, and any other key is
				// swallowed.
				return false;
			}
			return true; 
		}
	}

	@Override
	protected final void onPause() {
		// Saving on every pause stores the current choices however the screen is left.
		saveSettings();
		super.onPause();
	}

}
