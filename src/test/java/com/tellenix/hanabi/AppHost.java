/*
 * Drives the whole app under Robolectric from a list of words. launch brings up the server and the
 * first activity; then each word is acted on and followed by step. step advances the main looper
 * in 16 ms frames, follows started activities through follow and open, and draws a frame on the
 * renderer taken from the screen's GLSurfaceView. open and follow replace or clear current and
 * renderer, and screenshot records shown so that play shoots only when the screen has changed.
 * launch must come first, since starting reads the server's URL.
 */
package com.tellenix.hanabi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import host.NoGL10;
import server.GameServer;

/**
 * The host's part, as a phone and the portal do it, with Robolectric as the phone: starts the stand-in
 * game server on 127.0.0.1, sends the battery state, launches the manifest's launcher activity with the
 * portal's extras, follows each activity the app starts, runs the looper and the background work as time
 * passes, calls the game's renderer every frame with a GL10 that draws nothing, passes on the user's input
 * and writes a screenshot of each screen it shows to target/screens.
 *
 * Start (README): mvn -B -q test -Dtest=AppHost -Dinput="wait:6000 tap:start_button wait:5000 touch:50,380 key:back"
 * Input words, in order: tap:&lt;view id name&gt;, key:back|search, touch:&lt;x&gt;,&lt;y&gt; (screen pixels),
 * open:&lt;exported activity&gt; (the launcher as the portal starts it), wait:&lt;ms&gt;. Each is followed by a short wait.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /**
     * Package of the app under test; intents aimed at other packages are printed as hand-overs
     * rather than opened.
     */
    static final String PACKAGE = "com.tellenix.hanabi";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Screenshot directory, taken from the screens system property.
     */
    final File screens = new File(System.getProperty("screens", "target/screens"));
    /** One line per screenshot: its file name and the texts the screen shows. */
    final List<String> log = new ArrayList<>();
    /**
     * Started by launch and stopped when run ends; starting reads its URL for the launcher's host
     * extra.
     */
    GameServer server;
    /**
     * The activity on screen: set by open, and cleared by follow when it finishes, which also ends
     * step's loop.
     */
    ActivityController<? extends Activity> current;
    /**
     * Driven by hand: onSurfaceCreated and onSurfaceChanged in open, onDrawFrame in step.
     */
    GLSurfaceView.Renderer renderer;
    final GL10 gl = NoGL10.create();
    /**
     * Screenshot counter that gives each file its two-digit prefix.
     */
    int shot;
    /**
     * The activity last screenshotted, so play shoots again only when the screen has changed.
     */
    Activity shown;
    /** The portal's launch extras (host: the stand-in server's, unless set here); more with -Dextras="runmode=event event_id=1". */
    final Map<String, String> extras = new HashMap<>(Map.of("unisiteusr", "100001", "server", "local"));

    @Test
    public void start() throws Exception {
        // Tokens are split on whitespace and each at its first '=', so a=b=c sets a to b=c; tokens
        // without '=' are ignored, including the one an empty property yields.
        for (String extra : System.getProperty("extras", "").trim().split("\\s+")) {
            if (extra.contains("=")) extras.put(extra.split("=", 2)[0], extra.split("=", 2)[1]);
        }
        String input = System.getProperty("input", "").trim();
        // An empty input runs only the launch and the first screenshot.
        run(input.isEmpty() ? new String[0] : input.split("\\s+"));
    }

    /** Starts the app and passes on the input; returns the screen it shows at the end. */
    public Activity run(String... input) throws Exception {
        // Three seconds after launch give the title time to appear before the first shot.
        try {
            launch();
            step(3000);
            screenshot();
            return play(input);
        } finally {
            // The server is stopped in finally, even when an input word throws.
            server.stop();
        }
    }

    /** Passes on the input, each word followed by a short wait; returns the screen it shows at the end. */
    Activity play(String... input) throws Exception {
        for (String word : input) {
            act(word);
            step(500);
            // After a word, a shot is taken only when the word brought a new screen; the final
            // shot after all words catches changes within the same screen.
            if (current != null && current.get() != shown) screenshot();
        }
        if (input.length > 0) screenshot();
        // Null when the app has finished.
        return current == null ? null : current.get();
    }

    /** The host's part up to the title: the server, the sounds, the battery state, the launcher with the portal's extras. */
    void launch() throws Exception {
        server = GameServer.start(0);
        sounds();
        // A sticky battery intent at 100 of 100 lets code reading ACTION_BATTERY_CHANGED see a
        // full battery.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        open(starting("MainActivity"));
    }

    /** How the phone starts an exported activity of the manifest; the launcher as the portal starts it, with its extras. */
    Intent starting(String name) throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
        // The manifest's launcher activity, compared with the named one to decide whether it gets
        // the portal's extras.
        ResolveInfo main = app.getPackageManager().resolveActivity(launch, 0);
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(PACKAGE, PACKAGE + "." + name), 0);
        // Only exported activities can be opened, as on a phone.
        if (!info.exported) throw new IllegalArgumentException(name + " is not exported");
        // Other activities get a bare explicit intent without extras.
        if (!info.name.equals(main.activityInfo.name)) return new Intent().setClassName(PACKAGE, info.name);
        launch.setComponent(new ComponentName(PACKAGE, info.name)).putExtra("host", server.getUrl());
        extras.forEach(launch::putExtra);
        return launch;
    }

    /** The raw sounds as tracks of ten minutes: each loop of the shadow player doubles its pending events. */
    static void sounds() {
        // Each id in the inclusive range gets a ten-minute track.
        for (int id = 0x7f0c0001; id <= 0x7f0c0021; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + PACKAGE + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    void act(String word) throws Exception {
        // The word is split at its first colon only, so a value may contain colons.
        String[] w = word.split(":", 2);
        Activity activity = current == null ? null : current.get();
        switch (w[0]) {
            case "tap":
                View view = find(w[1]);
                if (view == null) throw new IllegalArgumentException("no view " + w[1] + " on " + activity.getLocalClassName());
                view.performClick();
                break;
            case "key":
                // Any key name other than search sends back; each key is a down followed by an up.
                int code = w[1].equals("search") ? KeyEvent.KEYCODE_SEARCH : KeyEvent.KEYCODE_BACK;
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            case "touch":
                String[] xy = w[1].split(",");
                float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
                // The down and the up share t as their down time, with 100 ms of steps between
                // them, so the app sees a short press at one point.
                long t = SystemClock.uptimeMillis();
                activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                step(100);
                activity.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                break;
            case "open":
                open(starting(w[1]));
                break;
            case "wait":
                step(Integer.parseInt(w[1]));
                break;
            default:
                throw new IllegalArgumentException(word);
        }
    }

    /** A view of the shown dialog, else of the screen, by its resource id name (the app's or android's). */
    View find(String name) {
        // The app's id is tried first, then android's; an unknown name leaves id 0.
        int id = app.getResources().getIdentifier(name, "id", PACKAGE);
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first; when it lacks the view, the activity is searched.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : current.get().findViewById(id);
    }

    /** Lets ms pass, frame by frame at the display's 60 Hz: the looper, the app's threads and timers, and the renderer. */
    void step(long ms) throws Exception {
        // Example: step(500) runs 32 frames at t = 0, 16, …, 496, sleeping and idling 512 ms in
        // all; the loop ends early once follow clears current.
        long frame = 16;
        for (long t = 0; t < ms && current != null; t += frame) {
            Thread.sleep(frame);
            // The real sleep lets background threads progress while the looper advances by the
            // same simulated frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame));
            follow();
            // No frame is drawn for a finishing activity.
            if (renderer != null && current != null && !current.get().isFinishing()) renderer.onDrawFrame(gl);
        }
    }

    /** Opens the activity the app started, and closes the one it leaves. */
    void follow() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        // A started intent with no component, or one aimed at another package, is only printed,
        // and one of this package is opened. When nothing was started, a finishing activity is
        // torn down and current and renderer are cleared.
        if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(PACKAGE))) {
            System.out.println("hand-over: " + next);
        } else if (next != null) {
            open(next);
        } else if (current != null && current.get().isFinishing()) {
            current.pause().stop().destroy();
            current = null;
            renderer = null;
        }
    }

    @SuppressWarnings("unchecked")
    void open(Intent intent) throws Exception {
        ActivityController<? extends Activity> previous = current;
        // The previous activity is paused and stopped, and destroyed only when it is finishing, so
        // a screen left behind keeps its instance.
        if (previous != null) {
            previous.pause().stop();
            if (previous.get().isFinishing()) previous.destroy();
        }
        // The class comes from the intent's component, so intents from starting and from follow
        // must name one.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(type, intent).setup();
        renderer = null;
        View surface = current.get().findViewById(R.id.glsurfaceview);
        if (surface instanceof GLSurfaceView) {
            // GLSurfaceView keeps its renderer in the private mRenderer field; reading it by
            // reflection lets this class call the renderer directly.
            Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
            field.setAccessible(true);
            renderer = (GLSurfaceView.Renderer) field.get(surface);
            renderer.onSurfaceCreated(gl, null);
            // A surface not yet laid out gets a size of 480 by 720.
            renderer.onSurfaceChanged(gl, surface.getWidth() > 0 ? surface.getWidth() : 480, surface.getHeight() > 0 ? surface.getHeight() : 720);
        }
        System.out.println("screen: " + type.getSimpleName());
    }

    /** Writes the shown screen to target/screens and prints its texts. */
    void screenshot() throws Exception {
        if (current == null) return;
        Activity activity = shown = current.get();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), texts);
        // Names run 01-MainActivity, 02-… so that the files sort in the order the screens were
        // shown.
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        System.out.println(name + " texts: " + texts);
        log.add(name + " " + texts);
        // An unmeasured window falls back to 480 by 800.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // The dialog is centred over the screen: a 400-pixel-wide dialog on a 480-pixel screen
            // is shifted 40 pixels right.
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void texts(View view, List<String> out) {
        // An invisible view ends the walk for its whole subtree, and empty texts are skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
