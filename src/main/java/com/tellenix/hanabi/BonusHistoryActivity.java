/*
 * Shows a list screen from the bonus_history layout, with a ListView filled by a HistoryAdapter
 * and a back button wired to a NavClickListener. The constructor reads the size of
 * VC_EAGL.history, so that list must exist before the activity is created. The hardware back key
 * plays a sound, opens GameConfigActivity and finishes this screen.
 */
package com.tellenix.hanabi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.tellenix.hanabi.OpenGL.VC_EAGL;
import game.engine.MenuSoundPlayer;
import app.slot.state.TouchHighlightListener;

public class BonusHistoryActivity extends HanabiBaseActivity {
	
	public static final int startKind;
	
	static {
		startKind = 0;
	}
	
	int pageCount = 0;
	LayoutInflater inflater;
	
	MenuSoundPlayer menuSounds;


	// キー入力
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		
		/* キー入力ロックがかかっている時 */
		if(isKeyLocked()){
			// While keys are locked, every key, including back, is reported as handled, so nothing
			// else reacts to it.
			return true;
		} else {
			// 戻るボタン
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				
				menuSounds.play(24, false, 80);
				
				Intent intent = new Intent(this, GameConfigActivity.class);
				startActivity(intent);
				
				// Finishing after starting GameConfigActivity keeps this screen off the back
				// stack.
				finish();
				return true;
			}
			// Homeボタン
			if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
				// Returning false leaves the home key to the system.
				return false;
			}
			// Any other key is swallowed.
			return true; 
		}
	}


	public BonusHistoryActivity () {
		super(); 
		// Integer division by 4: a history of 10 entries gives pageCount 2, so a last group of
		// fewer than four entries is not counted.
		pageCount = VC_EAGL.history.size() / 4;
	}
	

	@SuppressLint("NewApi")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);  

		View view = LayoutInflater.from(this).inflate(R.layout.bonus_history, null);
		
		// ソフトウェアレンダリングを強制します。
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		setContentView(view);

		// フェードアウト
		// 一度呼び出されたらフラグを落とす
		if(HanabiApplication.justLaunched == false){
			// Only screens opened after the first one use the toast-style window animation, and
			// clearing the flag right after gives that animation to every later screen.
			getWindow().setWindowAnimations( android.R.style.Animation_Toast );
		}
		HanabiApplication.justLaunched = false;
		
		ImageButton imageButton = null;
		
		// menuSounds is only set here, so onKeyDown depends on onCreate having run.
		menuSounds = ((HanabiApplication)getApplicationContext()).getMenuSounds();
		
		View.OnClickListener onClickListener = null;
		
		// 戻る-----------------------------------------------------------------
		imageButton = (ImageButton)findViewById(R.id.back_button);
		// Mode 0 is passed to the shared navigation listener for the back button.
		onClickListener = new NavClickListener(this, 0);
		imageButton.setOnClickListener(onClickListener);
		imageButton.setOnTouchListener(new TouchHighlightListener());
		
		// マトリクスリスト-------------------------------------------------------------
		ListView listView = (ListView)findViewById(R.id.bonus_history_list);
		
		HistoryAdapter hist = new HistoryAdapter(this);
		listView.setAdapter(hist);
		
		// List taps go to EmptyItemClickListener.
		listView.setOnItemClickListener(new EmptyItemClickListener());
		
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
	}
	


}
