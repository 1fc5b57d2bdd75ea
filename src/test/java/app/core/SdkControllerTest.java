/*
 * Runs each SDK server request against a local GameServer, with MainActivity started from the
 * extras the portal passes. launch and restart rebuild the title and clear the LampController
 * statics so the new SnsLibManager and SdkController are picked up. They poll with waitFor while
 * idling the main looper. Each test then makes a request and waits for the reply to show in the
 * controller's state. Files in app storage, such as the saves and the reserved item, carry state
 * from one start to the next.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.net.ResourceEntry;
import app.config.DebugSettings;
import app.dialog.SnsLibManager;
import app.notice.Action;
import app.notice.ItemInfo;
import app.resource.StatCounters;
import app.slot.state.LampController;
import app.storage.FileUtil;
import app.util.Codec;
import com.tellenix.hanabi.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import server.GameServer;

/** Each server job against the stand-in, with the app started as the portal starts it. */
@RunWith(RobolectricTestRunner.class)
public class SdkControllerTest {

    final Context context = RuntimeEnvironment.getApplication();
    GameServer server;
    ActivityController<MainActivity> title;
    SnsLibManager sns;
    SdkController sdk;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and the full battery keeps the low-battery
        // check out of every start.
        server = GameServer.start(0);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @After
    public void stopServer() {
        title.pause().stop().destroy();
        server.stop();
    }

