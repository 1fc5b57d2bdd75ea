/*
 * Hosts the game screen. onCreate builds a GLSurfaceView with a GameRenderer and sizes it with
 * updateLayout, creates the sound bank, registers a receiver for user unlock, and builds or
 * reattaches an overlay layout kept statically in LampController. The first build of that overlay
 * decodes the network result code into a lot table, a koyaku table and a start kind, sets up a
 * SegmentDisplay and, on the very first create, either loads a save or waits for a setting number.
 * Touches are mapped into a 320- or 480-unit game space and passed to FrameDriver, and the back
 * key leads to GameConfigActivity through openConfig. onPause and onResume hand off to pauseBody
 * and resumeBody.
 */
package com.tellenix.hanabi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellenix.hanabi.OpenGL.SaveManager;
import com.tellenix.hanabi.OpenGL.VC_EAGL;
import com.tellenix.ue0012.util.DebugViewRoot;

import java.util.ArrayList;

import ads.AdManager;
import app.dialog.SegmentDisplay;
import app.dialog.SnsLibManager;
import app.slot.state.LampController;
import app.slot.state.RenderLock;
import app.slot.state.GameRenderer;
import game.engine.FrameDriver;
import game.engine.GameController;
import game.engine.GameSettings;
import game.engine.PlayFlags;
import game.engine.ReelConfig;
import game.engine.ReelSoundBank;
import game.engine.SpriteRenderer;
import screen.ScreenInfo;
import graphics.TextureManager;
import log.DebugLog;

public class GameActivity extends HanabiBaseActivity {
	
	/**
	 * Set true at the end of pauseBody and false in resumeBody and onCreate.
	 */
	public boolean isPaused; 
	/**
	 * True from renderer setup in onCreate until pauseBody releases resources with finishing set,
	 * and both writes happen under RenderLock.INSTANCE.
	 */
	public static boolean rendererReady; // スレッドから状態参照
	/**
	 * Static, so once the first overlay build has checked save data it stays false for later
	 * instances.
	 */
	public static boolean firstCreate = true;
	/**
	 * Set by openConfig or markFinishing; when true, pauseBody releases the sound bank, textures
	 * and GL references and unregisters the receiver.
	 */
	private boolean finishing = false;
	ReelSoundBank soundBank;
	private BroadcastReceiver userPresentReceiver;
	public DebugViewRoot debugView;
	
	// パラメーター
	private android.widget.RelativeLayout.LayoutParams layoutParams;
	
	public final void pauseBody() {
		
		// フラグをリセット
		if(PlayFlags.phase != 2){
			// Pending flags and the timer are kept only while PlayFlags.phase is 2.
			PlayFlags.pendingFlags = 0;
			PlayFlags.timer = 0;
		}
		
		soundBank.stopAll();
		soundBank.setEnabled(false);
		
		ReelConfig.extraMode = 1;
		// ステートおよびセッティングの保存
		if(GameController.isAutoMode){
			// State is updated and saved only in auto mode.
			GameSettings.updateState();
			GameSettings.saveExtraState(this.getApplication());
		}
		
		// Resource Free
		if(finishing){
			// The lock keeps the renderer thread from seeing a half-released renderer, sound bank or
			// GL reference.
			synchronized(RenderLock.INSTANCE) { 
				
				soundBank.release(); 
				GameController.soundBank = null;
				
				// Texture解放
				TextureManager.releaseAll();
				
				// glインスタンス解放
				GameRenderer.gl = null;
				GameRenderer.activity = null;
				rendererReady = false;
				
			}
			
			// The receiver is nulled after unregistering, so the null check in onDestroy skips a
			// second unregister.
			unregisterReceiver(userPresentReceiver); 
			userPresentReceiver = null;
		}
		
		isPaused = true;
		// super.onPause is called here because onPause itself only delegates to this method.
		super.onPause();
	}

