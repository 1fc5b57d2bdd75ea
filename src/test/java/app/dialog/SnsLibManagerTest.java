/*
 * Exercises the overlay manager reached through o.sns against a running game: its layers, prompt
 * dialogs, the settle flow, network error dialogs, hint and marquee texts, the status bar
 * notification, item gating and save rotation. Each test gets a fresh Overlay from start(), and
 * stop() tears it down, so no state carries over between tests. Simulated time moves only through
 * pass, which runs a fixed number of milliseconds, and until, which polls a condition. Each action
 * that queues work is therefore followed by one of them before its result is checked.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.notice.Action;
import app.notice.TimedNotice;
import app.slot.state.LampController;
import game.engine.GameController;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnsLibManagerTest {
    /**
     * Rebuilt before each test by start() and stopped after it by stop().
     */
    Overlay o;

    @Before
    public void start() throws Exception {
        o = Overlay.start().game();
    }

    @After
    public void stop() {
        o.stop();
    }

    @Test
    public void overlayAttachesOverTheGameAndDetaches() {
        RelativeLayout root = o.sns.getRootLayout();
        assertEquals(LampController.overlayLayout, root.getParent());
        // counter, menu, banner and hint layers
        assertEquals(4, root.getChildCount());
        // The checks come after pass(100), so they see the layout once the detach has had 100 ms
        // of looper time; the root must be both emptied and removed from its parent.
        o.sns.detachOverlay();
        o.pass(100);
        assertNull(root.getParent());
        assertEquals(0, root.getChildCount());
    }

    /**
     * Asserts that the latest dialog is showing and returns every text in its window, so a prompt
     * is checked by one of its strings rather than by its layout.
     */
    static List<String> shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return Overlay.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void promptsShowTheirMessages() {
        o.sns.showQuitDialog();
        o.pass(100);
        assertTrue(shown().contains("途中データを保存してアプリを終了します。"));
        // Each prompt is dismissed before the next is requested, so the latest dialog is the one
        // just opened.
        o.sns.quitDialog.dismiss();
        o.sns.onGameLimit();
        o.pass(100);
        assertTrue(shown().contains("規定ゲーム数に到達しました"));
        o.sns.gameLimitDialog.dismiss();
        o.sns.onEventEnd();
        o.pass(100);
        assertTrue(shown().contains("終了条件に達しました"));
        o.sns.eventEndDialog.dismiss();
        o.sns.pendingState = 0;
        o.sns.showSettleDialog();
        o.pass(100);
        assertTrue(shown().contains("精算しますか？"));
    }

    @Test
    public void settleSendsTheSessionAndShowsTheSetting() {
        o.sns.showSettleDialog();
        o.pass(100);
        // the prompt's OK sends 2000; its reply brings the setting dialog a second later
        clickFirstButton(o.sns.settleDialog);
        o.until(() -> o.sns.settingDialog != null && o.sns.settingDialog.shown);
        assertTrue(shown().contains("今回の設定は 「 " + o.sns.getSettingLevel() + " 」 でした"));
    }

    /**
     * Collects the dialog's sys.CustomButton views in depth-first order and clicks the first; a
     * dialog with none throws from get(0).
     */
    static void clickFirstButton(Dialog dialog) {
        List<View> buttons = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), sys.CustomButton.class, buttons);
        buttons.get(0).performClick();
    }

    static void find(View view, Class<?> type, List<View> out) {
        // Pre-order walk: a matching group is added before any of its matching children.
        if (type.isInstance(view)) out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) find(((android.view.ViewGroup) view).getChildAt(i), type, out);
        }
    }

    @Test
    public void networkErrorDialogShowsTheButtonsOfItsType() {
        // Entry type - 1 is the expected row for each type: the visible buttons read in positive,
        // neutral, negative order and joined with commas, so type 4 must show three buttons and
        // type 6 one.
        String[] expected = {"アプリ終了", "アプリ終了,サイトへ", "アプリ終了,リトライ", "アプリ終了,リトライ,サイトへ",
                "アプリ終了,バージョンアップ", "サイトへ", "確認", "はい,サイトへ"};
        for (int type = 1; type <= 8; type++) {
            Action action = new Action();
            action.setup("通信エラー", "type " + type, type, "000", 4);
            // The action is queued on the secondary handler, and notifyStart shows its dialog,
            // which is given 50 ms to appear.
            o.sns.sdkController.getSecondaryHandler().addAction(action);
            o.sns.sdkController.getSecondaryHandler().notifyStart();
            o.pass(50);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            List<String> buttons = new ArrayList<>();
            // Hidden buttons are skipped, so the joined text lists only what the user would see.
            for (int b : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
                if (dialog.getButton(b).getVisibility() == View.VISIBLE) buttons.add(dialog.getButton(b).getText().toString());
            }
            assertEquals(expected[type - 1], String.join(",", buttons));
            if (type == 7) {
                // confirm only: closing it lets the next dialog through
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                o.pass(50);
            } else {
                // The other types are dismissed directly, and the test resets dialogShowing itself
                // before queuing the next type.
                dialog.dismiss();
                o.sns.dialogShowing = false;
            }
        }
    }

    @Test
    public void aRetryThatFailsAgainShowsItsDialogAgain() {
        // With the server stopped, requestStart fails, and the error dialog it brings carries a
        // retry button.
        o.server.stop();
        o.sns.requestStart();
        o.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // The retry label is looked for in both the neutral and the negative slot, since its
        // position follows the dialog's type.
        for (int b : new int[]{DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
            if (first.getButton(b).getText().toString().equals("リトライ")) first.getButton(b).performClick();
        }
        // The wait requires a new dialog object, so a second failure must build its own dialog
        // rather than leave the first one up; the request id still reads 3001.
        o.until(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3001, o.sns.net_work_id);
    }

    @Test
    public void hintBannerAndMarqueeShowTheirTexts() {
        app.notice.PendingAction hint = new app.notice.PendingAction();
        hint.setTextType2("BB3回達成");
        // Adding the hint to the primary handler and calling notifyStop brings the banner up with
        // the hint's text.
        o.sns.sdkController.getPrimaryHandler().addEntry(hint);
        o.sns.sdkController.getPrimaryHandler().notifyStop();
        o.pass(100);
        assertEquals(View.VISIBLE, o.sns.hintBanner.getContainer().getVisibility());
        assertTrue(String.join("", Overlay.texts(o.sns.hintBanner.getContainer())).contains("BB3回達成"));
        TimedNotice notice = new TimedNotice();
        notice.message = "お知らせテスト";
        // pruneInactive runs before the notice is added; the poll then flushes any pending update
        // on each try until the menu layout shows the message.
        o.sns.sdkController.getHandler().pruneInactive();
        o.sns.sdkController.getHandler().addNotice(notice);
        o.until(() -> {
            o.sns.postFlushIfPending();
            return Overlay.texts(o.sns.shortcutMenu.getLayout()).contains("お知らせテスト");
        });
    }

    @Test
    public void statusBarNotificationFollowsThePlay() throws Exception {
        NotificationManager manager = o.app.getSystemService(NotificationManager.class);
        // The play's notification is posted under id 0. Its remote view is inflated into a
        // throwaway parent to read its texts, and dispose leaves the manager with no
        // notifications.
        android.app.Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(notification);
        FrameLayout parent = new FrameLayout(o.app);
        assertTrue(Overlay.texts(notification.contentView.apply(o.app, parent)).contains("通常プレイ中です"));
        o.sns.statusDisplay.dispose();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void itemsAreAllowedByMachineBitAndCoinCap() {
        // Both counters are zeroed first, so only the arguments decide the first pair; with the
        // same code and type, changing the last argument from Long.MAX_VALUE to 0 flips the
        // answer.
        GameController.state.stat48 = 0;
        GameController.state.stat49 = 0;
        assertTrue(o.sns.isCodeAllowed(1357001, 13, 0, Long.MAX_VALUE));
        assertFalse(o.sns.isCodeAllowed(1357001, 13, 0, 0L));
        // code 15: coin items stop short of the 20000 cap (coins out less in, + 10000)
        GameController.state.stat49 = 9750;
        // At stat49 9750, codes 1100 and 1101 fall on either side of the cap, one step apart.
        assertTrue(o.sns.isCodeAllowed(1100, 15, 0, Long.MAX_VALUE));
        assertFalse(o.sns.isCodeAllowed(1101, 15, 0, Long.MAX_VALUE));
    }

    @Test
    public void savesAlternateAndTheNewestLoads() {
        // Two rotations and then a load: saveState must be 1 when getSaveSlot reports 1 and 2
        // otherwise, and a third rotation must keep that rule after the slots swap.
        o.sns.rotateSaveFiles(false);
        o.sns.rotateSaveFiles(false);
        o.sns.loadSaveData();
        // the slot written last is the one the next save will not use: A is state 1, B state 2
        assertEquals(o.sns.getSaveSlot() == 1 ? 1 : 2, o.sns.saveState);
        o.sns.rotateSaveFiles(false);
        o.sns.loadSaveData();
        assertEquals(o.sns.getSaveSlot() == 1 ? 1 : 2, o.sns.saveState);
    }
}
