/*
 * Drives the shortcut menu with real clicks on its views against a running game, each click
 * followed by 400 ms through press so that its animations and posted work finish. Repeated expand
 * presses step the menu through its states. Its buttons open prompts, the item list, the event
 * list and an external portal. Item use travels from the list through the server and back to a
 * slot icon. Every test gets a fresh Overlay and menu, and one test replaces them with an
 * event-mode start.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.Overlay;
import app.notice.ItemInfo;
import app.resource.AppResId;
import app.resource.ImageItem;
import app.resource.ShortcutData;
import app.storage.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class ShortcutMenuTest {
    Overlay o;
    ShortcutMenu menu;

    @Before
    public void start() throws Exception {
        o = Overlay.start().game();
        menu = o.menu();
    }

    @After
    public void stop() {
        o.stop();
    }

    /**
     * Every click is followed by 400 ms of time, so the menu's transition has run before the next
     * check.
     */
    void press(View button) {
        button.performClick();
        o.pass(400);
    }

    @Test
    public void expandOpensTheButtonsThenTheIconsThenCloses() {
        // Expand cycles through panel open, then icons shown, then closed with pendingAction 0; a
        // fourth press starts over at pendingAction 1.
        press(menu.expandButton);
        assertEquals(View.VISIBLE, menu.slotPanel.getVisibility());
        press(menu.expandButton);
        assertEquals(View.GONE, menu.slotPanel.getVisibility());
        assertEquals(View.VISIBLE, menu.slotHolder.getVisibility());
        press(menu.expandButton);
        assertEquals(0, menu.pendingAction);
        assertEquals(View.GONE, menu.slotHolder.getVisibility());
        // and it opens again from the first state
        press(menu.expandButton);
        assertEquals(1, menu.pendingAction);
    }

    @Test
    public void buttonsToggleAutoAndOpenListPromptsAndMyPage() {
        press(menu.expandButton);
        // With the menu open, the primary button sets stopped and the third and fifth buttons open
        // prompts checked by their text. The secondary button opens the item list, which is closed
        // before the portal check.
        press(menu.primaryButton);
        assertTrue(o.sns.stopped);
        press(menu.thirdButton);
        assertTrue(Overlay.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("途中データを保存してアプリを終了します。"));
        ShadowDialog.getLatestDialog().dismiss();
        o.pass(100);
        press(menu.fifthButton);
        assertTrue(Overlay.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("精算しますか？"));
        ShadowDialog.getLatestDialog().dismiss();
        o.pass(100);
        press(menu.secondaryButton);
        o.until(() -> o.sns.getPanelView() != null && o.sns.getPanelView().isOpen);
        o.sns.getPanelView().close();
        o.pass(500);
        // the portal, installed with a launcher activity
        android.content.ComponentName portalMain = new android.content.ComponentName("example.hub.primary", "example.hub.primary.Main");
        // The portal package is registered with a launcher filter, so the fourth button's intent
        // can resolve to it.
        shadowOf(o.app.getPackageManager()).addActivityIfNotPresent(portalMain);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(o.app.getPackageManager()).addIntentFilterForActivity(portalMain, launcher);
        while (shadowOf(o.app).getNextStartedActivity() != null) ;
        press(menu.fourthButton);
        o.pass(1100);
        Intent portal = shadowOf(o.app).getNextStartedActivity();
        assertNotNull(portal);
        assertEquals("my_page", portal.getStringExtra("cnrcd"));
    }

    @Test
    public void itemFromTheListIsUsedAndItsIconShowsItsName() {
        press(menu.expandButton);
        press(menu.secondaryButton);
        o.until(() -> o.sns.getPanelView() != null && o.sns.getPanelView().isOpen);
        ItemListAdapter list = o.sns.getPanelView();
        list.btnSupport.performClick();
        // Picks the row whose first entry's first type is 1001, skipping rows with priority 9000;
        // with several matches the last one wins.
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            ImageItem item = (ImageItem) list.getItem(i);
            if (item.priority != 9000 && ((ItemInfo) item.entries.get(0)).types[0] == 1001) row = i;
        }
        ((ListView) list.layout.getChildAt(0)).performItemClick(null, row, 0);
        // btnSetUse starts the use; the wait ends once the list view is gone.
        list.btnSetUse.performClick();
        // reserve (3002) and confirm (3003), then the list closes and the used item's icon is set; no return home (2002) follows
        o.until(() -> o.sns.getPanelView() == null);
        o.pass(500);
        android.app.Dialog last = ShadowDialog.getLatestDialog();
        // Passes when no dialog was shown or when the last one lacks the return-home text.
        assertTrue(last == null || !Overlay.texts(last.getWindow().getDecorView()).contains("またのお越しを"));
        press(menu.expandButton);
        // The used item takes slot icon 1, whose background must hold a bitmap and whose click
        // opens the selector naming the item.
        assertTrue(menu.slotIcons[1].isShown());
        assertNotNull(((android.graphics.drawable.BitmapDrawable) menu.slotIcons[1].getBackground()).getBitmap());
        menu.slotIcons[1].performClick();
        o.pass(100);
        assertTrue(Overlay.texts(menu.itemSelector.getWindow().getDecorView()).contains("ボーナス確定チケット"));
    }

    @Test
    public void eventListAndPointsShowTheEvent() throws Exception {
        // The harness is restarted in event mode, so the menu comes with an event button and point
        // digits.
        o.stop();
        o = Overlay.start("event").game();
        menu = o.menu();
        // points are current/max, two digits each; the stand-in's event starts at 0 of 0
        assertTrue(((android.graphics.drawable.BitmapDrawable) ((android.view.ViewGroup) menu.eventButton.getParent()).getChildAt(2).getBackground()).getBitmap()
                .sameAs(AppResId.loadBitmapByName("menu_eve_num_b_0")));
        press(menu.expandButton);
        press(menu.expandButton);
        // Counting the layers before the press locates the event list as the child appended at
        // that index.
        int layers = o.sns.getRootLayout().getChildCount();
        press(menu.eventButton);
        assertEquals(layers + 1, o.sns.getRootLayout().getChildCount());
        View eventList = o.sns.getRootLayout().getChildAt(layers);
        assertTrue(Overlay.texts(eventList).contains("イベント1"));
    }

    @Test
    public void confirmWithNoDecidedItemLeavesTheShortcuts() {
        ShortcutData shortcut = new ShortcutData();
        shortcut.count = 2;
        // The shortcut file is named from the game id; with no item decided, consumeItem must
        // leave its count at 2.
        String file = "shortcutitem_" + o.sns.getGameId() + "_0";
        FileUtil.writeObjectFile(o.app, shortcut, file);
        menu.consumeItem();
        assertEquals(2, ((ShortcutData) FileUtil.readObjectFile(o.app, file)).count);
    }

    @Test
    public void hintClearedWhileSlidingInEndsQuietly() {
        // The slide-in is started, the views are cleared mid-animation, and then the animation's
        // end is delivered by hand; the test passes when that end handler does not throw.
        o.sns.sdkController.prepare();
        HintBanner banner = new HintBanner(o.game.get());
        banner.showHint();
        android.view.animation.Animation slideIn = banner.getContainer().getAnimation();
        banner.clearViews();
        banner.onAnimationEnd(slideIn);
    }
}
