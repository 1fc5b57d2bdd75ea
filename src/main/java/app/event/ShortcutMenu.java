package app.event;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Objects;

import sys.CustomButton;
import sys.CustomText;

import app.battery.AnimeDialog;
import app.battery.ButtonCallback;
import app.dialog.SegmentDisplay;
import app.dialog.SnsLibManager;
import app.notice.ItemInfo;
import app.notice.TimedNotice;
import app.resource.AppResId;
import app.resource.ImageItem;
import app.resource.ShortcutData;
import app.resource.StatCounters;
import app.resource.TextPair;
import app.storage.FileUtil;

import com.tellenix.hanabi.R;

/**
 * Shortcut menu and item slot UI overlay.
 */
public final class ShortcutMenu {
    // The menu of the running game; the game thread reaches its auto button through it.
    public static ShortcutMenu instance;

    // ========================================================================
    // Instance fields
    // ========================================================================
    Activity activity;
    /**
     * Top-level layout handed out by getLayout; it holds both panels, the divider, the message
     * text and the expand button. release sets it to null, so a second release call does nothing.
     */
    private RelativeLayout root = null;

    // --- Slot panels ---
    RelativeLayout slotPanel;
    /**
     * Second panel. Its background is "menu_bg_2" online and "menu_bg_1" offline. Online it holds
     * the shortcut scroll view; offline it holds the four used-item icons and the event row.
     */
    RelativeLayout slotHolder;
    /**
     * Used-item icons, indexed by use spot. Offline the constructor adds them to slotHolder.
     * Online they stay unattached until attachSlots adds them to the host's root.
     */
    ImageView[] slotIcons = new ImageView[4];
    /**
     * Records read back from "useitem<i>" by applyUsedItem; title holds the item name and subtitle
     * the image URL that is downloaded for the icon.
     */
    TextPair[] usedItems = new TextPair[4];
    /**
     * True once applyUsedItem has drawn spot i. While it is set, applyUsedItem returns early, and
     * clearUsedSlot only does anything while it is set.
     */
    private boolean[] usedFlags = new boolean[4];

    // --- Message area ---
    CustomText messageText = null;
    /**
     * Black strip drawn behind the message text; both are placed at about y 124 to 125, below the
     * 128-high panels.
     */
    ImageView divider = null;
    /**
     * Slide-in for a new notice, started by tryShowMessage; both slide animations report to
     * translateListener.
     */
    TranslateAnimation showAnim = null;
    TranslateAnimation hideAnim = null;
    /**
     * tryShowMessage polls for a notice only while this is false; stop and rebuildShortcuts set it
     * back to false.
     */
    boolean messagePending;
    /**
     * Text of the last polled notice; stop empties it.
     */
    private String message;

    // --- Expand-toggle button ---
    CustomButton expandButton;

    // --- Slide animations ---
    Animation slideIn = null;
    /**
     * closePanel starts this on the panel that is open. Both slides share slideListener, so that
     * listener receives the end of either one.
     */
    Animation slideOut = null;
    /**
     * clearPending sets this to false.
     */
    boolean pending = false;
    /**
     * Which panel is open: 1 for slotPanel, 2 for slotHolder, 0 for none. closePanel and
     * updateDividerVisibility reset it to 0, and setButtonsEnabled enables the event button only
     * while it is 2.
     */
    int pendingAction = 0;

    // --- Menu active flag ---
    boolean enabled = true;

    /**
     * 1 once slot 1 has drawn into the second icon online, 2 once slot 2 has; 0 again once that
     * slot is cleared.
     */
    private int usedSlotType = 0;
    AnimeDialog itemSelector = null;

    // --- Item use animation overlay ---
    private LinearLayout effectLayout = null;
    /**
     * Icon inside effectLayout that useShortcutItem (spot 2) and showItemEffect animate;
     * rebuildShortcuts stops its animation and drops its bitmap.
     */
    private ImageView effectIcon = null;

    // --- Interaction buttons ---
    private RelativeLayout actionRow;
    /**
     * All five buttons share actionHandler for clicks. Only primaryButton gets a handler for
     * clicks while disabled, and only primaryButton has its image swapped by updateButtonState.
     */
    CustomButton primaryButton, secondaryButton, thirdButton, fourthButton, fifthButton;

    // --- Event button + event points display ---
    CustomButton eventButton;
    /**
     * Event button plus four digit views. The constructor attaches it to slotHolder only offline.
     */
    private RelativeLayout eventRow;
    /**
     * Show the current event points, clamped to the maximum, as two digits.
     */
    private ImageView bigTensDigit, bigOnesDigit;
    /**
     * Show the maximum event points as two digits.
     */
    private ImageView smallTensDigit, smallOnesDigit;

    /**
     * Set through setHost; attachSlots adds the icons to host.getRoot() only while this is
     * non-null.
     */
    SegmentDisplay host = null;

    // --- Drawable resource name tables ---
    private String[] bigDigitNames = {
        "menu_eve_num_b_0", "menu_eve_num_b_1", "menu_eve_num_b_2", "menu_eve_num_b_3",
        "menu_eve_num_b_4", "menu_eve_num_b_5", "menu_eve_num_b_6", "menu_eve_num_b_7",
        "menu_eve_num_b_8", "menu_eve_num_b_9"
    };
    /**
     * Indexed by decimal digit, so entry d names the small image for digit d; bigDigitNames
     * follows the same order.
     */
    private String[] smallDigitNames = {
        "menu_eve_num_s_0", "menu_eve_num_s_1", "menu_eve_num_s_2", "menu_eve_num_s_3",
        "menu_eve_num_s_4", "menu_eve_num_s_5", "menu_eve_num_s_6", "menu_eve_num_s_7",
        "menu_eve_num_s_8", "menu_eve_num_s_9"
    };

    // ========================================================================
    // Constants
    // ========================================================================
    static final int MAX_SHORTCUTS = 15;
    /**
     * Horizontal step between shortcut slots. Slot i sits at x = i * 105, so slot 14 starts at
     * 1470 and its count label at 1538, far past the 569-wide scroll view; the row has to be
     * scrolled to reach it.
     */
    static final int SLOT_X_OFFSET = 105;

    /**
     * Filled only in online mode; offline every entry stays null, so code that touches slots is
     * guarded by isOnline (release, rebuildShortcuts, setButtonsEnabled).
     */
    SlotButton[] slots = new SlotButton[MAX_SHORTCUTS];
    /**
     * Count text per slot, built by formatCount; it is shown together with the matching frame.
     */
    private CustomText[] slotLabels = new CustomText[MAX_SHORTCUTS];
    /**
     * Backdrop behind each count; it is visible only while its slot holds a shortcut.
     */
    private ImageView[] slotFrames = new ImageView[MAX_SHORTCUTS];

    /**
     * In-memory copies of the "shortcutitem" files, with null meaning an empty slot.
     * refreshShortcuts and updateShortcutIcon reload entries from disk, and hasShortcut and
     * findShortcutIndex search them.
     */
    ShortcutData[] shortcutItems = new ShortcutData[MAX_SHORTCUTS];

    // --- Listeners ---
    private ButtonCallback actionHandler = new ActionClickListener(this, 2);
    /**
     * Each listener holds this menu and a mode number chosen by its class. slotHandler serves the
     * fifteen shortcut slots, slotClick the offline used-item icons, and overlayClick the online
     * icons and those added by attachSlots.
     */
    private ButtonCallback primaryHandler = new PanelClickListener(this, 0);
    private View.OnClickListener slotClick = new MultiClickListener(this, 0);
    private ButtonCallback slotHandler = new PanelClickListener(this, 1);
    private View.OnClickListener overlayClick = new MultiClickListener(this, 1);
    private Animation.AnimationListener translateListener = new PanelAnimationListener(this, 0);
    private Animation.AnimationListener effectListener = new PanelAnimationListener(this, 1);
    private Animation.AnimationListener slideListener = new PanelAnimationCallback(this);

