/*
 * Runs the title screen. onCreate either hands off to an already running non-title activity and
 * finishes, or resets shared game state in LampController, GameController and VC_EAGL and checks
 * for USB debugging. When allowed, it then builds the SnsLibManager display, reads the save data
 * and starts a 100 ms MainUpdateTask timer. disableButtons and startFadeOut are static helpers:
 * the first locks the event and start buttons, the second fades the cover image, after which
 * MainActivityAnimationListener launches PreloadTask. The paused flag is shared between the
 * lifecycle callbacks and onCreate's setup gate, and onDestroy cancels the timer that setup
 * created.
 */
package com.tellenix.hanabi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.SnsLibManager;
import app.game.listener.GameMethodListener;
import app.slot.state.LampController;
import com.tellenix.hanabi.OpenGL.SaveManager;
import com.tellenix.hanabi.OpenGL.VC_EAGL;
import game.engine.GameController;
import game.engine.MenuSoundPlayer;
import ads.AdManager;
import security.DebugChecker;

import java.util.Timer;
import log.DebugLog;

public class MainActivity extends HanabiBaseActivity {
    public static final int defaultValue;
    ImageView splashImage;
    MenuSoundPlayer menuSounds;
    Timer updateTimer;
    /**
     * True while the activity is out of the foreground; onCreate also sets it when the debug check
     * fails, which keeps its setup block from running.
     */
    boolean paused;
    PreloadTask loadTask;
    int loadState;
    boolean launching = false;
    boolean cancelled = false;
    int counter = 0;
    Handler handler = new Handler();
    boolean ready = false;
    boolean special = false;
    int selectedIndex = -1;
    boolean timerStarted = false;
    /**
     * Set by disableButtons; nothing in this class clears it again.
     */
    boolean buttonsDisabled;
    DebugChecker debugChecker = null;

    static {
        defaultValue = 0;
    }

    @Override
    protected final void onDestroy() {
        // The timer exists only when onCreate got past the debug check, so it may be null.
        // Cancelling it stops MainUpdateTask from running against a destroyed activity.
        if (updateTimer != null) updateTimer.cancel();
        // Only the reference is dropped; the running task itself is not cancelled here.
        if (loadTask != null) loadTask = null;
        super.onDestroy();
    }

    @Override
    protected final void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected final void onResume() {
        paused = false;
        super.onResume();
    }

    /**
     * Locks the title's event and start buttons by disabling each one and removing both its click
     * and touch listeners, so further taps do nothing; the loop bound 2 matches the ids array.
     */
    static void disableButtons(MainActivity activity) {
        activity.buttonsDisabled = true;
        int ids[] = {R.id.event_button, R.id.start_button};
        for (int i = 0; i < 2; i++) {
            View view = (ImageButton) activity.findViewById(ids[i]);
            view.setEnabled(false);
            view.setOnClickListener(null);
            view.setOnTouchListener(null);
        }
    }

