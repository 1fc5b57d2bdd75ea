/*
 * A test helper that starts the app against a local GameServer the way the portal does, and keeps
 * the pieces together: the server, the title and game activity controllers, and the SnsLibManager
 * the title creates. pass and until advance the main looper's clock in 20 ms steps while giving
 * real time to background threads. stop closes everything so nothing runs on into the next test.
 */
package app.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.slot.state.LampController;
import com.tellenix.hanabi.GameActivity;
import com.tellenix.hanabi.MainActivity;
import server.GameServer;

/**
 * The overlay as the app joins it: MainActivity started with the portal's extras against the
 * stand-in game server (it builds the SnsLibManager), then the game screen, which attaches the
 * overlay. pass() lets time go by for the looper and the request thread.
 */
public final class Overlay {
    public final Application app = RuntimeEnvironment.getApplication();
    public GameServer server;
    public ActivityController<MainActivity> main;
    public ActivityController<GameActivity> game;
    public SnsLibManager sns;

    public static Overlay start() throws Exception {
        return start("normal");
    }

    /** runmode "event" plays event 1 of the stand-in server, null leaves it to the title. The battery reads full. */
    public static Overlay start(String runmode) throws Exception {
        Overlay o = new Overlay();
        // The LampController statics are cleared so that the SnsLibManager read below is the one
        // this start creates.
        LampController.display = null;
        LampController.activity = null;
        LampController.overlayLayout = null;
        o.server = GameServer.start(0);
        o.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Intent launch = new Intent(o.app, MainActivity.class).putExtra("unisiteusr", "100001")
                .putExtra("runmode", runmode).putExtra("event_id", "1").putExtra("server", "local").putExtra("host", o.server.getUrl());
        o.main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        o.sns = LampController.display;
        // a first visit gets the server's welcome message, which waits for its confirm button
        o.until(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d instanceof android.app.AlertDialog && d.isShowing()) {
                ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // without a runmode (the title chooses it) the resume reply is as far as it goes
            return runmode == null ? o.sns.started : o.sns.sdkController.getSettingNumber() != 0;
        });
        return o;
    }

    /** Opens the game screen, which attaches the overlay. */
    public Overlay game() {
        // The title is destroyed before the game screen is built, and 500 ms of looper time let
        // the overlay attach.
        main.pause().stop().destroy();
        game = Robolectric.buildActivity(GameActivity.class).setup();
        pass(500);
        return this;
    }

    public void pass(long ms) {
        // Each step idles the looper for 20 ms but sleeps only 5 ms, so pass(10100) runs 505 steps
        // in about 2.5 seconds of real time.
        for (long t = 0; t < ms; t += 20) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public void until(BooleanSupplier done) {
        // At most 1500 steps of 20 ms, which is 30 seconds of looper time. done is asked once more
        // after the loop, so a timeout fails with an error.
        for (int t = 0; t < 1500 && !done.getAsBoolean(); t++) {
            pass(20);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    public app.event.ShortcutMenu menu() {
        return sns.shortcutMenu;
    }

    /** The texts of a view tree, depth first. */
    public static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(android.view.View view, java.util.List<String> out) {
        // A view's own text is added before its children's, and a TextView with empty text is
        // skipped.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Closes the screens and the manager, so no timer or poll of this app runs into the next test. */
    public void stop() {
        (game != null ? game : main).pause().stop().destroy();
        // After the current screen is destroyed, the manager is released if one is set, and the
        // server is stopped.
        if (LampController.display != null) LampController.display.releaseAll();
        server.stop();
    }
}
