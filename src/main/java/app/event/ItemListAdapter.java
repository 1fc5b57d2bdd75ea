/*
 * Renders a pop-up item list as a RelativeLayout overlay with three parts: a ListView backed by
 * this adapter, four tab buttons down the left side, and a row of action and close buttons. A tab
 * press goes to onClick, which moves the select icon with updateSelectIcon and calls refreshList.
 * refreshList sorts the items from sdkController.getItems() into one cached list per tab by genre
 * and loads the chosen list into the adapter, and getView then draws each row. show attaches the
 * layout to the root layout and plays the open animation; close plays the close animation; hide
 * detaches the layout, releases every cached row and resumes the game. selectedItems holds one
 * chosen row per tab; confirmSelection copies them into SnsLibManager.pendingRequests, and the
 * save methods persist shortcut and use-item records through FileUtil.
 */
package app.event;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import app.battery.ButtonCallback;
import app.dialog.SnsLibManager;
import app.notice.ItemInfo;
import app.resource.AppResId;
import app.resource.ImageItem;
import app.resource.ShortcutData;
import app.resource.TextPair;
import app.storage.FileUtil;
import sys.CustomButton;
import sys.CustomText;

/**
 * ArrayAdapter over ImageItem rows that is also the click listener of the four tab buttons. The
 * listeners built in the constructors receive this instance, so package-private fields such as
 * isOpen, isClosing, selectedItems and the checked sets are open to code outside these methods.
 */
public final class ItemListAdapter extends ArrayAdapter implements android.view.View.OnClickListener {
    /**
     * Root of the whole overlay; show adds it to the root layout and hide removes it. clearButtons
     * sets it to null.
     */
    RelativeLayout layout = null;
    Activity activity = null;
    int mode;
    private ListView listView = null;

    /**
     * Tab buttons, built in every layout and handled by onClick; their index order 0 to 3 matches
     * selectedItems, slotAnims and the tab numbers.
     */
    ImageButton btnSet = null;
    ImageButton btnSupport = null;
    ImageButton btnFlag = null;
    ImageButton btnExtend = null;
    /**
     * CustomButtons take their handler through the clickListener field instead of
     * setOnClickListener; in the plain layout all of them report to useClickHandler, in the
     * registration layouts to registerClickHandler.
     */
    CustomButton btnSetUse = null;
    CustomButton btnClose = null;
    CustomButton btnSupportUse = null;
    private ImageView selectIcon = null;
    /**
     * hide is the only method here that writes isOpen, and it only sets it to false; show and
     * close read both flags, and none of these methods sets either flag to true.
     */
    boolean isOpen = false;
    boolean isClosing = false;
    /**
     * When false, confirmSelection only hides the list and copies no selection.
     */
    public boolean isRegistered = false;
    Animation openAnim = null;
    Animation closeAnim = null;
    private AlphaAnimation blinkAnim = null;
    /**
     * One animation per tab button, indexed like selectedItems. Each is a separate instance loaded
     * from the close-dialog resource, so the four buttons can animate at the same time.
     */
    Animation[] slotAnims = new Animation[4];
    /**
     * Stays -1 until the first refreshList, which clamps negative tabs to 0; onClick compares
     * against it to ignore a press on the tab already shown.
     */
    int currentTab;
    /**
     * One chosen row per tab: 0 for btnSet, 1 for btnSupport, 2 for btnFlag, 3 for btnExtend. Null
     * means nothing is chosen for that tab; hide, startSlotAnimation and stopOtherAnimations reset
     * entries to null.
     */
    ImageItem[] selectedItems = new ImageItem[4];
    /**
     * Per-tab row caches. refreshList fills a tab's list only while it is empty, so each list is
     * built once per opening and reused on later tab switches until hide releases and clears all
     * four.
     */
    private ArrayList tabItems0 = new ArrayList(20);
    private ArrayList tabItems1 = new ArrayList(20);
    private ArrayList tabItems2 = new ArrayList(50);
    private ArrayList tabItems3 = new ArrayList(20);
    /**
     * Adapter positions whose rows show the select mark in getView, one set per tab, cleared in
     * hide. The constructor capacities are only hints and do not limit the size.
     */
    HashSet checkedSet0 = new HashSet(20);
    HashSet checkedSet1 = new HashSet(20);
    HashSet checkedSet2 = new HashSet(80);
    HashSet checkedSet3 = new HashSet(20);
    boolean pendingFlag;
    CustomButton btnRegisterUse = null;
    CustomButton btnRegisterSet = null;
    /**
     * Set to 1 for layoutType 1 and 2 and to 0 otherwise; getView uses it to choose between the
     * already-registered check and the usability check.
     */
    private int isRegisteredMode;
    private ButtonCallback useClickHandler;
    private ButtonCallback registerClickHandler;
    private AdapterView.OnItemClickListener itemClickListener;
    private Animation.AnimationListener animListener;
    /**
     * Resource ids resolved by name in the constructors; getIdentifier returns 0 for a missing
     * name, and loading an animation or inflating a layout with 0 then fails.
     */
    int openAnimRes;
    private int closeAnimRes;
    private int rowLayoutRes;
    private int listBackId;
    private int selectId;
    private int iconId;
    private int numTextId;
    private int itemTextId;

