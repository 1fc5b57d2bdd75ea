/*
 * Runs the in-game settings screen: onCreate inflates the layout, loads extra settings state,
 * registers the activity with LampController and calls setupViews to build the exit and suspend
 * dialogs and wire the buttons. VC_EAGL.dataLoaded decides which controls are live. When it is
 * set, the WI and LAMP buttons are dimmed and get no listeners, while the auto, BGM and SE
 * controls are shown and wired. Back returns to GameActivity, but disableButtons first sets
 * closing and strips the listeners, so no click or second Back can start another transition.
 */
package com.tellenix.hanabi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.slot.state.LampController;
import app.slot.state.TouchHighlightListener;
import com.tellenix.hanabi.OpenGL.VC_EAGL;
import game.engine.GameSettings;

import java.util.Objects;
import log.DebugLog;

public class GameConfigActivity extends ConfigActivityBase {

    /**
     * Icons for the auto button, indexed by GameSettings.getAutoMode(). Only modes 0 to 3 have an
     * entry, so mode 2 shows R.drawable.all and any other value would index past the array.
     */
    static final int[] iconIds = {R.drawable.off,
            R.drawable.on,
            R.drawable.all,
            R.drawable.work};
    /**
     * Set by disableButtons. While true, onKeyDown swallows Back, so a screen change already under
     * way cannot be started twice.
     */
    boolean closing;
    AlertDialog.Builder exitDialog;

    /**
     * Sets closing first, then removes the click and touch listeners from the seven buttons that
     * are always present. The loop bound of 7 must match viewIds. The BGM and SE buttons are
     * cleared only when VC_EAGL.dataLoaded is set, because that is the only case in which
     * setupViews wires them.
     */
    final void disableButtons() {
        closing = true;
        int[] viewIds = {
                R.id.LampSelectImageButtonLAMP, R.id.WICalcImageButtonWI, R.id.AutoLuckImageButtonAuto, R.id.ConfigImageButtonSUSPEND, R.id.PlayImageButtonCTRL, R.id.TriggerImageButtonTrg, R.id.ScoreImageButton
        };
        for (int i=0; i<7; i++) {
            final ImageButton button = (ImageButton)findViewById(viewIds[i]);
            button.setOnClickListener(null);
            button.setOnTouchListener(null);
        }
        if(VC_EAGL.dataLoaded) {
            final int[] viewIds2={R.id.BgmOffImageButtonBGM, R.id.SeOffImageButtonFX};
            for (int j=0; j<2; j++) {
                final ImageButton button = (ImageButton)findViewById(viewIds2[j]);
                button.setOnClickListener(null);
                button.setOnTouchListener(null);
            }
        }
    }