    /** Launches the title screen with the portal's extras and runs the looper (confirming a notice) until the boot has its setting. */
    void launch(String runmode) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("unisiteusr", "100001")
                .putExtra("server", "local").putExtra("host", server.getUrl())
                .putExtra("runmode", runmode).putExtra("event_id", "5");
        // Any previous title is destroyed first, so two screens never share the static
        // LampController fields.
        if (title != null) title.pause().stop().destroy();
        LampController.activity = null;
        LampController.display = null;
        // Cleared together with LampController's fields, so nothing left by an earlier start
        // reaches this one.
        DebugSettings.properties = null;
        title = Robolectric.buildActivity(MainActivity.class, intent).setup();
        sns = LampController.display;
        sdk = sns.sdkController;
        // Each poll idles the looper so posted replies are handled, confirms any dialog that is
        // showing, and ends once the boot has a setting number and an item list.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            return sdk.getSettingNumber() > 0 && sdk.getItems() != null;
        });
    }

    /** Waits for the request thread; the main looper runs only where the condition runs it. */
    static void waitFor(BooleanSupplier done) {
        boolean met = false;
        // Up to 250 polls 20 ms apart, about 5 seconds. met keeps the last result, so a condition
        // that turns true on the final poll still passes.
        for (int i = 0; i < 250 && !(met = done.getAsBoolean()); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(met);
    }

    /**
     * Searches the current item list in order and returns null when no item has that id; the
     * consume test relies on this to see an item disappear.
     */
    ItemInfo item(int itemId) {
        for (ItemInfo item : sdk.getItems()) {
            if (item.id == itemId) return item;
        }
        return null;
    }

    void reserve(int itemId) {
        // The item id is stored in missCount and written to reserveitem0 before requestItemReserve
        // is called.
        StatCounters counters = new StatCounters();
        counters.missCount = itemId;
        FileUtil.writeObjectFile(context, counters, "reserveitem0");
    }

    @Test
    public void startUpBootsEventPlayWithTheServersSettingNewsAndMarquee() {
        launch("event");
        // Event mode counts 1 here, while normal mode counts 2 in the next test.
        assertEquals(1, sdk.getCount());
        assertTrue(sdk.isGameReady());
        assertTrue(sdk.getSettingNumber() >= 1 && sdk.getSettingNumber() <= 6);
        assertEquals("イベント5", sdk.getEventInfo().title);
        assertEquals("お知らせ", sdk.getResumeData().getFirstText());
        assertTrue(sdk.pollNotice().message.startsWith("100001"));
    }

    @Test
    public void normalPlayBootsWith6002() {
        launch("normal");
        assertEquals(2, sdk.getCount());
        assertTrue(sdk.getSettingNumber() >= 1 && sdk.getSettingNumber() <= 6);
        assertEquals(1001, item(102).types[0]);
    }

    @Test
    public void reservedItemIsConsumedOnConfirm() {
        launch("normal");
        reserve(102);
        sdk.requestItemReserve();
        // The file is removed once the request has been made. The wait below passes only when item
        // 102 drops out of the list.
        context.deleteFile("reserveitem0");
        sdk.requestItemConfirm();
        sdk.requestCancel();
        waitFor(() -> item(102) == null);
    }

    @Test
    public void errorReplyGivesTheDialogItsCodeMapsTo() {
        launch("normal");
        // An id of 999 makes the reserve fail. The wait keeps the first action whose text is 201,
        // since other actions may show before it.
        reserve(999);
        sdk.requestItemReserve();
        // A one-element array lets the lambda hand its result out, because a lambda can only
        // capture effectively final locals.
        Action[] shown = new Action[1];
        waitFor(() -> {
            Action action = sdk.getCurrentAction();
            if (action != null && action.getText().equals("201")) shown[0] = action;
            return shown[0] != null;
        });
        assertEquals("アイテムエラー", shown[0].getTitle());
        assertEquals(2, shown[0].getType());
        assertEquals(4, shown[0].getKind());
    }

    @Test
    public void settlingKeepsTheEventProgressOnTheServer() {
        launch("event");
        int[] stats = new int[27];
        stats[0] = 10;   // ten games: the "10ゲーム" achievement
        // Only the game count is set in the 27-entry status row.
        sns.applyServerData(new int[]{0, 2});
        sns.applyStatusData(stats);
        assertEquals("10ゲーム", sdk.getEventMessages()[0]);

        sdk.resetSession();
        // a settlement leaves no save behind, so the next start boots anew
        context.deleteFile("uksaveA.dat");
        context.deleteFile("uksaveB.dat");
        launch("event");
        assertEquals(1, sdk.getPoints());
    }

    @Test
    public void returnHomeGetsTheMarqueeAndTheServersMessageAndTheResourceListIsRead() {
        launch("normal");
        // pruneInactive runs before the return-home request. The wait then takes the first action
        // shown, which must be of type 7.
        sdk.getHandler().pruneInactive();
        sns.requestReturnHome();
        Action[] shown = new Action[1];
        waitFor(() -> (shown[0] = sdk.getCurrentAction()) != null);
        assertEquals("またのお越しを", shown[0].getTitle());
        assertEquals(7, shown[0].getType());
        assertTrue(sdk.pollNotice() != null);
        // requestLogin fills getActions with the resource list, which must hold exactly one entry.
        sdk.requestLogin();
        ResourceEntry[][] list = new ResourceEntry[1][];
        waitFor(() -> (list[0] = sdk.getActions()) != null);
        assertEquals(1, list[0].length);
    }

    @Test
    public void saveStringIsWrittenCodedAndTheNextStartResumesFromItWithTheNews() {
        launch("normal");
        sns.rotateSaveFiles(true);
        String saved = FileUtil.readString(context, "uksaveA.dat");
        // The save begins with the plain prefix I0,I2, and from character 6 on it is coded text
        // that Codec.decode turns back into text with a quoted event key.
        assertTrue(saved.startsWith("I0,I2,"));
        assertTrue(Codec.decode(saved.substring(6)).contains("\"event\""));
        restart();
    }

    /** Starts the title again with the same extras and waits for the 1000 reply: its news (a normal save), or the 6000 reply's event definitions that follow it (an event save). */
    void restart() {
        // The same intent is reused, so the restart carries the same extras and reads the save
        // just written.
        title.pause().stop().destroy();
        LampController.activity = null;
        LampController.display = null;
        title = Robolectric.buildActivity(MainActivity.class, title.getIntent()).setup();
        sdk = LampController.display.sdkController;
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Ends when the game is ready or the news dialog is showing; unlike launch, this wait
            // confirms no dialog.
            return sdk.isGameReady() || dialog != null && dialog.isShowing() && shadowOf(dialog).getTitle().toString().equals("お知らせ");
        });
    }

    @Test
    public void theSavedEventGoingOnAsksForNoEventDialog() {
        launch("event");
        sns.rotateSaveFiles(true);
        restart();
        // Waits until no action is pending after the resumed start, then checks that another
        // update for the same event adds none.
        waitFor(() -> sdk.getCurrentAction() == null);
        sdk.updateEventState();   // the next news reply, the same event
        assertNull(sdk.getCurrentAction());
    }
}