	public final void resumeBody() {
		
		DebugLog.debug("GameActivity", "onResumeBody");
		
		// Sound is enabled again before paused sounds resume.
		soundBank.setEnabled(true);
		soundBank.resumeAll();
		
		FrameDriver.reset();
		
		isPaused = false;
		if (AdManager.active) {
			// 消費時間決定
			AdManager.addElapsed(System.currentTimeMillis() - AdManager.startTime);
		} 
		
		// super.onResume is called here because onResume only delegates to this method.
		super.onResume();
		
		DebugLog.debug("GameActivity",
				new StringBuilder("onResumeBody isPause:").append(isPaused).append(", Global.appliDialogisOn:")
				.append(LampController.appliDialogOn).toString());
	}

	@SuppressLint("NewApi")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// The frame count restarts at 0, and touches and the early back-key path wait for it to
		// reach 30.
		GameController.frameCount = 0;
		LampController.gameActive = true;
		
		// フェードアウト
		// 一度呼び出されたらフラグを落とす
		if(HanabiApplication.justLaunched == false){
			getWindow().setWindowAnimations( android.R.style.Animation_Toast );
		}
		HanabiApplication.justLaunched = false;
		finishing = false;
		
		setContentView(R.layout.game);

		////////////////////////////////////
		// GLSurfaceView生成
		// レイアウト位置参照
		GLSurfaceView view = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		// The activity reference, renderer and ready flag are set together under the same lock
		// pauseBody uses to clear them.
		synchronized(RenderLock.INSTANCE) { 
			GameRenderer.activity = this;
			view.setRenderer(new GameRenderer());
			rendererReady = true;
		}
		// Viewのレイアウトを調整
		updateLayout();
		/////////////////////////////////////////
		// サウンド
		
		soundBank = new ReelSoundBank(this);
		// Published to GameController so shared code plays through this bank; pauseBody clears it
		// when finishing.
		GameController.soundBank = soundBank;
		
		DebugLog.debug("GameActivity",
				new StringBuilder("Sound Global.tmpBGM:").append(LampController.lastSpin).toString());
		
		// BGMの準備
		if(LampController.lastSpin != -1){
			// The last BGM restarts only if the new bank has nothing playing, shown by currentId
			// -1.
			if(soundBank.currentId == -1){
				GameController.playSound(LampController.lastSpin);
			}
		}
		