    // Slot and item of the last shortcut use, -1 while none
    int activeSlot = -1;
    /**
     * Set by useShortcutItem together with activeSlot; storeActiveItem reads both to fill
     * SnsLibManager's pendingRequests.
     */
    ItemInfo activeItem = null;

    /**
     * Created only online; it wraps the row of fifteen slots so they can scroll sideways.
     */
    HorizontalScrollView scrollView;

    /**
     * Builds every view once. The static instance is set first, and the online/offline choice is
     * made separately for each part: backgrounds, icon layout, scroll view, event row and
     * expand-button width.
     */
    public ShortcutMenu(Activity activity) {
        int i;
        instance = this;
        this.activity = activity;
        root = new RelativeLayout(activity);

        // --- Button panel ---
        slotPanel = new RelativeLayout(activity);
        slotPanel.setBackgroundDrawable(
            new BitmapDrawable(AppResId.loadBitmapByName("menu_bg_0")));
        slotPanel.setLayoutParams(SnsLibManager.instance.buildLayoutParams(640, 128, 0, 0, 0, true));
        // Both panels start hidden; the menu comes up showing only the message strip and the
        // expand button.
        slotPanel.setVisibility(View.INVISIBLE);

        // --- Slot panel ---
        slotHolder = new RelativeLayout(activity);
        if (SnsLibManager.instance.isOnline()) {
            slotHolder.setBackgroundDrawable(
                new BitmapDrawable(AppResId.loadBitmapByName("menu_bg_2")));
        } else {
            slotHolder.setBackgroundDrawable(
                new BitmapDrawable(AppResId.loadBitmapByName("menu_bg_1")));
        }
        slotHolder.setLayoutParams(SnsLibManager.instance.buildLayoutParams(640, 128, 0, 0, 0, true));
        slotHolder.setVisibility(View.INVISIBLE);

        if (SnsLibManager.instance.isOnline()) {
            // Online: vertical column of 4 icons (62px spacing), not added to the slot panel
            for (i = 0; i < 4; i++) {
                // Online icons stack vertically: y is 3, 65, 127 and 189 for i = 0 to 3, all at x
                // 565.
                int yPos = 3 + i * 62;
                slotIcons[i] = new ImageView(activity);
                slotIcons[i].setBackgroundDrawable(null);
                slotIcons[i].setLayoutParams(SnsLibManager.instance.buildLayoutParams(57, 57, 565, yPos, 0, true));
                slotIcons[i].setOnClickListener(overlayClick);
                usedFlags[i] = false;
            }
        } else {
            // Offline: 4 horizontal ImageViews (113px spacing)
            for (i = 0; i < 4; i++) {
                // Offline icons run horizontally at x 64, 177, 290 and 403, almost exactly under
                // the action buttons at 64, 178, 290 and 403.
                int xPos = 64 + i * 113;
                slotIcons[i] = new ImageView(activity);
                slotIcons[i].setBackgroundDrawable(null);
                slotIcons[i].setLayoutParams(SnsLibManager.instance.buildLayoutParams(96, 96, xPos, 16, 0, true));
                slotIcons[i].setOnClickListener(slotClick);
                // Only the offline icons are attached here; the online ones wait for attachSlots.
                slotHolder.addView(slotIcons[i]);
                usedFlags[i] = false;
            }
        }

        // --- Scroll view for the shortcut list (online only): 15 slots with labels ---
        if (SnsLibManager.instance.isOnline()) {
            scrollView = new HorizontalScrollView(activity);
            scrollView.setLayoutParams(SnsLibManager.instance.buildLayoutParams(569, 140, 66, 0, 0, true));
            scrollView.setHorizontalScrollBarEnabled(false);
            new LinearLayout(activity);
            // Slot buttons go in slotRow, while count frames and labels go in labelRow, which is
            // then added on top of slotRow so the counts draw over the lower-right corner of each
            // slot.
            RelativeLayout slotRow = new RelativeLayout(activity);
            RelativeLayout labelRow = new RelativeLayout(activity);

            for (i = 0; i < MAX_SHORTCUTS; i++) {
                int xPos = i * SLOT_X_OFFSET;
                slots[i] = new SlotButton(activity, AppResId.loadBitmapByName("btn_shortcut_empty"));
                // The shared slotHandler tells the slots apart through this index.
                slots[i].slotIndex = i;
                Objects.requireNonNull(slots[i]);
                slots[i].setLayoutParams(SnsLibManager.instance.buildLayoutParams(96, 96, xPos, 10, 0, true));
                slots[i].clickListener = slotHandler;

                slotFrames[i] = new ImageView(activity);
                // drawable resource id of the count frame
                slotFrames[i].setBackgroundResource(R.drawable.shortcut_count_frame);
                // A 36x36 frame at xPos + 68, y 80 covers the lower-right corner of the 96x96
                // slot.
                labelRow.addView(slotFrames[i], SnsLibManager.instance.buildLayoutParams(36, 36, xPos + 68, 80, 0, true));

                slotLabels[i] = new CustomText(activity, 1);
                // The label shares the frame's x and sits 2 pixels lower.
                slotLabels[i].setLayoutParams(SnsLibManager.instance.buildLayoutParams(40, 96, xPos + 68, 82, 10, true));
                slotLabels[i].setText("");

                slotRow.addView(slots[i]);
                labelRow.addView(slotLabels[i]);
                slotLabels[i].setTextSize(12.0f);
            }

            slotRow.addView(labelRow);
            scrollView.addView(slotRow);
            slotHolder.addView(scrollView);
        }

        // --- Animations ---
        int slideInAnimId = activity.getResources().getIdentifier("slide_in", "anim", activity.getPackageName());
        // getIdentifier looks the animation up by name at run time; when no such resource exists
        // it returns 0, and loadAnimation then throws.
        slideIn = AnimationUtils.loadAnimation(activity, slideInAnimId);
        slideIn.setAnimationListener(slideListener);

        int slideOutAnimId = activity.getResources().getIdentifier("slide_out", "anim", activity.getPackageName());
        slideOut = AnimationUtils.loadAnimation(activity, slideOutAnimId);
        slideOut.setAnimationListener(slideListener);

        // Assemble panels into root
        root.addView(slotPanel);
        // Added after slotPanel, so slotHolder draws above it where the two overlap.
        root.addView(slotHolder);

        // --- Action buttons row: 5 buttons ---
        actionRow = new RelativeLayout(activity);
        
        // Each icon is looked up through the names held in SnsLibManager.instance.appResId.
        primaryButton = new CustomButton(activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.icon01), true);
        secondaryButton = new CustomButton(activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.icon02), true);
        thirdButton = new CustomButton(activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.icon03), true);
        fourthButton = new CustomButton(activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.icon04), true);
        fifthButton = new CustomButton(activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.icon05), true);

        primaryButton.clickListener = actionHandler;
        secondaryButton.clickListener = actionHandler;
        thirdButton.clickListener = actionHandler;
        fourthButton.clickListener = actionHandler;
        fifthButton.clickListener = actionHandler;

        // A separate handler receives clicks on primaryButton while it is disabled.
        primaryButton.disabledClickListener = primaryHandler;

        actionRow.addView(primaryButton, SnsLibManager.instance.buildLayoutParams(96, 96, 64, 16, 0, true));
        actionRow.addView(secondaryButton, SnsLibManager.instance.buildLayoutParams(96, 96, 178, 16, 0, true));
        actionRow.addView(thirdButton, SnsLibManager.instance.buildLayoutParams(96, 96, 290, 16, 0, true));
        actionRow.addView(fourthButton, SnsLibManager.instance.buildLayoutParams(96, 96, 403, 16, 0, true));
        actionRow.addView(fifthButton, SnsLibManager.instance.buildLayoutParams(96, 96, 517, 16, 0, true));
        // The action row lives inside slotPanel, so it appears and slides with that panel.
        slotPanel.addView(actionRow);

        // --- Event button row (only shown in offline mode) ---
        eventRow = new RelativeLayout(activity);
        eventButton = new CustomButton(activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.menuEventWake), true);
        eventButton.clickListener = actionHandler;
        // The event button shows no colour change when pressed or disabled.
        eventButton.clearPressedColor();
        eventButton.clearDisabledColor();

        // Event point digits
        bigTensDigit = new ImageView(activity);
        bigOnesDigit = new ImageView(activity);
        smallTensDigit = new ImageView(activity);
        smallOnesDigit = new ImageView(activity);
        // The digits overlay the 120-wide event button at x 514: the big pair at 528 and 552, the
        // small pair at 595 and 613.
        eventRow.addView(eventButton, SnsLibManager.instance.buildLayoutParams(120, 96, 514, 16, 0, true));
        eventRow.addView(bigTensDigit, SnsLibManager.instance.buildLayoutParams(26, 40, 528, 67, 0, true));
        eventRow.addView(bigOnesDigit, SnsLibManager.instance.buildLayoutParams(26, 40, 552, 67, 0, true));
        eventRow.addView(smallTensDigit, SnsLibManager.instance.buildLayoutParams(20, 30, 595, 76, 0, true));
        eventRow.addView(smallOnesDigit, SnsLibManager.instance.buildLayoutParams(20, 30, 613, 76, 0, true));
        // The row is built in both modes but attached only offline. Online, updateNumberDisplay
        // still writes into these unattached views.
        if (!SnsLibManager.instance.isOnline()) {
            slotHolder.addView(eventRow);
        }

        // --- Message area ---
        divider = new ImageView(activity);
        divider.setImageBitmap(AppResId.loadBitmapByName("btn_men_mar_blk"));
        messageText = new CustomText(activity, 1);
        messageText.setTextColor(Color.WHITE);

        // The text sits 22 pixels right of the divider's left edge and 1 pixel higher.
        root.addView(divider, SnsLibManager.instance.buildLayoutParams(640, 34, 20, 125, 0, true));
        root.addView(messageText, SnsLibManager.instance.buildLayoutParams(640, 34, 42, 124, 0, true));

        // Message show animation (slide in from right)
        showAnim = new TranslateAnimation(1000.0f, 0.0f, 0.0f, 0.0f);
        showAnim.setDuration(5000);
        showAnim.setFillAfter(true);
        showAnim.setInterpolator(new DecelerateInterpolator());
        showAnim.setAnimationListener(translateListener);

        // Message hide animation (slide left and out)
        hideAnim = new TranslateAnimation(0.0f, -1100.0f, 0.0f, 0.0f);
        // The notice waits 2 seconds, then slides 1100 pixels left over 2.5 seconds; fillAfter
        // keeps it off screen afterwards.
        hideAnim.setDuration(2500);
        hideAnim.setStartOffset(2000);
        hideAnim.setFillAfter(true);
        hideAnim.setAnimationListener(translateListener);

        message = "";

        // --- Expand-toggle button: 72px wide online, 48px offline ---
        if (SnsLibManager.instance.isOnline()) {
            // Online the button is 72 wide and offline 48; at 158 high it spans the 128-high
            // panels plus the message strip.
            expandButton = new CustomButton(activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.menuButtonV2), true);
            expandButton.clickListener = actionHandler;
            root.addView(expandButton, SnsLibManager.instance.buildLayoutParams(72, 158, 0, 0, 0, true));
        } else {
            expandButton = new CustomButton(activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.menuButton), true);
            expandButton.clickListener = actionHandler;
            root.addView(expandButton, SnsLibManager.instance.buildLayoutParams(48, 158, 0, 0, 0, true));
        }
    }

    /**
     * index must be 0 to 14 and the slot must hold a shortcut; an empty slot leaves a null entry,
     * and reading count from it throws NullPointerException.
     */
    public final int getShortcutCount(int index) {
        return shortcutItems[index].count;
    }

    /**
     * Reloads every shortcut slot and reconciles it with the server item list.
     */
    public final void refreshShortcuts() {
    	int i;

        // When this list is null, the loop still reloads every record from disk but changes no
        // view and rewrites no file.
        ItemInfo[] itemLocalItems = SnsLibManager.instance.sdkController.getItems();
        ItemInfo remoteItem = null;
        boolean bDataChanged = false;
        boolean bRemoteFound = false;

        for (i = 0; i < shortcutItems.length; i++) {
            // A null result is handled as an empty slot.
            shortcutItems[i] = (ShortcutData) FileUtil.readObjectFile(activity,
                    "shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + i);

            if (itemLocalItems != null) {
                if (shortcutItems[i] == null) {
                    slots[i].resetImage();
                    slotLabels[i].setText("");
                    slotFrames[i].setVisibility(View.INVISIBLE);
                    continue;
                }

                // A negative itemIndex marks an unusable record: its file is deleted and the slot
                // is cleared.
                if (shortcutItems[i].itemIndex < 0) {
                    FileUtil.deleteDataFile(activity,
                            "shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + i);
                    slots[i].resetImage();
                    slotLabels[i].setText("");
                    slotFrames[i].setVisibility(View.INVISIBLE);
                    continue;
                }

                SnsLibManager.logMessage("チェック ShortCutItemData item_type:" +
                    shortcutItems[i].itemType + " インデックス：" + i);

                // Flags are reset for each slot. bRemoteFound means the item was found at a new
                // position; bDataChanged means the count was forced to 0.
                bDataChanged = false;
                bRemoteFound = false;
                remoteItem = null;

                // The item at the saved position is tried first. With a saved index of 5 and a
                // list of 3 items, remoteItem stays null and the full search below runs instead.
                int savedIndex = shortcutItems[i].itemIndex;
                if (savedIndex < itemLocalItems.length)
                    remoteItem = itemLocalItems[savedIndex];

                if (remoteItem != null) {
                    // A slot matches only when item type, dynamic id and id all agree; any
                    // difference means the list order has shifted since the record was saved.
                    if (shortcutItems[i].itemType != remoteItem.types[0] ||
                        shortcutItems[i].dynamicItemId != getDynamicItemId(remoteItem) ||
                        shortcutItems[i].itemId != remoteItem.id) {
                        // The first item with the same three keys wins. The record is rewritten
                        // with its new position j, and the cached icon is deleted so that it is
                        // downloaded again below.
                        for (int j = 0; j < itemLocalItems.length; j++) {
                            if (shortcutItems[i].itemType == itemLocalItems[j].types[0] &&
                                shortcutItems[i].dynamicItemId == getDynamicItemId(itemLocalItems[j]) &&
                                shortcutItems[i].itemId == itemLocalItems[j].id) {
                                remoteItem = itemLocalItems[j];
                                // The record is copied field by field into a new object and
                                // written out; shortcutItems[i] keeps the old values until it is
                                // reloaded after the search.
                                ShortcutData data = new ShortcutData();
                                data.itemType = shortcutItems[i].itemType;
                                data.itemId = shortcutItems[i].itemId;
                                data.count = shortcutItems[i].count;
                                data.useSpot = shortcutItems[i].useSpot;
                                data.checkType = shortcutItems[i].checkType;
                                data.text = shortcutItems[i].text;
                                data.limitTime = shortcutItems[i].limitTime;
                                data.dynamicItemId = shortcutItems[i].dynamicItemId;
                                data.checkValue = shortcutItems[i].checkValue;
                                data.itemIndex = j;
                                data.iconPath = shortcutItems[i].iconPath;
                                FileUtil.writeObjectFile(activity, data,
                                        "shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + i);
                                SnsLibManager.logMessage("ローカルのアイテムデータと一致しないため、アイテム情報再取得 item_type：" +
                                    data.itemType + " item_index：" + data.itemIndex);
                                FileUtil.deleteDataFile(activity,
                                    "itemicon_" + SnsLibManager.instance.getGameId() + "_" + i);
                                bRemoteFound = true;
                                break;
                            }
                        }

                        // No item anywhere has the same keys: the count is set to 0 and saved.
                        // bDataChanged then stops the server quantity from replacing that 0, and
                        // the slot is still drawn, showing "  0".
                        if (!bRemoteFound) {
                            SnsLibManager.logMessage("ローカルのアイテムデータと一致しないため、個数を0に設定：" + i +
                                " サーバitem_type：" + remoteItem.types[0] + " ローカルitem_type：" + shortcutItems[i].itemType);
                            shortcutItems[i].count = 0;
                            ShortcutData data = new ShortcutData();
                            data.itemType = shortcutItems[i].itemType;
                            data.itemId = shortcutItems[i].itemId;
                            data.count = shortcutItems[i].count;
                            data.useSpot = shortcutItems[i].useSpot;
                            data.checkType = shortcutItems[i].checkType;
                            data.text = shortcutItems[i].text;
                            data.limitTime = shortcutItems[i].limitTime;
                            data.dynamicItemId = shortcutItems[i].dynamicItemId;
                            data.checkValue = shortcutItems[i].checkValue;
                            data.itemIndex = shortcutItems[i].itemIndex;
                            data.iconPath = shortcutItems[i].iconPath;
                            FileUtil.writeObjectFile(activity, data,
                                    "shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + i);
                            bDataChanged = true;
                        }
                    }
                } else {
                    // Nothing usable sits at the saved position, so the whole list is searched. On
                    // a match the record is rewritten with the new position and the icon cache
                    // dropped; with no match remoteItem stays null and the slot is cleared below,
                    // while its file is kept.
                    for (int j = 0; j < itemLocalItems.length; j++) {
                        if (shortcutItems[i].itemType == itemLocalItems[j].types[0] &&
                            shortcutItems[i].dynamicItemId == getDynamicItemId(itemLocalItems[j]) &&
                            shortcutItems[i].itemId == itemLocalItems[j].id) {
                            bRemoteFound = true;
                            remoteItem = itemLocalItems[j];
                            ShortcutData data = new ShortcutData();
                            data.itemType = shortcutItems[i].itemType;
                            data.itemId = shortcutItems[i].itemId;
                            data.count = shortcutItems[i].count;
                            data.useSpot = shortcutItems[i].useSpot;
                            data.checkType = shortcutItems[i].checkType;
                            data.text = shortcutItems[i].text;
                            data.limitTime = shortcutItems[i].limitTime;
                            data.dynamicItemId = shortcutItems[i].dynamicItemId;
                            data.checkValue = shortcutItems[i].checkValue;
                            data.itemIndex = j;
                            data.iconPath = shortcutItems[i].iconPath;
                            FileUtil.writeObjectFile(activity, data,
                                    "shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + i);
                            SnsLibManager.logMessage("ローカルのアイテムデータと一致しないため、アイテム情報再取得 item_type：" +
                                data.itemType + " item_index：" + data.itemIndex);
                            FileUtil.deleteDataFile(activity,
                                "itemicon_" + SnsLibManager.instance.getGameId() + "_" + i);
                            break;
                        }
                    }
                }

                // Reloaded so the copy in memory reflects any rewrite made above.
                shortcutItems[i] = (ShortcutData)FileUtil.readObjectFile(activity,
                    "shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + i);
                
                if (remoteItem == null || shortcutItems[i] == null) {
                    slots[i].resetImage();
                    slotLabels[i].setText("");
                    slotFrames[i].setVisibility(View.INVISIBLE);
                } else {
                    Bitmap sApiImage = null;
                    // A re-matched item has lost its cached icon, so only unchanged slots read it
                    if (!bRemoteFound) {
                        byte[] sData = (byte[]) FileUtil.readObjectFile(activity,
                            "itemicon_" + SnsLibManager.instance.getGameId() + "_" + i);

                        SnsLibManager.logMessage("UpdateShortCutIcon1 index:" +
                            savedIndex + " load:" + sData);

                        if (sData != null) {
                            try {
                                sApiImage = SnsLibManager.decodeBitmap(sData);
                                SnsLibManager.logMessage("UpdateShortCutIcon1 index:" +
                                    savedIndex + " bmp:" + sApiImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // With no cache, or a cache that failed to decode, the icon is downloaded from
                    // the item's imageUrl and cached again as encoded bytes. A failed save is only
                    // logged, and the bitmap is still used.
                    if (sApiImage == null) {
                        sApiImage = SnsLibManager.instance.loadRemoteBitmap(remoteItem.imageUrl);
                        try {
                            FileUtil.writeObjectFile(activity, SnsLibManager.encodeBitmap(sApiImage),
                                "itemicon_" + SnsLibManager.instance.getGameId() + "_" + i);
                        } catch (Exception e) {
                            SnsLibManager.logMessage("アイコンセーブ失敗");
                            e.printStackTrace();
                        }
                    }

                    slots[i].setImageDrawable(null);
                    slots[i].setImageBitmap(sApiImage);

                    // The server quantity takes over unless the count was just forced to 0. For
                    // example, local 3 and server 5 rewrites the record with 5, and the label
                    // shows "  5".
                    if (shortcutItems[i].count != remoteItem.quantity && !bDataChanged) {
                        SnsLibManager.logMessage("ローカル個数:" + shortcutItems[i].count + " サーバ個数:" + remoteItem.quantity);
                        shortcutItems[i].count = remoteItem.quantity;
                        ShortcutData data = new ShortcutData();
                        data.itemType = shortcutItems[i].itemType;
                        data.itemId = shortcutItems[i].itemId;
                        data.count = shortcutItems[i].count;
                        data.useSpot = shortcutItems[i].useSpot;
                        data.checkType = shortcutItems[i].checkType;
                        data.text = shortcutItems[i].text;
                        data.limitTime = shortcutItems[i].limitTime;
                        data.dynamicItemId = shortcutItems[i].dynamicItemId;
                        data.checkValue = shortcutItems[i].checkValue;
                        data.itemIndex = shortcutItems[i].itemIndex;
                        data.iconPath = shortcutItems[i].iconPath;
                        FileUtil.writeObjectFile(activity, data,
                            "shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + i);
                    }

                    String itemCount = formatCount(shortcutItems[i].count);
                    slotLabels[i].setText(itemCount);
                    slotFrames[i].setVisibility(View.VISIBLE);
                }
            }
        }

        SnsLibManager.logMessage("- AllUpdateShortCutIcon -");
    }

    /**
     * Releases the slot views and detaches everything from the root layout.
     */
    public final void release() {
        // clearUsedSlot acts only on spots whose flag is set, so calling it for all four is
        // harmless.
        if (root != null) {
            for (int i = 0; i < 4; i++) {
                clearUsedSlot(i);
            }
            // The fifteen shortcut views exist only online.
            if (SnsLibManager.instance.isOnline()) {
                for (int i = 0; i < MAX_SHORTCUTS; i++) {
                    shortcutItems[i] = null;
                    SlotButton slot = slots[i];
                    slot.setImageDrawable(null);
                    slot.setOnClickListener(null);
                    slot.setOnTouchListener(null);
                    slotLabels[i].setText("");
                    slotFrames[i].setVisibility(View.INVISIBLE);
                }
            }
            root.removeAllViews();
            root = null;
        }
    }

    /**
     * Pads the count to three characters for the label: 7 gives "  7", 42 gives " 42", and
     * anything above 99, such as 150, shows as " 99". A negative count falls into the first
     * branch, so -1 gives "  -1".
     */
    private String formatCount(int count) {
        String itemCount = "";
        if (count < 10) {
            itemCount = "  " + count;
        } else if (count > 99) {
            itemCount = " 99";
        } else {
            itemCount = " " + count;
        }
        return itemCount;
    }

    /**
     * Only for the two listed type codes does this read a value from paramString, taking the first
     * comma-separated field when there are at least three fields. For example, "12,3,4" gives 12,
     * while "12,3" gives 0. Every other type gives 0, and a first field that is not numeric throws
     * NumberFormatException. refreshShortcuts uses the result as the second matching key.
     */
    private int getDynamicItemId(ItemInfo item) {
        int mDynamicItemId = 0;
        String[] str_array;
        if (item.types[0] == 1357001 || item.types[0] == 1357002) {
            str_array = item.paramString.split(",");
            if (str_array.length != 0) {
                if (str_array.length == 3) {
                    mDynamicItemId = Integer.parseInt(str_array[0]);
                } else if (str_array.length > 3) {
                    mDynamicItemId = Integer.parseInt(str_array[0]);
                }
            }
        }
        SnsLibManager.logMessage("mDynamicItemId：" + mDynamicItemId);
        return mDynamicItemId;
    }

    // ========================================================================
    // Shortcut management
    // ========================================================================

    public final void rebuildShortcuts() {
        // Removes any item-use overlay still on screen, calls restartIfFlagged, and then, online,
        // redraws every slot from its file without consulting the item list.
        int i;
        if (effectLayout != null) {
            effectIcon.clearAnimation();
            // removeViewInLayout detaches the overlay without requesting a new layout pass.
            SnsLibManager.instance.getRootLayout().removeViewInLayout(effectLayout);
            effectLayout.removeAllViews();
            // A null effectLayout is what marks that no overlay is up; the bitmap is dropped
            // afterwards through the icon reference, which is still held.
            effectLayout = null;
            effectIcon.setImageBitmap(null);
            messagePending = false;
        }
        SnsLibManager.instance.restartIfFlagged();

        if (SnsLibManager.instance.isOnline()) {
            for (i = 0; i < shortcutItems.length; i++) {
                updateShortcutIcon(i);
            }
        }
    }

    /**
     * Unlike refreshShortcuts, this redraws from the saved record alone. The icon comes from the
     * cache, otherwise from the record's iconPath, and a downloaded icon is not written back to
     * the cache here.
     */
    public final void updateShortcutIcon(int index) {
        shortcutItems[index] = (ShortcutData) FileUtil.readObjectFile(activity,
                "shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + index);

        // With no record, the slot is reset to its empty image and the count is hidden.
        if (shortcutItems[index] == null) {
            slots[index].resetImage();
            slotLabels[index].setText("");
            slotFrames[index].setVisibility(View.INVISIBLE);
            return;
        }

        SnsLibManager.logMessage("UpdateShortCutIcon2 index:" + shortcutItems[index].itemIndex);

        byte[] sData = (byte[]) FileUtil.readObjectFile(activity,
                "itemicon_" + SnsLibManager.instance.getGameId() + "_" + index);

        SnsLibManager.logMessage("UpdateShortCutIcon2 load:" + sData);

        Bitmap sApiImage = null;
        if (sData != null) {
            try {
                sApiImage = SnsLibManager.decodeBitmap(sData);
                SnsLibManager.logMessage("UpdateShortCutIcon2 bmp:" + sApiImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (sApiImage == null) {
            sApiImage = SnsLibManager.instance.loadRemoteBitmap(shortcutItems[index].iconPath);
        }

        slots[index].setImageDrawable(null);
        slots[index].setImageBitmap(sApiImage);

        String itemCount = formatCount(shortcutItems[index].count);
        slotLabels[index].setText(itemCount);
        slotFrames[index].setVisibility(View.VISIBLE);
    }

    /**
     * Needs a saved record for index and a non-null item list; otherwise the field and length
     * reads below throw. The item is matched on type and id only, without the dynamic id, and
     * because the loop does not break, the last match in the list wins.
     */
    public final void useShortcutItem(int index) {
        ShortcutData shortcutItem = (ShortcutData) FileUtil.readObjectFile(activity,
                "shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + index);
        ItemInfo[] itemLocalItems = SnsLibManager.instance.sdkController.getItems();
        ItemInfo remoteItem = null;
        for (int j = 0; j < itemLocalItems.length; j++) {
            if (shortcutItem.itemType == itemLocalItems[j].types[0] &&
                shortcutItem.itemId == itemLocalItems[j].id) {
                remoteItem = itemLocalItems[j];
            }
        }

        int useSpot = shortcutItem.useSpot;
        // The item is no longer held, so the reserve record for its use spot is deleted and
        // nothing else happens.
        if (remoteItem == null) {
            FileUtil.deleteDataFile(activity, "reserveitem" + useSpot);
            SnsLibManager.logMessage("checkItem アイテム使用処理 データ取得失敗時 リザーブデータ削除");
            return;
        }

        // Only the first parameter is kept; the others are parsed but unused
        int mTotalHitItem = 0;
        String[] str_array;
        if (remoteItem.types[0] == 1357001 || remoteItem.types[0] == 1357002) {
            str_array = remoteItem.paramString.split(",");
            if (str_array.length != 0) {
                // With "30,1,2" this keeps 30; any remaining field that is not numeric throws
                // NumberFormatException.
                if (str_array.length == 3) {
                    mTotalHitItem = Integer.parseInt(str_array[0]);
                    Integer.parseInt(str_array[1]);
                    Integer.parseInt(str_array[2]);
                } else if (str_array.length <= 3) {
                    SnsLibManager.logMessage("item_param_sから情報取得失敗");
                    mTotalHitItem = 0;
                } else {
                    mTotalHitItem = Integer.parseInt(str_array[0]);
                    Integer.parseInt(str_array[1]);
                    Integer.parseInt(str_array[2]);
                    Integer.parseInt(str_array[3]);
                }
            }
        } else if (remoteItem.types[0] == 1357003) {
            str_array = remoteItem.paramString.split(",");
            if (str_array.length != 0)
                Integer.parseInt(str_array[0]);
        }

        // StatCounters is reused as a plain triple: hitCount holds the type, missCount the id, and
        // totalCount the first parameter. That is the same value getDynamicItemId gives for three
        // or more fields, which lets consumeItem match the triple against the shortcut keys.
        StatCounters reserveItem = new StatCounters();
        reserveItem.hitCount = remoteItem.types[0];
        reserveItem.missCount = remoteItem.id;
        reserveItem.totalCount = mTotalHitItem;

        // One reserve record per use spot; a second use on the same spot overwrites the first.
        FileUtil.writeObjectFile(activity, reserveItem, "reserveitem" + useSpot);
        SnsLibManager.logMessage("checkItem UseShortCutItem アイテム使用処理 リザーブデータ保存");

        // Kept for storeActiveItem, which maps the same spot and genre onto pendingRequests.
        activeSlot = useSpot;
        activeItem = remoteItem;

        // Spot 0 writes useitem0. Spot 1 writes useitem1 for genre 13 or useitem2 for genre 14,
        // and nothing for any other genre. Spot 2 plays the icon animation and writes useitem3.
        // Any other spot writes nothing, but still reaches startItemReserve.
        if (useSpot == 0) {
            useItem(remoteItem, 0);
        } else if (useSpot == 1) {
            if (remoteItem.genre == 13) {
                useItem(remoteItem, 1);
            } else if (remoteItem.genre == 14) {
                useItem(remoteItem, 2);
            }
        } else if (useSpot == 2) {
            // The overlay is added to SnsLibManager's root layout, not to this menu's root, so it
            // is not removed by release.
            effectLayout = new LinearLayout(activity);
            effectLayout.setBackgroundColor(Color.TRANSPARENT);
            effectLayout.setLayoutParams(
                SnsLibManager.instance.buildLayoutParams(300, 400, 220, 380, 0, true));

            effectIcon = new ImageView(activity);
            SnsLibManager.logMessage("UpdateShortCutIcon2 index:" + shortcutItems[index].itemIndex);

            Bitmap sApiImage = null;
            byte[] sData = (byte[]) FileUtil.readObjectFile(activity,
                    "itemicon_" + SnsLibManager.instance.getGameId() + "_" + index);

            if (sData != null) {
                try {
                    sApiImage = SnsLibManager.decodeBitmap(sData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (sApiImage == null) {
                sApiImage = SnsLibManager.instance.loadRemoteBitmap(shortcutItems[index].iconPath);
            }

            // The icon comes from the cache when it decodes, otherwise from the record's iconPath.
            effectIcon.setImageBitmap(sApiImage);

            effectLayout.addView(effectIcon,
                SnsLibManager.instance.buildLayoutParams(192, 192, 0, 50, 0, true));
            SnsLibManager.instance.getRootLayout().addView(effectLayout);

            // After a 1.5-second pause, the icon moves over half a second from (0, 100) to (200,
            // 0) while shrinking to nothing around the pixel point (50, 50). fillAfter keeps it
            // invisible at the end, and effectListener receives the end.
            AnimationSet animSet = new AnimationSet(true);
            animSet.setStartOffset(1500);
            animSet.setDuration(500);
            animSet.setFillAfter(true);
            animSet.setAnimationListener(effectListener);
            animSet.addAnimation(new TranslateAnimation(0.0f, 200.0f, 100.0f, 0.0f));
            animSet.addAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 50.0f, 50.0f));

            effectIcon.startAnimation(animSet);

            useItem(remoteItem, 3);
        }
        // Called for every use that found its item, whatever the spot.
        SnsLibManager.instance.startItemReserve();
    }

    public final void consumeItem() {
        int mTempItemFlag = -1;
        // Every decideitem file is read; the last one found decides the slot. No file, or -1 from
        // findShortcutIndex for the last one, stops the decrement.
        for (int i = 0; i < 4; i++) {
            StatCounters itemReserve = (StatCounters) FileUtil.readObjectFile(activity, "decideitem" + i);
            if (itemReserve != null) {
                mTempItemFlag = findShortcutIndex(itemReserve.hitCount, itemReserve.totalCount, itemReserve.missCount);
            }
        }

        if (mTempItemFlag == -1) {
            SnsLibManager.logMessage("checkItem アイテム個数減算エラー[表示用]");
            return;
        }

        // The matched record is rewritten with its count one lower. The count is not floored, so a
        // record at 0 is saved as -1 and formatCount shows "  -1".
        ShortcutData shortcutItem = (ShortcutData) FileUtil.readObjectFile(activity,
                "shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + mTempItemFlag);
        ShortcutData updatedItem = new ShortcutData();
        updatedItem.itemType = shortcutItem.itemType;
        updatedItem.itemId = shortcutItem.itemId;
        updatedItem.count = shortcutItem.count - 1;
        updatedItem.useSpot = shortcutItem.useSpot;
        updatedItem.checkType = shortcutItem.checkType;
        updatedItem.text = shortcutItem.text;
        updatedItem.limitTime = shortcutItem.limitTime;
        updatedItem.checkValue = shortcutItem.checkValue;
        updatedItem.dynamicItemId = shortcutItem.dynamicItemId;
        updatedItem.itemIndex = shortcutItem.itemIndex;
        updatedItem.iconPath = shortcutItem.iconPath;

        FileUtil.writeObjectFile(activity, updatedItem,
                "shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + mTempItemFlag);

        // The slot is redrawn from the file that was just rewritten.
        updateShortcutIcon(mTempItemFlag);

        SnsLibManager.logMessage("checkItem アイテム個数減算[表示用]");
    }


    /**
     * Creates any missing icon and routes every icon's clicks to overlayClick. ViewGroup.addView
     * throws IllegalStateException for a view that already has a parent, which suits the online
     * icons that the constructor leaves unattached.
     */
    public final void attachSlots() {
        for (int i = 0; i < 4; i++) {
            if (slotIcons[i] == null)
                slotIcons[i] = new ImageView(activity);

            slotIcons[i].setBackgroundDrawable(null);
            slotIcons[i].setOnClickListener(overlayClick);

            if (host != null) {
                host.getRoot().addView(slotIcons[i]);
            }
        }
    }

    // ========================================================================
    // Display updates
    // ========================================================================

    public final void updateNumberDisplay() {
        // Unless getCount() reports exactly 1, all four digits show hyphens.
        if (SnsLibManager.instance.sdkController.getCount() != 1) {
            bigTensDigit.setBackgroundDrawable(
                new BitmapDrawable(AppResId.loadBitmapByName("menu_eve_num_b_hyphen")));
            bigOnesDigit.setBackgroundDrawable(
                new BitmapDrawable(AppResId.loadBitmapByName("menu_eve_num_b_hyphen")));
            smallTensDigit.setBackgroundDrawable(
                new BitmapDrawable(AppResId.loadBitmapByName("menu_eve_num_s_hyphen")));
            smallOnesDigit.setBackgroundDrawable(
                new BitmapDrawable(AppResId.loadBitmapByName("menu_eve_num_s_hyphen")));
            return;
        }
        // Current points are clamped to the maximum, then each value is split into tens and ones.
        // For example, with a maximum of 30 and 45 points the display reads 30 over 30, and 7
        // points reads 07. Values of 100 or more keep only their last two digits (123 shows 23).
        // Negative values would give a negative array index.
        int maxPts = SnsLibManager.instance.sdkController.getMaxPoints();
        int curPts = SnsLibManager.instance.sdkController.getPoints();
        if (curPts > maxPts) {
            curPts = maxPts;
        }
        bigTensDigit.setBackgroundDrawable(
            new BitmapDrawable(AppResId.loadBitmapByName(bigDigitNames[(curPts / 10) % 10])));
        bigOnesDigit.setBackgroundDrawable(
            new BitmapDrawable(AppResId.loadBitmapByName(bigDigitNames[curPts % 10])));
        smallTensDigit.setBackgroundDrawable(
            new BitmapDrawable(AppResId.loadBitmapByName(smallDigitNames[(maxPts / 10) % 10])));
        smallOnesDigit.setBackgroundDrawable(
            new BitmapDrawable(AppResId.loadBitmapByName(smallDigitNames[maxPts % 10])));
    }

    public final void updateButtonState(int activeItemCount) {
        // Nothing changes while the button is held down.
        if (primaryButton.pressed)
            return;
        // A positive count shows the "On" image, locks the colour and removes the colour filter;
        // otherwise the normal image returns and the lock is released.
        if (activeItemCount > 0) {
            primaryButton.setImageBitmap(
                AppResId.loadBitmapByName(SnsLibManager.instance.appResId.icon01On));
            primaryButton.colorLocked = true;
            primaryButton.setColorFilter(null);
        } else {
            primaryButton.setImageBitmap(
                AppResId.loadBitmapByName(SnsLibManager.instance.appResId.icon01));
            primaryButton.colorLocked = false;
        }
    }

    /**
     * Applies or clears the used-item icon of each slot from the reserved item list.
     */
    public final void checkUsedItems(ItemInfo[] items, boolean itemIsAdd) {
    	// One reserved value per spot; zero or less means nothing is reserved, and a positive
    	// value is compared with that spot's item type. The loop runs over items.length entries,
    	// so the reserved array must be at least that long.
    	int[] itemStuff = SnsLibManager.instance.getReservedItems();
        if (itemStuff == null)
            return;

        for (int i = 0, length = items.length; i < length; i++) {
            // With nothing reserved, a drawn spot is cleared and its useitem file deleted. Spot 3
            // is also cleared while the loading display is up, and the loading flag is reset.
            if (itemStuff[i] <= 0) {
                if (usedFlags[i]) {
                    SnsLibManager.logMessage("CheckUsedItem isItemAdd クリア: [" + i + "] ");
                    clearUsedSlot(i);
                    FileUtil.deleteDataFile(activity, "useitem" + i);
                } else if (SnsLibManager.instance.isLoadingShown()) {
                    if (i == 3) {
                        SnsLibManager.logMessage("CheckUsedItem isItemAdd アニメーション終了後 クリア: [" + i + "] ");
                        // The flag is forced on because clearUsedSlot returns early when it is
                        // off.
                        usedFlags[i] = true;
                        SnsLibManager.instance.setLoadingShown(false);
                        clearUsedSlot(i);
                        FileUtil.deleteDataFile(activity, "useitem" + i);
                    }
                }
                continue;
            }

            ItemInfo remoteItem = null;
            // Here the reserved value is positive but the item is missing. applyUsedItem receives
            // null and redraws from whatever useitem file already exists.
            if (items[i] == null) {
                if (itemStuff[i] == 0)
                    continue;

                remoteItem = items[i];
            } else if (itemStuff[i] == items[i].types[0]) {
                if (usedFlags[i])
                    usedFlags[i] = false;

                remoteItem = items[i];
            } else {
                continue;
            }

            applyUsedItem(remoteItem, i, itemIsAdd);
        }
    }

    /**
     * Update UI for a used shortcut item.
     */
    public final void applyUsedItem(ItemInfo item, int itemIndex, boolean itemIsAdd) {
        // A spot already drawn is left alone until clearUsedSlot or checkUsedItems resets its
        // flag.
        if (usedFlags[itemIndex]) {
            return;
        }

        // With an item, its name and image URL are saved to useitem<spot> and the spot's pending
        // request is dropped. With null, the file already on disk is used.
        if (item != null) {
            TextPair textPair = new TextPair();

            textPair.title = item.name;
            textPair.subtitle = item.imageUrl;

            FileUtil.writeObjectFile(activity, textPair, "useitem" + itemIndex);

            SnsLibManager.instance.pendingRequests[itemIndex] = null;
        }

        // For spot 3 during an add, the file is saved but nothing is drawn and the flag stays off,
        // so a later call can still draw it.
        if (itemIndex == 3 && itemIsAdd)
            return;

        // The icon is drawn from the record as read back from disk; if the file is missing, the
        // spot's icon is cleared instead.
        usedItems[itemIndex] = (TextPair) FileUtil.readObjectFile(activity, "useitem" + itemIndex);

        // Online, spots 0 and 1 each draw into their own icon, spot 2 draws into icon 1 unless
        // spot 1 holds it, and spot 3 draws nothing but is still flagged.
        if (SnsLibManager.instance.isOnline()) {
            if (itemIndex >= 0 && itemIndex <= 1) {
            	if (usedItems[itemIndex] != null) {
                    Bitmap sApiImage = SnsLibManager.instance.loadRemoteBitmap(usedItems[itemIndex].subtitle);
                    BitmapDrawable d = new BitmapDrawable(sApiImage);

                    slotIcons[itemIndex].setBackgroundDrawable(d);
                    // Spot 1 claims the second icon, which keeps spot 2 from drawing over it.
                    if (itemIndex == 1)
                        usedSlotType = 1;
                } else {
                    slotIcons[itemIndex].setBackgroundDrawable(null);
                }
            } else if (itemIndex == 2 && usedSlotType != 1) {
                // Slot 2 shares the second icon online
                if (usedItems[itemIndex] != null) {
                    Bitmap sApiImage = SnsLibManager.instance.loadRemoteBitmap(usedItems[itemIndex].subtitle);
                    BitmapDrawable d = new BitmapDrawable(sApiImage);

                    slotIcons[1].setBackgroundDrawable(d);
                    usedSlotType = 2;
                } else {
                    slotIcons[1].setBackgroundDrawable(null);
                }
            }
        } else if (usedItems[itemIndex] != null) {
            // Offline, each spot draws into its own icon.
            Bitmap sApiImage = SnsLibManager.instance.loadRemoteBitmap(usedItems[itemIndex].subtitle);
            BitmapDrawable d = new BitmapDrawable(sApiImage);
            slotIcons[itemIndex].setBackgroundDrawable(d);
        } else {
            slotIcons[itemIndex].setBackgroundDrawable(null);
        }

        usedFlags[itemIndex] = true;
    }

    /**
     * Clear a used item from one of the panels
     */
    public final void clearUsedSlot(int index) {
        // Only a spot drawn by applyUsedItem, or flagged by checkUsedItems, is cleared.
        if (!usedFlags[index])
            return;

        usedItems[index] = null;
        // Online, spot 2 drew into the second icon (usedSlotType 2); the spot that drew it frees it.
        slotIcons[index == 2 && usedSlotType == 2 ? 1 : index].setBackgroundDrawable(null);
        // usedSlotType can only equal 1 or 2 here. Clearing the spot that claimed the second icon
        // frees it, so spot 2 can draw there again.
        if (usedSlotType == index)
            usedSlotType = 0;
        usedFlags[index] = false;
    }

    public final RelativeLayout getLayout() {
        return root;
    }

    public final void clearEventButtonListener() {
        eventButton.clickListener = null;
    }

    /**
     * Slides the open panel out and disables the expand button.
     */
    public final void closePanel() {
        // The expand button is disabled before the open panel is checked, so it ends up disabled
        // even when no panel is open.
        expandButton.applyEnabled(false);
        View panel;
        // pendingAction picks the panel to slide out; with 0 nothing animates and the method
        // returns.
        if (pendingAction == 1) {
            panel = slotPanel;
        } else if (pendingAction == 2) {
            panel = slotHolder;
        } else {
            return;
        }
        panel.startAnimation(slideOut);
        pendingAction = 0;
    }

    /**
     * Back to the first state, with both panels closed; the slide-out that follows hides the
     * open one.
     */
    public final void updateDividerVisibility() {
        // Only the open-panel state is reset; no view is touched.
        pendingAction = 0;
    }

    // ========================================================================
    // Item use logic
    // ========================================================================

    public final void storeActiveItem() {
        // Nothing happens until useShortcutItem has set both values. They are not cleared
        // afterwards, so a later call writes the same item again.
        if (activeItem == null || activeSlot == -1)
            return;

        // Spot 0 and spot 1 map onto the same request slots as in useShortcutItem; spot 2 writes
        // no request.
        if (activeSlot == 0)
            SnsLibManager.instance.pendingRequests[0] = activeItem;
        if (activeSlot == 1) {
            if (activeItem.genre == 13)
                SnsLibManager.instance.pendingRequests[1] = activeItem;
            else if (activeItem.genre == 14)
                SnsLibManager.instance.pendingRequests[2] = activeItem;
        }
    }

    public final void startDrawing() {
        // Only checks that SnsLibManager.instance exists, throwing NullPointerException if it does
        // not.
        Objects.requireNonNull(SnsLibManager.instance);
    }

    /**
     * True exactly when findShortcutIndex would return a slot for the same keys.
     */
    public final boolean hasShortcut(int itemType, int dynamicItemId, int itemId) {
        for (int i = 0; i < shortcutItems.length; i++) {
            if (shortcutItems[i] != null &&
                shortcutItems[i].itemType == itemType &&
                shortcutItems[i].dynamicItemId == dynamicItemId &&
                shortcutItems[i].itemId == itemId) {
                    return true;
            }
        }
        return false;
    }

    /**
     * @return array index of the matching shortcut, or -1
     */
    public final int findShortcutIndex(int itemType, int dynamicItemId, int itemId) {
        // Searches the copies in memory, not the files, so the result reflects the last reload;
        // the lowest matching slot wins.
        for (int i = 0; i < shortcutItems.length; i++) {
            if (shortcutItems[i] != null &&
                    shortcutItems[i].itemType == itemType &&
                    shortcutItems[i].dynamicItemId == dynamicItemId &&
                    shortcutItems[i].itemId == itemId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Set the enabled state of the menu.
     *
     * @param modeEnabled true = enabled, false = disabled
     */
    public final void setActive(boolean modeEnabled) {
        this.enabled = modeEnabled;
    }

    /**
     * Clears the pending flag.
     */
    public final void clearPending() {
        pending = false;
    }

    /**
     * Set the enabled state of buttons.
     *
     * @param isEnabled true = enabled, false = disabled
     */
    public final void setButtonsEnabled(boolean isEnabled) {
        Objects.requireNonNull(SnsLibManager.instance);
        // Same as calling applyEnabled(isEnabled) on primaryButton directly.
        if (isEnabled) {
            primaryButton.applyEnabled(true);
        } else {
            primaryButton.applyEnabled(false);
        }
        secondaryButton.applyEnabled(isEnabled);
        thirdButton.applyEnabled(isEnabled);
        fourthButton.applyEnabled(isEnabled);
        fifthButton.applyEnabled(isEnabled);

        // The event button can be enabled only while slotHolder is the open panel; otherwise it is
        // forced off.
        if (pendingAction != 2) {
            eventButton.applyEnabled(false);
        } else {
            eventButton.applyEnabled(isEnabled);
        }

        // Online, an empty slot follows isEnabled. An occupied slot follows it only when
        // isCodeAllowed accepts the record's type, check type, check value and limit time, or when
        // limitTime is -1, which skips that check; otherwise the slot stays disabled.
        if (SnsLibManager.instance.isOnline()) {
            for (int i = 0; i < slots.length; i++) {
                if (shortcutItems[i] == null) {
                    slots[i].applyEnabled(isEnabled);
                } else {
                    if (SnsLibManager.instance.isCodeAllowed(
                            shortcutItems[i].itemType,
                            shortcutItems[i].checkType,
                            shortcutItems[i].checkValue,
                            shortcutItems[i].limitTime)
                    || shortcutItems[i].limitTime == -1L) {
                        slots[i].applyEnabled(isEnabled);
                    } else {
                        slots[i].applyEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Clears the text and any running slide, and resets messagePending so tryShowMessage can poll
     * again.
     */
    public final void stop() {
        message = "";
        messageText.clearAnimation();
        messageText.setText(message);
        messagePending = false;
    }

    /**
     * Saves the item's name and image URL for the spot and drops that spot's pending request. The
     * spot must index pendingRequests; useShortcutItem passes 0 to 3.
     */
    public final void useItem(ItemInfo item, int spot) {
    	TextPair textPair = new TextPair();

        int itemType = item.types[0];

        textPair.title = item.name;
        textPair.subtitle = item.imageUrl;

        FileUtil.writeObjectFile(activity, textPair, "useitem" + spot);

        SnsLibManager.instance.pendingRequests[spot] = null;
    }

    /**
     * Called on the game thread when auto play ends. The button follows the game's auto state,
     * which the refresh posted by updateLamps reads on the UI thread.
     */
    public final void setAuto(boolean on) {
        SnsLibManager.instance.updateLamps();
    }

    /**
     * Must be called before attachSlots for the online icons to reach the screen.
     */
    public final void setHost(SegmentDisplay host) {
        this.host = host;
    }

    /**
     * Get the shortcut text for a given slot
     */
    public final String getShortcutText(int slotIndex) {
        // An empty slot gives an empty string rather than null.
        if (shortcutItems[slotIndex] == null)
            return "";

        return shortcutItems[slotIndex].text;
    }

    /**
     * Show message if not already pending
     */
    public final boolean tryShowMessage() {
        // Polls only while no message is pending and the text is visible. It returns true whenever
        // polling was allowed, even if no notice came back, and false otherwise.
        if ((!messagePending) && messageText.getVisibility() == View.VISIBLE) {
            TimedNotice notice = SnsLibManager.instance.sdkController.pollNotice();
            if (notice != null) {
                message = notice.message;
                messageText.setText(message);
                messageText.startAnimation(showAnim);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the same overlay and animation as useShortcutItem spot 2, taking the icon from the
     * first entry's imageUrl. entries must be non-empty and start with an ItemInfo, or the get or
     * the cast throws. effectLayout is replaced with the new overlay.
     */
    public final void showItemEffect(ImageItem result) {
        effectLayout = new LinearLayout(activity);
        effectLayout.setBackgroundColor(Color.TRANSPARENT);
        effectLayout.setLayoutParams(
                SnsLibManager.instance.buildLayoutParams(300, 400, 220, 380, 0, true));

        effectIcon = new ImageView(activity);
        effectIcon.setImageBitmap(SnsLibManager.instance.loadRemoteBitmap(((ItemInfo) result.entries.get(0)).imageUrl));

        effectLayout.addView(effectIcon,
                SnsLibManager.instance.buildLayoutParams(192, 192, 0, 50, 0, true));
        // The overlay goes into SnsLibManager's root layout, where rebuildShortcuts removes it
        // through effectLayout.
        SnsLibManager.instance.getRootLayout().addView(effectLayout);

        // Same timing as before: a 1.5-second pause, then half a second of moving from (0, 100) to
        // (200, 0) while shrinking to nothing, reported to effectListener.
        AnimationSet animSet = new AnimationSet(true);
        animSet.setStartOffset(1500);
        animSet.setDuration(500);
        animSet.setFillAfter(true);
        animSet.setAnimationListener(effectListener);
        animSet.addAnimation(new TranslateAnimation(0.0f, 200.0f, 100.0f, 0.0f));
        animSet.addAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 50.0f, 50.0f));

        effectIcon.startAnimation(animSet);
    }
}