    /**
     * Builds the full overlay in this order: resolve resources by name, create the layout and
     * list, pick the background and buttons by layoutType, then load the animations. Any
     * layoutType other than 1 or 2 gets the plain background and addButtons.
     */
    public ItemListAdapter(Activity activity, int layoutType, int mode) {
        super(activity, 0);
        this.currentTab = -1;
        this.mode = 0;
        this.pendingFlag = false;
        // The handlers are created before any view because addButtons and addRegisteredButtons,
        // called below, wire the buttons to them.
        this.useClickHandler = new ActionClickListener(this, 1);

        this.registerClickHandler = new ClickHandler(this, 1);

        this.itemClickListener = new SlotClickListener(this);

        this.animListener = new AnimationStateListener(this, 1);

        this.pendingFlag = false;
        this.activity = activity;
        this.mode = mode;
        // Ids are looked up by name at run time in the app's own package, so renaming a resource
        // breaks these lookups without any compile error.
        this.openAnimRes = this.activity.getResources().getIdentifier("open_dialog", "anim", this.activity.getPackageName());
        this.closeAnimRes = this.activity.getResources().getIdentifier("close_dialog", "anim", this.activity.getPackageName());
        this.rowLayoutRes = this.activity.getResources().getIdentifier("itemlist_row", "layout", this.activity.getPackageName());
        this.listBackId = this.activity.getResources().getIdentifier("listback", "id", this.activity.getPackageName());
        this.selectId = this.activity.getResources().getIdentifier("select", "id", this.activity.getPackageName());
        this.iconId = this.activity.getResources().getIdentifier("icon", "id", this.activity.getPackageName());
        this.numTextId = this.activity.getResources().getIdentifier("numtext", "id", this.activity.getPackageName());
        this.itemTextId = this.activity.getResources().getIdentifier("itemtext", "id", this.activity.getPackageName());
        this.layout = new RelativeLayout(this.activity);
        this.layout.setLayoutParams(SnsLibManager.instance.buildLayoutParams(640, 960, 0, 6, 0, true));
        // Starts invisible; show does not change visibility itself, and hide sets it to GONE.
        this.layout.setVisibility(View.INVISIBLE);
        this.listView = new ListView(this.activity);
        this.listView.setVerticalFadingEdgeEnabled(false);
        // The list is bound to this adapter, so clear, add and notifyDataSetChanged in refreshList
        // update it directly.
        this.listView.setAdapter(this);
        this.listView.setOnItemClickListener(this.itemClickListener);
        // The list gets the same placement in both constructors; its 457 width is the same value
        // getView passes when scaling the row backgrounds.
        this.layout.addView(this.listView, SnsLibManager.instance.buildLayoutParams(457, 600, 159, 214, 0, true));
        // 1 and 2 use the registration layout; 2 leaves out the equip button
        if (layoutType == 1) {
            this.layout.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("itm_waku_0_reg")));
            addRegisteredButtons(true);
            this.isRegisteredMode = 1;
        } else if (layoutType == 2) {
            this.layout.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("itm_waku_0_reg")));
            addRegisteredButtons(false);
            this.isRegisteredMode = 1;
        } else {
            this.layout.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("itm_waku_0")));
            this.isRegisteredMode = 0;
            addButtons();
        }
        // The same listener is attached to the open and close animations and to all four slot
        // animations.
        this.openAnim = AnimationUtils.loadAnimation(this.activity, this.openAnimRes);
        this.openAnim.setAnimationListener(this.animListener);
        this.closeAnim = AnimationUtils.loadAnimation(this.activity, this.closeAnimRes);
        this.closeAnim.setAnimationListener(this.animListener);
        for (int i = 0; i < this.slotAnims.length; i++) {
            this.slotAnims[i] = AnimationUtils.loadAnimation(this.activity, this.closeAnimRes);
            this.slotAnims[i].setAnimationListener(this.animListener);
        }
        // Fades from full to no opacity over 750 ms; repeat mode 2 is Animation.REVERSE and count
        // -1 is Animation.INFINITE, so once started it pulses until cleared.
        this.blinkAnim = new AlphaAnimation(1.0f, 0.0f);
        this.blinkAnim.setDuration(750L);
        this.blinkAnim.setRepeatMode(2);
        this.blinkAnim.setRepeatCount(-1);
    }

    /**
     * Builds the non-registration button set: four tab buttons that report to onClick, plus OK,
     * shop and close buttons. The tab buttons share x 44 and step down by 140 (y 250, 390, 530,
     * 670), which matches the select icon positions in updateSelectIcon.
     */
    private void addButtons() {
        this.btnSet = new ImageButton(this.activity);
        this.btnSet.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_set")));
        this.btnSet.setOnClickListener(this);
        this.btnSupport = new ImageButton(this.activity);
        this.btnSupport.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_support")));
        this.btnSupport.setOnClickListener(this);
        this.btnFlag = new ImageButton(this.activity);
        this.btnFlag.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_flag")));
        this.btnFlag.setOnClickListener(this);
        this.btnExtend = new ImageButton(this.activity);
        this.btnExtend.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_extend")));
        this.btnExtend.setOnClickListener(this);
        // Bitmap names for these two buttons come from SnsLibManager.appResId, not from fixed
        // strings.
        this.btnSetUse = new CustomButton(this.activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.itemOkButton), true);
        this.btnSetUse.clickListener = this.useClickHandler;
        this.btnSupportUse = new CustomButton(this.activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.itemShopButton), true);
        this.btnSupportUse.clickListener = this.useClickHandler;
        this.btnClose = new CustomButton(this.activity, AppResId.loadBitmapByName("btn_itm_close_0"), false);
        this.btnClose.clickListener = this.useClickHandler;
        this.btnClose.clearPressedColor();
        // The select icon is created here but is only added to the layout by updateSelectIcon.
        this.selectIcon = new ImageView(this.activity);
        this.selectIcon.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("itm_select_00")));
        this.layout.addView(this.btnSet, SnsLibManager.instance.buildLayoutParams(96, 96, 44, 250, 0, true));
        this.layout.addView(this.btnSupport, SnsLibManager.instance.buildLayoutParams(96, 96, 44, 390, 0, true));
        this.layout.addView(this.btnFlag, SnsLibManager.instance.buildLayoutParams(96, 96, 44, 530, 0, true));
        this.layout.addView(this.btnExtend, SnsLibManager.instance.buildLayoutParams(96, 96, 44, 670, 0, true));
        this.layout.addView(this.btnSetUse, SnsLibManager.instance.buildLayoutParams(184, 68, 88, 840, 0, true));
        this.layout.addView(this.btnSupportUse, SnsLibManager.instance.buildLayoutParams(184, 68, 368, 840, 0, true));
        this.layout.addView(this.btnClose, SnsLibManager.instance.buildLayoutParams(84, 83, 553, 152, 0, true));
    }

    /**
     * Places the same tab buttons as addButtons, but the bottom row holds the register buttons.
     * When showEquipButton is false, btnRegisterUse stays null and is never added, so any code
     * that uses it has to check for null.
     */
    private void addRegisteredButtons(boolean showEquipButton) {
        this.btnSet = new ImageButton(this.activity);
        this.btnSet.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_set")));
        this.btnSet.setOnClickListener(this);
        this.btnSupport = new ImageButton(this.activity);
        this.btnSupport.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_support")));
        this.btnSupport.setOnClickListener(this);
        this.btnFlag = new ImageButton(this.activity);
        this.btnFlag.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_flag")));
        this.btnFlag.setOnClickListener(this);
        this.btnExtend = new ImageButton(this.activity);
        this.btnExtend.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_extend")));
        this.btnExtend.setOnClickListener(this);
        this.btnRegisterSet = new CustomButton(this.activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.regButton), true);
        this.btnRegisterSet.clickListener = this.registerClickHandler;
        if (showEquipButton) {
            this.btnRegisterUse = new CustomButton(this.activity, AppResId.loadBitmapByName(SnsLibManager.instance.appResId.rmButton), true);
            this.btnRegisterUse.clickListener = this.registerClickHandler;
        }
        this.btnClose = new CustomButton(this.activity, AppResId.loadBitmapByName("btn_itm_close_0"), false);
        this.btnClose.clickListener = this.registerClickHandler;
        this.btnClose.clearPressedColor();
        this.selectIcon = new ImageView(this.activity);
        this.selectIcon.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("itm_select_00")));
        this.layout.addView(this.btnSet, SnsLibManager.instance.buildLayoutParams(96, 96, 44, 250, 0, true));
        this.layout.addView(this.btnSupport, SnsLibManager.instance.buildLayoutParams(96, 96, 44, 390, 0, true));
        this.layout.addView(this.btnFlag, SnsLibManager.instance.buildLayoutParams(96, 96, 44, 530, 0, true));
        this.layout.addView(this.btnExtend, SnsLibManager.instance.buildLayoutParams(96, 96, 44, 670, 0, true));
        this.layout.addView(this.btnRegisterSet, SnsLibManager.instance.buildLayoutParams(184, 68, 88, 840, 0, true));
        if (showEquipButton) {
            this.layout.addView(this.btnRegisterUse, SnsLibManager.instance.buildLayoutParams(184, 68, 368, 840, 0, true));
        }
        this.layout.addView(this.btnClose, SnsLibManager.instance.buildLayoutParams(84, 83, 553, 152, 0, true));
    }

    /**
     * Clears the adapter, records the tab, builds that tab's cache from getItems() when the cache
     * is empty, then adds the cache to the adapter. A negative tab becomes 0; a tab above 3 sets
     * currentTab but leaves the list empty.
     */
    final void refreshList(int tab) {
        ItemInfo[] items = null;
        if (tab < 0) {
            tab = 0;
        }
        // Clearing first means rows from the previous tab never stay on screen, even when nothing
        // is added below.
        clear();
        notifyDataSetChanged();
        this.currentTab = tab;
        items = SnsLibManager.instance.sdkController.getItems();
        // Each clause is true for every tab but one, so the condition reduces to: getItems()
        // returned non-null and the current tab's cache is empty. On a second visit before hide,
        // getItems() is still called but its result is ignored and the cached rows are reused.
        if (items != null && ((this.currentTab != 0 || this.tabItems0.isEmpty()) && ((this.currentTab != 1 || this.tabItems1.isEmpty()) && ((this.currentTab != 2 || this.tabItems2.isEmpty()) && (this.currentTab != 3 || this.tabItems3.isEmpty()))))) {
            // prevKind is updated for every item, including items of other tabs, so a divider row
            // is added whenever the genre differs from the array item just before it. Example on
            // tab 2: genres 10, 10, 13, 10 give divider, row, row, divider, row. Because prevKind
            // starts at 0, a first array item with a genre from 10 to 14 always gets a divider.
            int prevKind = 0;
            for (int idx = 0; idx < items.length; idx++) {
                // Genres 10 to 12 go to tab 2, 13 and 14 to tab 1, 15 to tab 3 and 16 to tab 0;
                // any other genre is dropped. Only genres 10 to 14 get divider rows, and only
                // genre 12 is grouped.
                int kind = items[idx].genre;
                switch (kind) {
                    case 10:
                        if (this.currentTab != 2) {
                            break;
                        } else {
                            if (prevKind != kind) {
                                this.tabItems2.add(new ImageItem(AppResId.loadBitmapByName("itm_waku_2")));
                            }
                            // The row keeps the item's position in the getItems() array.
                            this.tabItems2.add(new ImageItem(items[idx], idx));
                            break;
                        }
                    case 11:
                        if (this.currentTab != 2) {
                            break;
                        } else {
                            if (prevKind != kind) {
                                this.tabItems2.add(new ImageItem(AppResId.loadBitmapByName("itm_waku_3")));
                            }
                            this.tabItems2.add(new ImageItem(items[idx], idx));
                            break;
                        }
                    case 12:
                        if (this.currentTab != 2) {
                            break;
                        } else {
                            if (prevKind != kind) {
                                this.tabItems2.add(new ImageItem(AppResId.loadBitmapByName("itm_waku_4")));
                            }
                            // items of the same slot are stacked on one row with a count label
                            boolean found = false;
                            // The search covers every row already in tabItems2, including dividers
                            // and genre 10 and 11 rows, and stops at the first row whose slot
                            // equals this item's viewGroup.
                            int j = 0;
                            while (true) {
                                if (j >= this.tabItems2.size()) {
                                    break;
                                } else if (((ImageItem) this.tabItems2.get(j)).slot != items[idx].viewGroup) {
                                    j++;
                                } else {
                                    ImageItem grouped = (ImageItem) this.tabItems2.get(j);
                                    grouped.entries.add(items[idx]);
                                    // index serves as the group's running quantity total; each
                                    // joining item adds its quantity to the value the first row
                                    // was built with.
                                    grouped.index += items[idx].quantity;
                                    // The label is padded to two digits and capped at 99: a total
                                    // of 7 shows x07, 42 shows x42, and 123 shows x99. The three
                                    // leading newlines put it on the fourth line, the last one
                                    // countText shows under its 4-line limit in getView.
                                    if (grouped.index < 10) {
                                        grouped.text = "\n\n\nx0" + grouped.index;
                                    } else if (grouped.index > 99) {
                                        grouped.text = "\n\n\nx99";
                                    } else {
                                        grouped.text = "\n\n\nx" + grouped.index;
                                    }
                                    found = true;
                                    break;
                                }
                            }
                            // With no match, the item starts a new row, and later items with the
                            // same viewGroup join that row.
                            if (!found) {
                                this.tabItems2.add(new ImageItem(items[idx], idx));
                                break;
                            }
                        }
                        break;
                    case 13:
                        if (this.currentTab != 1) {
                            break;
                        } else {
                            if (prevKind != kind) {
                                this.tabItems1.add(new ImageItem(AppResId.loadBitmapByName("itm_waku_5")));
                            }
                            this.tabItems1.add(new ImageItem(items[idx], idx));
                            break;
                        }
                    case 14:
                        if (this.currentTab != 1) {
                            break;
                        } else {
                            if (prevKind != kind) {
                                this.tabItems1.add(new ImageItem(AppResId.loadBitmapByName("itm_waku_6")));
                            }
                            this.tabItems1.add(new ImageItem(items[idx], idx));
                            break;
                        }
                    case 15:
                        if (this.currentTab != 3) {
                            break;
                        } else {
                            this.tabItems3.add(new ImageItem(items[idx], idx));
                            break;
                        }
                    case 16:
                        if (this.currentTab != 0) {
                            break;
                        } else {
                            this.tabItems0.add(new ImageItem(items[idx], idx));
                            break;
                        }
                }
                prevKind = kind;
            }
        }
        // notifyDataSetChanged is called after each row is added, so the list is notified once per
        // row rather than once at the end.
        switch (tab) {
            case 0:
                for (int i = 0; i < this.tabItems0.size(); i++) {
                    add(this.tabItems0.get(i));
                    notifyDataSetChanged();
                }
                break;
            case 1:
                for (int i2 = 0; i2 < this.tabItems1.size(); i2++) {
                    add((ImageItem) this.tabItems1.get(i2));
                    notifyDataSetChanged();
                }
                break;
            case 2:
                for (int i3 = 0; i3 < this.tabItems2.size(); i3++) {
                    add((ImageItem) this.tabItems2.get(i3));
                    notifyDataSetChanged();
                }
                break;
            case 3:
                for (int i4 = 0; i4 < this.tabItems3.size(); i4++) {
                    add((ImageItem) this.tabItems3.get(i4));
                    notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Runs only when the list is neither open nor closing. It adds the layout to the root layout
     * and starts openAnim, but sets neither flag itself.
     */
    public final void show() {
        if (!this.isOpen && !this.isClosing) {
            SnsLibManager.instance.getMachineId();
            SnsLibManager.instance.getRootLayout().addView(this.layout);
            this.layout.startAnimation(this.openAnim);
        }
    }

    /**
     * Does nothing unless isOpen. Otherwise it resets the tab button images, drops all selections,
     * detaches the layout, releases and clears every tab cache and checked set so the next
     * refreshList rebuilds from getItems(), stops the select icon animation and resumes the game.
     */
    public final void hide() {
        if (this.isOpen) {
            this.layout.setVisibility(View.GONE);
            this.isOpen = false;
            // Each tab button gets its base image back here, whatever image it showed while the
            // list was open.
            this.btnSet.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_set")));
            this.btnSupport.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_support")));
            this.btnFlag.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_flag")));
            this.btnExtend.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_extend")));
            this.selectedItems[0] = null;
            this.selectedItems[1] = null;
            this.selectedItems[2] = null;
            this.selectedItems[3] = null;
            SnsLibManager.instance.getRootLayout().removeView(this.layout);
            // release is called on each row before its list is cleared; the emptied cache makes
            // the next refreshList rebuild that tab.
            for (int i = 0; i < this.tabItems0.size(); i++) {
                ((ImageItem) this.tabItems0.get(i)).release();
            }
            this.tabItems0.clear();
            this.checkedSet0.clear();
            for (int i2 = 0; i2 < this.tabItems1.size(); i2++) {
                ((ImageItem) this.tabItems1.get(i2)).release();
            }
            this.tabItems1.clear();
            this.checkedSet1.clear();
            for (int i3 = 0; i3 < this.tabItems2.size(); i3++) {
                ((ImageItem) this.tabItems2.get(i3)).release();
            }
            this.tabItems2.clear();
            this.checkedSet2.clear();
            for (int i4 = 0; i4 < this.tabItems3.size(); i4++) {
                ((ImageItem) this.tabItems3.get(i4)).release();
            }
            this.tabItems3.clear();
            this.checkedSet3.clear();
            this.selectIcon.clearAnimation();
            // The game is resumed only after the overlay has been torn down.
            SnsLibManager.instance.playing = true;
            SnsLibManager.instance.onGameResume();
        }
    }

    /**
     * Deletes the stored shortcut record for slotIndex, then calls setViewState with the same
     * number. The file name is shortcutitem_, the game id, an underscore and slotIndex; for
     * example, with game id 5 and slot 2 it is shortcutitem_5_2.
     */
    public final void openShortcut(int slotIndex) {
        StringBuilder key = new StringBuilder("shortcutitem_");
        FileUtil.deleteDataFile(this.activity, key.append(SnsLibManager.instance.getGameId()).append("_").append(slotIndex).toString());
        SnsLibManager.instance.setViewState(slotIndex);
    }

    /**
     * Persists a shortcut for number operation in two files: a ShortcutData built from item and
     * the row slot, then the item's icon fetched from imageUrl. When item is null nothing is
     * written, but setViewState(operation) still runs. When item is non-null, slot must be
     * non-null and item.types must have at least one entry.
     */
    public final void saveItemShortcut(ItemInfo item, int operation, int category, ImageItem slot) {
        if (item != null) {
            ShortcutData shortcutData = new ShortcutData();
            // Only the first entry of types is kept.
            shortcutData.itemType = item.types[0];
            shortcutData.itemId = item.id;
            shortcutData.count = item.quantity;
            shortcutData.useSpot = category;
            shortcutData.checkType = item.genre;
            shortcutData.text = item.name;
            // These four fields come from the list row, not from the ItemInfo.
            shortcutData.limitTime = slot.flags;
            shortcutData.dynamicItemId = slot.rateA;
            shortcutData.checkValue = slot.amount;
            shortcutData.itemIndex = slot.position;
            shortcutData.iconPath = item.imageUrl;
            StringBuilder key = new StringBuilder("shortcutitem_");
            // This key is the same one openShortcut deletes, so a later openShortcut with the same
            // number removes this record.
            FileUtil.writeObjectFile(this.activity, shortcutData, key.append(SnsLibManager.instance.getGameId()).append("_").append(operation).toString());
            Bitmap bmp = SnsLibManager.instance.loadRemoteBitmap(item.imageUrl);
            // Any exception while fetching, encoding or writing the icon is caught. A failure
            // message is logged, the icon file under the same key is deleted so no partial icon
            // remains, and the shortcut record written above is kept.
            try {
                StringBuilder key2 = new StringBuilder("itemicon_");
                FileUtil.writeObjectFile(this.activity, SnsLibManager.encodeBitmap(bmp), key2.append(SnsLibManager.instance.getGameId()).append("_").append(operation).toString());
            } catch (Exception e) {
                SnsLibManager.logMessage("アイコンセーブ失敗");
                StringBuilder key3 = new StringBuilder("itemicon_");
                FileUtil.deleteDataFile(this.activity, key3.append(SnsLibManager.instance.getGameId()).append("_").append(operation).toString());
                e.printStackTrace();
            }
        }
        SnsLibManager.instance.setViewState(operation);
    }

    /**
     * Writes the same record under the same key as saveItemShortcut but fetches and stores no
     * icon, so an icon file already saved for operation stays as it was.
     */
    public final void saveItemOnly(ItemInfo item, int operation, int category, ImageItem slot) {
        if (item != null) {
            ShortcutData shortcutData = new ShortcutData();
            shortcutData.itemType = item.types[0];
            shortcutData.itemId = item.id;
            shortcutData.count = item.quantity;
            shortcutData.useSpot = category;
            shortcutData.checkType = item.genre;
            shortcutData.text = item.name;
            shortcutData.limitTime = slot.flags;
            shortcutData.dynamicItemId = slot.rateA;
            shortcutData.checkValue = slot.amount;
            shortcutData.itemIndex = slot.position;
            shortcutData.iconPath = item.imageUrl;
            StringBuilder key = new StringBuilder("shortcutitem_");
            FileUtil.writeObjectFile(this.activity, shortcutData, key.append(SnsLibManager.instance.getGameId()).append("_").append(operation).toString());
        }
        SnsLibManager.instance.setViewState(operation);
    }

    /**
     * Moves the 120-square select icon onto the button for tab. Each y is 12 less than the
     * button's y, and x 31 is 13 less than 44, so the 120 icon surrounds the 96 button; for tab 1
     * the icon sits at y 378 around the button at 390. Any other tab value leaves the icon where
     * it is.
     */
    final void updateSelectIcon(int tab) {
        switch (tab) {
            case 0:
                // A view can have only one parent, and addView on a view that already has one
                // throws IllegalStateException, so the icon is removed before it is added again.
                this.layout.removeView(this.selectIcon);
                this.layout.addView(this.selectIcon, SnsLibManager.instance.buildLayoutParams(120, 120, 31, 238, 0, true));
                return;
            case 1:
                this.layout.removeView(this.selectIcon);
                this.layout.addView(this.selectIcon, SnsLibManager.instance.buildLayoutParams(120, 120, 31, 378, 0, true));
                return;
            case 2:
                this.layout.removeView(this.selectIcon);
                this.layout.addView(this.selectIcon, SnsLibManager.instance.buildLayoutParams(120, 120, 31, 518, 0, true));
                return;
            case 3:
                this.layout.removeView(this.selectIcon);
                this.layout.addView(this.selectIcon, SnsLibManager.instance.buildLayoutParams(120, 120, 31, 658, 0, true));
                return;
            default:
                return;
        }
    }

    /**
     * Starts the close animation only when the list is open and not already closing, but always
     * resets listMode and shortcutSlot to 0, even on a closed list.
     */
    public final void close() {
        if (this.isOpen && !this.isClosing) {
            this.layout.startAnimation(this.closeAnim);
        }
        SnsLibManager.instance.listMode = 0;
        SnsLibManager.instance.shortcutSlot = 0;
    }

    /**
     * Clears the selection of every tab except tab and plays that slot's animation on its button;
     * tabs with no selection are skipped. Example: with selections in 0 and 2 and tab 2, only slot
     * 0 is cleared and only btnSet animates.
     */
    public final void stopOtherAnimations(int tab) {
        if (tab != 0 && this.selectedItems[0] != null) {
            this.btnSet.startAnimation(this.slotAnims[0]);
            this.selectedItems[0] = null;
        }
        if (tab != 1 && this.selectedItems[1] != null) {
            this.btnSupport.startAnimation(this.slotAnims[1]);
            this.selectedItems[1] = null;
        }
        if (tab != 2 && this.selectedItems[2] != null) {
            this.btnFlag.startAnimation(this.slotAnims[2]);
            this.selectedItems[2] = null;
        }
        if (tab != 3 && this.selectedItems[3] != null) {
            this.btnExtend.startAnimation(this.slotAnims[3]);
            this.selectedItems[3] = null;
        }
    }

    /**
     * Clears the selection for slotIndex and plays that slot's animation on its button. The array
     * write comes first, so a slotIndex outside 0 to 3 throws ArrayIndexOutOfBoundsException
     * before the default case is reached.
     */
    public final void startSlotAnimation(int slotIndex) {
        this.selectedItems[slotIndex] = null;
        switch (slotIndex) {
            case 0:
                this.btnSet.startAnimation(this.slotAnims[0]);
                return;
            case 1:
                this.btnSupport.startAnimation(this.slotAnims[1]);
                return;
            case 2:
                this.btnFlag.startAnimation(this.slotAnims[2]);
                return;
            case 3:
                this.btnExtend.startAnimation(this.slotAnims[3]);
                return;
            default:
                return;
        }
    }

    /**
     * Removes every child of the overlay and drops the reference; a second call does nothing.
     * show, hide, close and updateSelectIcon use layout without a null check, so none of them may
     * run after this.
     */
    public final void clearButtons() {
        if (this.layout != null) {
            this.layout.removeAllViews();
            this.layout = null;
        }
    }

    /**
     * Renders one row and reuses convertView through a SlotViewHolder tag, so the findViewById
     * calls and layout scaling run only when a row is first inflated. Rows whose priority is 9000
     * show only their drawable in icon1; other rows show icon, name, count and select mark. Both
     * branches set the visibility of every child because a recycled view may last have shown the
     * other kind of row.
     */
    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        SlotViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params read below are the ones the children
            // have inside the row layout.
            convertView = this.activity.getLayoutInflater().inflate(this.rowLayoutRes, null);
            ImageView icon1 = (ImageView) convertView.findViewById(this.listBackId);
            ImageView icon2 = (ImageView) convertView.findViewById(this.selectId);
            ImageView icon3 = (ImageView) convertView.findViewById(this.iconId);
            CustomText countText = (CustomText) convertView.findViewById(this.numTextId);
            CustomText nameText = (CustomText) convertView.findViewById(this.itemTextId);
            ViewGroup.LayoutParams icon1Params = icon1.getLayoutParams();
            // Each child is scaled from a fixed pair: 457,30 and 457,130 for the two background
            // images, 96,96 for the icon, and 320,130 and 45,130 for the name and count texts.
            SnsLibManager.instance.scaleLayoutParams(icon1Params, 457, 30);
            icon1.setLayoutParams(icon1Params);
            ViewGroup.LayoutParams icon2Params = icon2.getLayoutParams();
            SnsLibManager.instance.scaleLayoutParams(icon2Params, 457, 130);
            icon2.setLayoutParams(icon2Params);
            ViewGroup.LayoutParams icon3Params = icon3.getLayoutParams();
            SnsLibManager.instance.scaleLayoutParams(icon3Params, 96, 96);
            icon3.setLayoutParams(icon3Params);
            ViewGroup.LayoutParams nameTextParams = nameText.getLayoutParams();
            SnsLibManager.instance.scaleLayoutParams(nameTextParams, 320, 130);
            nameText.setLayoutParams(nameTextParams);
            ViewGroup.LayoutParams countTextParams = countText.getLayoutParams();
            SnsLibManager.instance.scaleLayoutParams(countTextParams, 45, 130);
            countText.setLayoutParams(countTextParams);
            holder = new SlotViewHolder();
            holder.icon1 = icon1;
            holder.icon2 = icon2;
            holder.icon3 = icon3;
            holder.countText = countText;
            holder.nameText = nameText;
            convertView.setTag(holder);
        } else {
            holder = (SlotViewHolder) convertView.getTag();
        }
        ImageItem entry = (ImageItem) getItem(index);
        // For image-only rows the row background is removed, the row is marked not enabled, and
        // icon1 shows the row's drawable.
        if (entry.priority == 9000) {
            convertView.setBackgroundDrawable(null);
            entry.enabled = false;
            holder.icon1.setBackgroundDrawable(entry.drawable);
            holder.icon1.setVisibility(View.VISIBLE);
            holder.icon3.setImageDrawable(null);
            holder.nameText.setText(null);
            holder.countText.setText(null);
            holder.icon3.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            holder.icon2.setVisibility(View.GONE);
        } else {
            // A new BitmapDrawable is created each time an item row is bound.
            convertView.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("itm_waku_1")));
            entry.enabled = true;
            holder.icon1.setImageDrawable(null);
            holder.icon1.setVisibility(View.GONE);
            holder.icon3.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
            // icon2 is made visible first, and the switch then hides it unless the current tab's
            // checked set holds this position; with currentTab outside 0 to 3 it stays visible.
            holder.icon2.setVisibility(View.VISIBLE);
            switch (this.currentTab) {
                case 0:
                    // The int position is boxed to Integer for contains, so the sets must hold
                    // Integer values to match.
                    if (this.checkedSet0.contains(index)) {
                        holder.icon2.setVisibility(View.VISIBLE);
                    } else {
                        holder.icon2.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (this.checkedSet1.contains(index)) {
                        holder.icon2.setVisibility(View.VISIBLE);
                    } else {
                        holder.icon2.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (this.checkedSet2.contains(index)) {
                        holder.icon2.setVisibility(View.VISIBLE);
                    } else {
                        holder.icon2.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (this.checkedSet3.contains(index)) {
                        holder.icon2.setVisibility(View.VISIBLE);
                    } else {
                        holder.icon2.setVisibility(View.GONE);
                    }
                    break;
            }
            holder.icon3.setImageBitmap(entry.bitmap);
            // enabled is recomputed on every bind from kind, priority, amount and flags through
            // isCodeAllowed.
            entry.enabled = SnsLibManager.instance.isCodeAllowed(entry.kind, entry.priority, entry.amount, entry.flags);
            // Four lines are allowed so that the grouped count label, which begins with three
            // newlines, lands on the last line.
            holder.countText.setLineLimit(4);
            holder.countText.setText(entry.text);
            holder.nameText.setLineLimit(4);
            // In the registration layouts only hitTest decides the look: a registered row is
            // tinted, captioned as already registered and drawn in a different text color, even if
            // enabled is false. Outside those layouts, a row with enabled false gets the same
            // tint, color and a not-usable caption.
            if (this.isRegisteredMode == 1) {
                if (SnsLibManager.instance.hitTest(entry.kind, entry.rateA, entry.group)) {
                    holder.icon3.setColorFilter(-2013265920);
                    holder.nameText.setText(entry.label + "\n既に登録済みです");
                    holder.nameText.setTextColor(-256);
                } else {
                    holder.icon3.setColorFilter(null);
                    holder.nameText.setText(entry.label + "\n" + entry.detail);
                    holder.nameText.setTextColor(-1);
                }
            } else if (!entry.enabled) {
                holder.icon3.setColorFilter(-2013265920);
                holder.nameText.setText(entry.label + "\n現在は使用できません。");
                holder.nameText.setTextColor(-256);
            } else {
                holder.icon3.setColorFilter(null);
                holder.nameText.setText(entry.label + "\n" + entry.detail);
                holder.nameText.setTextColor(-1);
            }
        }
        return convertView;
    }

    /**
     * When item is non-null, writes a TextPair of its name and imageUrl to a file named useitem
     * followed by operation, for example useitem3, and clears pendingRequests[operation];
     * operation must be a valid index into that array. A null item writes and clears nothing.
     * Unlike the shortcut keys, this file name has no game id.
     */
    public final void saveUseItem(ItemInfo item, int operation) {
        if (item != null) {
            TextPair selection = new TextPair();
            int code = item.types[0];
            selection.title = item.name;
            selection.subtitle = item.imageUrl;
            FileUtil.writeObjectFile(this.activity, selection, "useitem" + operation);
            SnsLibManager.instance.pendingRequests[operation] = null;
        }
    }

    /**
     * Each tab button follows the same steps. If its tab has a selection, the selection is cleared
     * with the slot animation and the banner is turned on. Otherwise a press on the tab already
     * shown returns at once, and a press on any other tab turns the banner off. Then the select
     * icon moves and the tab is refreshed. Example: on tab 2 with no selection, tapping btnFlag
     * does nothing and tapping btnSet shows tab 0.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view == this.btnSet) {
            if (this.selectedItems[0] != null) {
                startSlotAnimation(0);
                SnsLibManager.instance.updateBannerOn();
            } else if (this.currentTab == 0) {
                return;
            } else {
                SnsLibManager.instance.updateBannerOff();
            }
            updateSelectIcon(0);
            refreshList(0);
        }
        if (view == this.btnSupport) {
            if (this.selectedItems[1] != null) {
                startSlotAnimation(1);
                SnsLibManager.instance.updateBannerOn();
            } else if (this.currentTab == 1) {
                return;
            } else {
                SnsLibManager.instance.updateBannerOff();
            }
            updateSelectIcon(1);
            refreshList(1);
        }
        if (view == this.btnFlag) {
            if (this.selectedItems[2] != null) {
                startSlotAnimation(2);
                SnsLibManager.instance.updateBannerOn();
            } else if (this.currentTab == 2) {
                return;
            } else {
                SnsLibManager.instance.updateBannerOff();
            }
            updateSelectIcon(2);
            refreshList(2);
        }
        if (view == this.btnExtend) {
            if (this.selectedItems[3] != null) {
                startSlotAnimation(3);
                SnsLibManager.instance.updateBannerOn();
            } else if (this.currentTab == 3) {
                return;
            } else {
                SnsLibManager.instance.updateBannerOff();
            }
            updateSelectIcon(3);
            refreshList(3);
        }
    }

    /**
     * Without isRegistered it only hides. Otherwise the first entry of each chosen row goes into
     * pendingRequests: tab 0 to index 0; tab 1 to index 1 when its priority is 13 or index 2 when
     * it is 14; tab 2 to index 3, which also sets the item overlay. Tab 3, and tab 1 rows with
     * other priorities, are not copied. It then sets the loading state, posts a refresh, calls
     * setViewState for 0 to 14 when online, and finally hides.
     */
    public final void confirmSelection() {
        if (!this.isRegistered) {
            hide();
            return;
        }
        if (this.selectedItems[0] != null) {
            // entries.get(0) requires each chosen row to hold at least one entry.
            SnsLibManager.instance.pendingRequests[0] = (ItemInfo) this.selectedItems[0].entries.get(0);
        }
        if (this.selectedItems[1] != null) {
            if (this.selectedItems[1].priority == 13) {
                SnsLibManager.instance.pendingRequests[1] = (ItemInfo) this.selectedItems[1].entries.get(0);
            } else if (this.selectedItems[1].priority == 14) {
                SnsLibManager.instance.pendingRequests[2] = (ItemInfo) this.selectedItems[1].entries.get(0);
            }
        }
        if (this.selectedItems[2] != null) {
            SnsLibManager.instance.pendingRequests[3] = (ItemInfo) this.selectedItems[2].entries.get(0);
            SnsLibManager.instance.setItemOverlay(this.selectedItems[2]);
        }
        SnsLibManager.instance.isLoaded = true;
        SnsLibManager.instance.setLoadingShown(true);
        SnsLibManager.instance.restartIfFlagged();
        SnsLibManager.instance.postRefreshView();
        if (SnsLibManager.instance.isOnline()) {
            for (int i = 0; i < 15; i++) {
                SnsLibManager.instance.setViewState(i);
            }
        }
        // hide must run last, after the selections have been read, because it sets every
        // selectedItems entry to null.
        hide();
    }

    /**
     * Builds the same overlay as the three-argument constructor with the plain background and
     * addButtons, leaving mode and isRegisteredMode at 0; here the background is set before the
     * list is added rather than after.
     */
    public ItemListAdapter(Activity activity) {
        super(activity, 0);
        this.currentTab = -1;
        this.mode = 0;
        this.pendingFlag = false;
        this.useClickHandler = new ActionClickListener(this, 1);

        this.registerClickHandler = new ClickHandler(this, 1);

        this.itemClickListener = new SlotClickListener(this);

        this.animListener = new AnimationStateListener(this, 1);

        this.activity = activity;
        this.openAnimRes = this.activity.getResources().getIdentifier("open_dialog", "anim", this.activity.getPackageName());
        this.closeAnimRes = this.activity.getResources().getIdentifier("close_dialog", "anim", this.activity.getPackageName());
        this.rowLayoutRes = this.activity.getResources().getIdentifier("itemlist_row", "layout", this.activity.getPackageName());
        this.listBackId = this.activity.getResources().getIdentifier("listback", "id", this.activity.getPackageName());
        this.selectId = this.activity.getResources().getIdentifier("select", "id", this.activity.getPackageName());
        this.iconId = this.activity.getResources().getIdentifier("icon", "id", this.activity.getPackageName());
        this.numTextId = this.activity.getResources().getIdentifier("numtext", "id", this.activity.getPackageName());
        this.itemTextId = this.activity.getResources().getIdentifier("itemtext", "id", this.activity.getPackageName());
        this.layout = new RelativeLayout(this.activity);
        this.layout.setLayoutParams(SnsLibManager.instance.buildLayoutParams(640, 960, 0, 6, 0, true));
        this.layout.setVisibility(View.INVISIBLE);
        this.layout.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("itm_waku_0")));
        this.listView = new ListView(this.activity);
        this.listView.setVerticalFadingEdgeEnabled(false);
        this.listView.setAdapter(this);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.layout.addView(this.listView, SnsLibManager.instance.buildLayoutParams(457, 600, 159, 214, 0, true));
        addButtons();
        this.openAnim = AnimationUtils.loadAnimation(this.activity, this.openAnimRes);
        this.openAnim.setAnimationListener(this.animListener);
        this.closeAnim = AnimationUtils.loadAnimation(this.activity, this.closeAnimRes);
        this.closeAnim.setAnimationListener(this.animListener);
        for (int i = 0; i < this.slotAnims.length; i++) {
            this.slotAnims[i] = AnimationUtils.loadAnimation(this.activity, this.closeAnimRes);
            this.slotAnims[i].setAnimationListener(this.animListener);
        }
        this.blinkAnim = new AlphaAnimation(1.0f, 0.0f);
        this.blinkAnim.setDuration(750L);
        this.blinkAnim.setRepeatMode(2);
        this.blinkAnim.setRepeatCount(-1);
    }

}