    /**
     * Resets LampController.transitionState to 0, then makes the fade_cover image fully opaque
     * (alpha 255 on the 0 to 255 scale) and plays fade_out on it.
     */
    static void startFadeOut(MainActivity activity) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        LampController.transitionState = 0;
        // Loading starts once the fade-out has finished
        animation.setAnimationListener(new MainActivityAnimationListener(activity));
        ImageView view = (ImageView) activity.findViewById(R.id.fade_cover);
        view.setAlpha(255);
        view.startAnimation(animation);
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onCreate(Bundle bundle) {
        DebugLog.debug(getClass().getSimpleName(), "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        View view = LayoutInflater.from(this).inflate(R.layout.title, null);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ((FrameLayout) view.findViewById(R.id.progress_frame)).setVisibility(View.INVISIBLE);
        splashImage = (ImageView) view.findViewById(R.id.splash);
        splashImage.setBackgroundColor(0xFF000000);
        debugChecker = new DebugChecker(this);
        // When LampController still points at another, non-title activity, the title is not built:
        // the display may restart that flow, and this instance finishes at once.
        if (LampController.activity != null && !(LampController.activity instanceof MainActivity)) {
            LampController.display.restartIfFlagged();
            finish();
        } else {

            GameActivity.firstCreate = false;
            setContentView(view);
            Context context = LampController.appContext;
            getApplicationContext();
            LampController.appContext = context;
            AdManager.adState = 0;
            // Clears GameController.state fields 0 through 69 to 0 before a new session.
            for (int i = 0; i < 70; i++) GameController.state.setField(i, 0);
            // The title's games are not the simulation's.
            GameController.isAutoMode = false;

            VC_EAGL.loadState = 0;
            LampController.lastSpin = -1;

            // After the first launch, screens switch with the toast window animation; justLaunched
            // is then cleared, so only the very first screen keeps the default animation.
            if (!HanabiApplication.justLaunched)
                getWindow().setWindowAnimations(android.R.style.Animation_Toast);

            HanabiApplication.justLaunched = false;
            // A failed check shows an uncancellable dialog whose only button goes to
            // ExitDialogClickListener, and sets paused so none of the setup below runs;
            // updateTimer then stays null.
            if (!debugChecker.check()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                paused = true;
                builder.setTitle("セキュリティエラー");
                builder.setMessage("USBデバッグがオンになっています。オフにしてから起動して下さい。詳細はダウンロードサイトの説明をご確認下さい。");
                builder.setCancelable(false);
                builder.setNegativeButton(null, null);
                builder.setPositiveButton("OK", new ExitDialogClickListener(this, 0));
                builder.show();
            }

            if (!paused) {
                // LampController.activity points at this screen only while the GameMethodListener
                // is constructed; it is cleared again until the SnsLibManager display has been
                // built.
                LampController.activity = this;
                GameMethodListener methodListener = new GameMethodListener();
                LampController.activity = null;
                LampController.appContext = getApplicationContext();

                // An application context already given to VC_EAGL is kept; only a missing one is
                // filled in.
                if (VC_EAGL.appContext == null)
                    VC_EAGL.appContext = LampController.appContext;

                LampController.display = new SnsLibManager(this, methodListener);

                // Blocks the UI thread for 10 ms after the display is created; an interrupt is
                // only printed.
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }

                LampController.activity = this;
                // The display's saveState becomes SaveManager.slot before detectSaveData runs, and
                // it is logged as saveCode below.
                SaveManager.slot = LampController.display.saveState;
                int loadMode = LampController.detectSaveData();

                // loadMode 0 marks a new save, and any other value clears newSave; 1 also makes
                // the display skip its intro, so 1 gives newSave false with the intro skipped,
                // while 2 gives newSave false with the intro kept.
                if (loadMode == 0)
                    HanabiApplication.newSave = true;
                else HanabiApplication.newSave = false;

                DebugLog.debug(getClass().getSimpleName(), "loadMode:" + loadMode);
                DebugLog.debug(getClass().getSimpleName(), (new StringBuilder()).append("saveCode:").append(SaveManager.slot).toString());

                if (loadMode == 1)
                    LampController.display.setSkipIntro(true);

                splashImage = (ImageView) view.findViewById(R.id.splash);
                splashImage.setBackgroundColor(0xFF000000);

                TextView titleview = (TextView) view.findViewById(R.id.version_text);
                // If the package lookup fails, the exception is only printed and version_text
                // keeps its layout text.
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
                    titleview.setText("Ver. " + packageInfo.versionName);
                } catch (PackageManager.NameNotFoundException notFoundException) {
                    notFoundException.printStackTrace();
                }

                menuSounds = ((HanabiApplication) getApplicationContext()).getMenuSounds();
                counter = 0;
                // Timer(false) runs on a non-daemon thread; MainUpdateTask first fires after 100
                // ms and then every 100 ms until onDestroy cancels it.
                updateTimer = new Timer(false);
                updateTimer.schedule(new MainUpdateTask(this), 100L, 100L);

                // findViewById on the activity finds the skip button because the inflated view was
                // set as the content view earlier.
                ImageButton imagebutton = (ImageButton) findViewById(R.id.skip_button);
                imagebutton.setOnClickListener(new MainClickListener(this, 0));
            }
        }
    }
}