    /**
     * Each button gets a click listener plus a TouchHighlightListener. Each click listener takes
     * the activity and a code that is distinct within its listener class.
     */
    final void setupViews() {
	    exitDialog = new AlertDialog.Builder(this);
	    exitDialog.setTitle("ゲームを終了します");
	    exitDialog.setMessage("現在のゲーム情報を破棄して終了します。");
	    exitDialog.setOnCancelListener(new ActivityCancelListener(this, 0));
	    exitDialog.setNegativeButton("CANCEL", new GameConfigDialogListener(this, 1));
	    exitDialog.setPositiveButton("OK", new DialogClickListener(this, 0));
	    AlertDialog.Builder suspendDialog = new AlertDialog.Builder(this);
	    suspendDialog.setTitle("ゲームを中断します");
	    suspendDialog.setMessage("現在のゲームを保存してタイトルに戻ります。");
	    suspendDialog.setOnCancelListener(new SuspendCancelListener(this));
	    suspendDialog.setNegativeButton("CANCEL", new DialogClickListener(this, 1));
	    suspendDialog.setPositiveButton("OK", new GameConfigDialogListener(this, 2));
	    View view = (ImageButton) findViewById(R.id.ConfigImageButtonSUSPEND);
	    view.setOnClickListener(new GameConfigButtonListener(this, 3));
	    view.setOnTouchListener(new TouchHighlightListener());
	    view = (ImageButton) findViewById(R.id.PlayImageButtonCTRL);
	    view.setOnClickListener(new GameConfigOptionListener(this, 3));
	    view.setOnTouchListener(new TouchHighlightListener());
	    view = (ImageButton) findViewById(R.id.TriggerImageButtonTrg);
	    view.setOnClickListener(new GameConfigButtonListener(this, 4));
	    view.setOnTouchListener(new TouchHighlightListener());
	    view = (ImageButton) findViewById(R.id.ScoreImageButton);
	    view.setOnClickListener(new GameConfigButtonListener(this, 0));
	    view.setOnTouchListener(new TouchHighlightListener());
	    ImageButton button = (ImageButton) findViewById(R.id.WICalcImageButtonWI);
	    // With game data loaded, the WI button is drawn at half opacity (128 of 255) and has no
	    // listener, so taps do nothing. The LAMP button below follows the same rule.
	    if(VC_EAGL.dataLoaded) {
			button.setAlpha(128);
		} else {
			button.setOnClickListener(new GameConfigOptionListener(this, 0));
			button.setOnTouchListener(new TouchHighlightListener());
		}
	    button = (ImageButton) findViewById(R.id.LampSelectImageButtonLAMP);
	    if(VC_EAGL.dataLoaded) {
			button.setAlpha(128);
		} else {
			button.setOnClickListener(new GameConfigButtonListener(this, 1));
			button.setOnTouchListener(new TouchHighlightListener());
		}
	    view = (ImageButton) findViewById(R.id.AutoLuckImageButtonAuto);
	    view.setOnClickListener(new GameConfigOptionListener(this, 1));
	    view.setOnTouchListener(new TouchHighlightListener());
	   	// The spray frame and BGM/SE row are made visible and their buttons wired only in this
	   	// case, which matches the condition disableButtons uses.
	   	if(VC_EAGL.dataLoaded) {
		   	View sprayFrame = (FrameLayout)findViewById(R.id.AutoLuckMainFrameSpray);
		   	LinearLayout bgmSeFrame = (LinearLayout)findViewById(R.id.BgmSeFrame);
		   	sprayFrame.setVisibility(View.VISIBLE);
		   	bgmSeFrame.setVisibility(View.VISIBLE);
		   	ImageButton autoButton = (ImageButton) findViewById(R.id.AutoLuckImageButton);
		   	autoButton.setOnClickListener(new ConfigImageButtonListener(this, autoButton, 1));
		   	autoButton.setImageResource(iconIds[0]);
			autoButton.setOnTouchListener(new TouchHighlightListener());
		   	// This replaces the mode-0 icon set just above, so the visible icon is the one for the
		   	// current auto mode.
		   	autoButton.setImageResource(iconIds[GameSettings.getAutoMode()]);
		   	View bgmButton = (ImageButton) findViewById(R.id.BgmOffImageButtonBGM);
			bgmButton.setOnClickListener(new GameConfigOptionListener(this, 2));
			bgmButton.setOnTouchListener(new TouchHighlightListener());
		   	View seButton = (ImageButton) findViewById(R.id.SeOffImageButtonFX);
		   	seButton.setOnClickListener(new GameConfigButtonListener(this, 2));
		   	seButton.setOnTouchListener(new TouchHighlightListener());
	    }
       	closing = false;
    }

	static void showForcedDialog(GameConfigActivity gameConfigActivity, String str) {
	    // Fails with a NullPointerException before any builder is made.
	    Objects.requireNonNull(gameConfigActivity);
	    AlertDialog.Builder builder = new AlertDialog.Builder(gameConfigActivity);
	    builder.setTitle("強制フラグ");
	    builder.setMessage(str);
	    builder.setPositiveButton("OK", new GameConfigDialogListener(gameConfigActivity, 0));
	    // Back or an outside tap rewires the buttons as OK does.
	    builder.setOnCancelListener(new ActivityCancelListener(gameConfigActivity, 0));
	    AlertDialog create = builder.create();
	    create.show();
	    // Only the OK button loses its click sound.
	    // getButton returns a button only after show(), so this must follow it.
	    create.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
	}

    /**
     * Runs the base class's saving, then writes the extra state that onCreate reads back with
     * loadExtraState.
     */
    @Override
    protected final void saveSettings() {
        super.saveSettings();
        GameSettings.saveExtraState(getApplication());
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onCreate(Bundle savedInstanceState) {
        Window window;
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.gameconfig, null);
	    DebugLog.debug(getClass().getSimpleName(), "View:" + view);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        // On the first screen after the process starts, justLaunched is true and the default
        // window animation is kept. Later screens use the toast animation. The flag is cleared
        // right after, so only the first screen to be created sees it true.
        if(HanabiApplication.justLaunched) {

        } else {
            window = getWindow();
            window.setWindowAnimations(android.R.style.Animation_Toast);
        }
        HanabiApplication.justLaunched = false;
	    inGame=1;
	    // Loaded before setupViews, so GameSettings values read while wiring the views reflect the
	    // stored state.
	    GameSettings.loadExtraState(getApplication());
	    LampController.activity = this;
	    setupViews();
	    LampController.ready = true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are ignored while the base class's key lock is held; it is raised again on every
        // onResume.
        if (isKeyLocked()) {
            return true;
        }
        // Back is swallowed without action while a close is under way or while
        // GameActivity.rendererReady or HanabiGLSurfaceView.surfaceReady is set. Otherwise the
        // buttons are disabled before GameActivity starts and this screen finishes.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(closing) {
                return true;
            }
            if(GameActivity.rendererReady) {
                return true;
            }
            if(HanabiGLSurfaceView.surfaceReady) {
                return true;
            }
            disableButtons();
            playBackSound();
            getWindow().setWindowAnimations(android.R.style.Animation_Toast);
            startActivity(new Intent(this, GameActivity.class));
            finish();
         	return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return true;
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }
}