        /* ロック解除を受け取る */
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_USER_PRESENT is broadcast when the user unlocks the device, and ScreenReceiver
        // handles it.
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        userPresentReceiver = new ScreenReceiver();
        registerReceiver(userPresentReceiver, intentFilter);
		
		
		// オーバーレイ, Layout構成
		LampController.activity = this;
		// このViewにDialogがアタッチされる
		View tmpLayout = LampController.overlayLayout;
		// The overlay lives in a static field, so it is built once and later GameActivity
		// instances reuse it.
		if (tmpLayout == null) {
			
			LampController.overlayLayout = new RelativeLayout(this);
			
			// 当選確認
			LampController.isSpecial = LampController.display.hasPendingNetwork();
			
			// 当選種別をビットから取り出す
			SnsLibManager sns = LampController.display;
			int[] endKinds;
			if(!sns.isNetworkReady()){
				// Without network the table is {0}, which the check below turns into null.
				endKinds = new int[]{0};
			} else {
				int resultFlags = sns.sdkController.getResultCode();
				ArrayList<Integer> list = new ArrayList<>();
				// Bits 10 to 24 mark winning kinds 1 to 15; for example, result 0x1400 shifts to 5
				// (binary 101), which gives kinds 1 and 3.
				int bits = resultFlags >> 10;
				for(int i = 0; i < 15; i++){
					if((bits & 1) > 0){
						list.add(Integer.valueOf(i + 1));
					}
					bits >>= 1;
				}
				endKinds = new int[list.size()];
				for(int i = 0; i < list.size(); i++){
					endKinds[i] = list.get(i);
				}
				list.clear();
			}
			LampController.lotTable = endKinds;
			// A leading 0 means no lot table, while a decoded table with no set bits stays
			// non-null with length 0.
			if(endKinds.length > 0 && endKinds[0] == 0){
				LampController.lotTable = null;
			}
			
			sns = LampController.display;
			// Bits 5 to 9 give the koyaku table and bits 0 to 4 the start kind, each 0 to 31, or 0
			// without network.
			LampController.koyakuTable = !sns.isNetworkReady() ? 0 : sns.sdkController.getResultCode() >> 5 & 0x1f;
			sns = LampController.display;
			LampController.startKind = !sns.isNetworkReady() ? 0 : sns.sdkController.getResultCode() & 0x1f;
			
			DebugLog.debug(this.getClass().getName(),
					new StringBuilder("START_KIND:").append(LampController.spinCount).append("SPECIAL:")
					.append(LampController.isSpecial).toString());
			// AdManager is started and direction locked only in the special case with spinCount 1;
			// otherwise the lock is cleared.
			if(LampController.isSpecial && LampController.spinCount == 1){
				
				AdManager.init();
				AdManager.setStartKind(LampController.startKind);
				AdManager.start();
				LampController.display.setDirectionLock(true);
				
			} else {
				LampController.display.setDirectionLock(false);
			}
			
			SegmentDisplay sevenSegmentView = new SegmentDisplay(LampController.activity, "dp_001.png");
			
			DebugLog.debug("Listener",
					new StringBuilder("isSpecial:").append(GameController.state.specialMode).append(", isStartKind:")
					.append(LampController.startKind).append(", KoyakuTable:").append(LampController.koyakuTable)
					.append(", EndKind:").append(LampController.lotTable).append(", KIND:").append(LampController.spinCount)
					.toString());
			
			// 当選種別の表示
			if(LampController.lotTable != null && LampController.spinCount == 1 && LampController.lotTable.length > 0){
				
				// Moving spinCount from 1 to 2 makes this block run once, and the back key checks
				// for 2 afterwards.
				LampController.spinCount = 2;
				
				// Each entry overwrites the code it sets, so the last matching kind wins for each
				// code separately; for example, {2, 5} ends with appCode 2 and suitCode 0.
				int appCode = 0;
				int suitCode = 0;
				
				// 当選で取り得るすべての当選レートに対して呼ぶ
				for(int i = 0; i < LampController.lotTable.length; i++){
					// 共通
					switch (LampController.lotTable[i]) {
						case 1:
							suitCode = 4;
							break;
						case 10:
							suitCode = 1;
							break;
						case 4: case 5: case 6: case 7: case 8:
							appCode = 2;
							break;
						case 2: case 3: case 9:
							appCode = 1;
							break;
						default:
							break;
					}
				}
				
				sevenSegmentView.addDecorations(appCode, suitCode);
				
			}

			int[] fontResources = {384, 384};
			int[] offsetResources = {26, 88};
			
			// The time digits get count 1 when a lot table exists and spinCount is 2, and count 2
			// otherwise.
			if(LampController.lotTable != null && LampController.spinCount == 2){
				sevenSegmentView.createTimeDigits(1, fontResources, offsetResources);
			} else{
				sevenSegmentView.createTimeDigits(2, fontResources, offsetResources);
			}
			
			int[] fontResources2 = {152, 152};
			int[] offsetResources2 = {26, 88};
			sevenSegmentView.createScoreDigits(fontResources2, offsetResources2);
			
			int[] fontResources3 = { 533, 604, 606 };
			int[] iconResources3 = { 26, 26, 88 };
			sevenSegmentView.createBottomDigits(3, fontResources3, iconResources3);
			
			int[] iconResources4 = { 550 };
			int[] offsetResources4 = { 26 };
			sevenSegmentView.createColonDots(iconResources4, offsetResources4);
			
			LampController.display.attachSegmentDisplay(sevenSegmentView);
			
			// 起動時だけセーブ情報の確認
			if(firstCreate ){
				// A negative index means no save, so the code polls until the SDK reports a
				// nonzero setting number and stores it as loadState.
				int index = LampController.detectSaveData();
				
				if(index < 0){
					DebugLog.debug("Listener",
							new StringBuilder("GameMode:").append(LampController.counter).toString());
					
					SnsLibManager settingSource = LampController.display;
					while(settingSource.sdkController.getSettingNumber() == 0){
						// Yielding lets other threads run while polling.
						Thread.yield();
					}
					VC_EAGL.loadState = settingSource.sdkController.getSettingNumber();
					
					DebugLog.debug("OpenGlRenderer",
							new StringBuilder("SettingNum:").append(VC_EAGL.loadState).toString());
					// 設定番号が負の間は待機
					while(VC_EAGL.loadState < 0);
				}else{
					// セーブからロードする場合
					SaveManager.loadGame(index, true);
					// With a save, loadGame restores it and loadState becomes slotCount + 1.
					VC_EAGL.loadState = GameSettings.slotCount + 1;
				}
				
				// 初期化完了
				firstCreate = false;
			}
			
		} else{
			// ViewGroupに接続したViewは再接続できない
			ViewGroup parent = (ViewGroup) LampController.overlayLayout.getParent();
			if(parent != null){
				parent.removeView(LampController.overlayLayout);
			}
		}
		
