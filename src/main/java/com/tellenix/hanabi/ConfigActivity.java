/*
 * Title-side config screen that sets its own layout, runs the shared ConfigActivityBase setup, and
 * adds a history button handled by a NavClickListener with mode 1.
 */
package com.tellenix.hanabi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import app.slot.state.TouchHighlightListener;

public class ConfigActivity extends ConfigActivityBase {

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		// The layout must be set before super.onCreate, because the base class finds its buttons
		// with findViewById in this content view.
		setContentView(R.layout.config);
		super.onCreate(savedInstanceState);

		/////////////////////////////////////////////////////////////////////////////////////////////////////
		// フェードアウト
		// 一度呼び出されたらフラグを落とす
		if(HanabiApplication.justLaunched == false){
			getWindow().setWindowAnimations( android.R.style.Animation_Toast );
		}
		HanabiApplication.justLaunched = false;

		// This screen always starts with inGame at 0, whatever was chosen before.
		inGame = 0;

		// ボタンリスナ作成
		ImageButton imageButtonExit = (ImageButton)findViewById(R.id.history_button);
		View.OnClickListener onClickListenerExit = new NavClickListener(this, 1);
		imageButtonExit.setOnClickListener(onClickListenerExit);
		imageButtonExit.setOnTouchListener(new TouchHighlightListener());
	}

	
	
	@Override
	protected final void onDestroy() {
		super.onDestroy();
	}


}