		// ソフトウェアレンダリングを強制します。
		LampController.overlayLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		addContentView(LampController.overlayLayout,  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The debug view is added only when LampController.enabled is set, sized to the full
		// display.
		if (LampController.enabled) {
			debugView = new DebugViewRoot(getWindow().getWindowManager().getDefaultDisplay().getWidth(), getWindow().getWindowManager().getDefaultDisplay().getHeight(), this);
			addContentView(debugView,  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		LampController.display.attachOverlay(LampController.overlayLayout);
		
		DebugLog.debug("GameActivity", "OnCreate end");
		
		isPaused = false;
		// From here on, this thread's StrictMode policy permits every operation.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}
	
	// キー入力
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// At exactly frame 30, back is handled before the key-lock check: it is ignored while
		// spinCount is 2 and opens config otherwise.
		if (GameController.frameCount == 30 && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			if(LampController.spinCount == 2){
				return true;
			}
			
			openConfig();
			return true;
		}
		
		/* キー入力ロックがかかっている時 */
		if(isKeyLocked()){
			return true;
		} else {
			// 検索ボタン
			if(keyCode == KeyEvent.KEYCODE_SEARCH) {
				// Search sets PlayFlags state 1 before the flag reset.
				PlayFlags.setState(1);
				// フラグをリセット
				if(PlayFlags.phase != 2){
					PlayFlags.pendingFlags = 0;
					PlayFlags.timer = 0;
				}
				return true;
			}
			
			// 戻るボタン
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				
				// While spinCount is 2, back shows the settle dialog instead of leaving.
				if(LampController.spinCount == 2){
					LampController.display.showSettleDialog();
					return true;
				}
				
				openConfig();
				
				return true;
			}
			// Homeボタン
			if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
				return false;
			}
			
		}
		// Keys other than search, back and home fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	// タッチイベント
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		
		// タッチ操作は起動後30フレームから受け付ける
		if(GameController.frameCount < 30){
			return super.onTouchEvent(event);
		}
		
		// ボーナス表示中は無視
		if(LampController.getBonusActive()){
			return super.onTouchEvent(event);
		}

		// キーコード動作
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// ウィンドウ情報を拾う
				Display dis = getWindowManager().getDefaultDisplay();
				final int width = dis.getWidth();
				final int height = dis.getHeight();
				
				// The surface width set by updateLayout scales screen pixels into game units.
				float surfaceWidth = (float) layoutParams.width;
				float nx = event.getX();
				float ny = event.getY();
				
				int baseSize;
				float y;
				
				// Portrait (layoutMode 1) scales y into a 320-unit space, and landscape measures y
				// from the screen centre, scales it to 480 units and adds 160.
				if(ScreenInfo.layoutMode == 1){
					baseSize = 320;
					y = ny * 320 / surfaceWidth;
				} else {
					y = (ny - (height / 2)) * 480 / surfaceWidth + 160;
					baseSize = 480;
				}
				
				// 画面の中央からタッチの位置を算出
				float x = (nx - (width / 2)) * baseSize / surfaceWidth + baseSize / 2;
				
				// 判定用のY座標
				float hitY = y;
				if(GameController.isRising == true){
					// While rising, the hit test is offset by the current texture position, but
					// FrameDriver still receives the unshifted y.
					hitY = (124 - SpriteRenderer.panelY) * 480 / 720 + y;
				}
				
				// ボタン領域の場合はタッチが無視される
				if(hitY > 205.0f && hitY < 255.0f){
					if(x > 0.0f && x < 50.0f){
						if(ScreenInfo.layoutMode < 3){	
							return super.onTouchEvent(event);
						}
					}
				}
				FrameDriver.touch((int)x,(int)y);
				
				// The current flags are copied to SaveManager after each accepted press.
				SaveManager.pendingState = PlayFlags.flags;
				
				break;
			case MotionEvent.ACTION_MOVE:
	            break;
			case MotionEvent.ACTION_UP:
				// フラグをリセット
				if(PlayFlags.phase != 2){
					PlayFlags.pendingFlags = 0;
					PlayFlags.timer = 0;
				}
	            break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Leaves for GameConfigActivity only when the game state phase is 0 or 1 and PlayFlags.phase
	 * is not 2, and does nothing otherwise.
	 */
	private void openConfig(){
		
		int state = GameController.state.phase;
		
		// ステート制御
		if((state == 0 || state == 1) && PlayFlags.phase != 2){
			
			// 黒バックを用意
			LinearLayout bgLayout = new LinearLayout(this);
			// A black layer covers the game before the overlay is detached.
			bgLayout.setBackgroundColor(0xFF000000);
			addContentView(bgLayout,  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
			LampController.display.detachOverlay();
			DebugLog.debug("GameActivity", "snsMng.RemoveView finished");
			
			getWindow().setWindowAnimations( android.R.style.Animation_Toast );
			startActivity(new Intent(this, GameConfigActivity.class));
			
			// finishing is set before finish, so the pauseBody that follows releases resources and
			// the receiver.
			finishing = true;
			
			finish();
		}
	}
	
	private void updateLayout(){
		GLSurfaceView view = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		Display dis = getWindowManager().getDefaultDisplay();
		int dw = dis.getWidth();
		int dh = dis.getHeight();
		
		int width = 0;
		int height = 0;
		
		// 横長の画面は3:2に収める
		if(dw > dh){
			width = dh * 3 / 2;
			if(dw > width){
				height = dh;
			} else {
				width = dw;
				height = dw * 2 / 3;
			}
			
			// Mode 3 marks landscape and 1 portrait, and onTouchEvent reads it.
			ScreenInfo.layoutMode = 3;
		} else {
			ScreenInfo.layoutMode = 1;
			width = dw;
			height = dh;
		}
		
		layoutParams = new RelativeLayout.LayoutParams(width, height);
		// Margins centre the surface, and onTouchEvent assumes that centring.
		layoutParams.leftMargin = (dw - width) / 2;
		layoutParams.topMargin  = (dh - height) / 2;
		view.setLayoutParams(layoutParams);
		
	}
	
	public final void postOnUiThread(boolean mode){
		// Runs a FlagRunnable carrying mode on the UI thread, so other threads can call this
		// method.
		this.runOnUiThread(new FlagRunnable(this, mode));
	}

	public final void markFinishing() {
		// Lets other code request a full release on the next pause without going through
		// openConfig.
		finishing = true;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		// The surface size and layout mode are recomputed for the new display size.
		updateLayout();
		super.onConfigurationChanged(newConfig);
	}


	@Override
	protected final void onDestroy() {
		
		LampController.gameActive = false;
		// Without openConfig or markFinishing, pauseBody kept the receiver registered.
		if (userPresentReceiver != null) {
			unregisterReceiver(userPresentReceiver);
			userPresentReceiver = null;
		}
		
		super.onDestroy();
	}

	@Override
	protected final void onPause() {
		pauseBody();
	}

	@Override
	protected final void onResume() {
		DebugLog.debug("GameActivity", "onResume");
		resumeBody();
	}
	
	@Override
	protected final void onStart() {
		
		super.onStart();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// The screen stays on while the game is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}
}
