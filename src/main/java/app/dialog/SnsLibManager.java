/*
 * Bridges a slot game host and an SDK controller. It builds and tears down the overlay views and
 * dialogs, and runs UI work by posting reusable runnables to a Handler made on the constructing
 * thread. Each network request sets net_work_id and calls one sdkController request. onResponse
 * posts responseTask on success unless dialogShowing is set, and handleDialogResult re-sends the
 * request named by dialogCode when a dialog asks for a retry. Saves rotate between two slot files,
 * chosen on load by modification time, with a clear-data file as fallback, while reserved and
 * decided item files move through reserve and confirm steps. The constructor must run first
 * because it sets the static instance, and releaseAll ends the object's use.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.achieve.Slot;
import ads.AdManager;
import app.battery.AnimeDialog;
import app.battery.BatteryMonitor;
import app.battery.GameHost;
import app.battery.NotificationHelper;
import app.config.AppInfo;
import app.config.DebugSettings;
import app.core.SdkController;
import app.debug.StatsReporter;
import app.event.EventListAdapter;
import app.event.HintBanner;
import app.event.ItemListAdapter;
import app.event.ShortcutMenu;
import app.game.listener.GameMethodListener;
import app.message.MessageTable;
import app.net.ResultStatus;
import app.notice.AppLauncher;
import app.notice.HostActivity;
import app.notice.ItemInfo;
import app.notice.ActionQueue;
import app.resource.AppResId;
import app.resource.ImageItem;
import app.resource.StatCounters;
import app.slot.play.PlayState;
import app.slot.state.LampController;
import app.slot.state.StatsData;
import app.stats.CounterType;
import app.stats.StatType;
import app.storage.FileUtil;
import game.engine.GameController;
import com.tellenix.hanabi.OpenGL.VC_EAGL;
import game.engine.GameSettings;
import log.DebugLog;

public final class SnsLibManager implements HostActivity {
    /**
     * Overwritten by every constructor call, so it names the latest manager; isCodeAllowed and
     * loadSaveData read state through it rather than through this.
     */
    public static SnsLibManager instance;
    /**
     * Reset to false in the constructor; while true, buildLayoutParams drops the vertical
     * centering pad from the top margin.
     */
    public static boolean keepTopMargin;
    StatsReporter statsReporter = null;
    public Handler handler = null;
    RelativeLayout rootLayout = null;
    RelativeLayout overlayLayout = null;
    ShortcutMenu shortcutMenu = null;
    ItemListAdapter itemListAdapter = null;
    HintBanner hintBanner = null;
    private EventListAdapter eventListAdapter = null;
    public SegmentDisplay segmentDisplay = null;
    GameHost gameHost = null;
    public FadingBanner fadingBanner = null;
    AnimeDialog settingDialog = null;
    AnimeDialog gameLimitDialog = null;
    AnimeDialog quitDialog = null;
    AnimeDialog toastDialog = null;
    AnimeDialog settleDialog = null;
    AnimeDialog eventEndDialog = null;
    AnimeDialog useItemDialog = null;
    AnimeDialog missingItemDialog = null;
    AnimeDialog replaceItemDialog = null;
    public NotificationHelper statusDisplay = null;
    /**
     * Integer direction ids, loaded from direction.dat at construction and grown by addDirection
     * without duplicates; the whole list is rewritten to the file on each add.
     */
    ArrayList directions = null;
    public int sdkLevel = 0;
    public float screenScale = 0.0F;
    /**
     * Id of the request most recently sent; onResponse logs it when a reply reports an error.
     */
    int net_work_id = 0;
    private int modelNo = 0;
    private String gameId = "";
    private String sessionKey = "";
    public SdkController sdkController = null;
    public ItemInfo[] pendingRequests = new ItemInfo[4];
    /**
     * Read only by restartIfFlagged, which sends the return-home request while this is true.
     */
    boolean returnPending = false;
    boolean overlayAttached = false;
    /**
     * Guard for requestBattle so a second call does not send again; the retry path in
     * handleDialogResult clears it before resending.
     */
    boolean sessionRequesting = false;
    public boolean playing = true;
    public boolean active = true;
    public boolean ready = true;
    public boolean started = false;
    private boolean skipIntro = false;
    /**
     * Set by showProgress and cleared by handleDialogResult and requestUpdateBanner; while set,
     * onResponse does not post responseTask and showProgress does nothing.
     */
    boolean dialogShowing = false;
    private boolean loginRequired = false;
    private boolean saveLoaded = false;
    public boolean keepAlive = false;
    private boolean bonusRunning = false;
    public boolean skipFinish = false;
    public boolean reserving = false;
    public boolean directionLocked = false;
    public boolean isLoaded = false;
    public boolean isResumed = false;
    public boolean isWaitingResponse = false;
    public boolean isFinished = false;
    boolean isDisplayed = false;
    public Resources resources = null;
    /**
     * 0 means idle. setPhaseIfIdle moves it to 1..3 only from 0, each show method runs only when
     * it is 0 or that method's own value, and onGameResume resets it to 0 after clearing the
     * matching panel.
     */
    public int pendingState = 0;
    public AppResId appResId = null;
    public ClassLoader classLoader = null;
    public BatteryMonitor batteryMonitor = null;
    /**
     * 0 sends the next rotateSaveFiles write to uksaveA.dat, 1 to uksaveB.dat; each write flips
     * it.
     */
    private int saveSlot = 0;
    /**
     * Written by loadSaveData: 0 no save, 1 slot A, 2 slot B, 3 the single uksave.dat file.
     * rotateSaveFiles deletes uksave.dat and resets this to 0 when it is 3.
     */
    public int saveState = 0;
    private boolean loadingShown = false;
    private boolean settingOutOfRange = false;
    AnimeDialog settingErrorDialog = null;
    public int listMode = 0;
    public int shortcutSlot = 0;
    private boolean localMode = false;
    boolean resumeBlocked = false;
    boolean retrying = false;
    public boolean eventStarted = false;
    public boolean eventEnded = false;
    public boolean stopped = false;
    public boolean menuOpened = false;
    /**
     * Built once and reposted many times, so the same Runnable instance may sit in the handler
     * queue more than once; the number picks the action inside GameDialogRunner or
     * DialogActionTask.
     */
    private final Runnable lampTask = new GameDialogRunner(this, 8);
    private final Runnable stopTask = new DialogActionTask(this, 3);
    final Runnable checkTask = new GameDialogRunner(this, 9);
    private final Runnable restartTask = new DialogActionTask(this, 4);
    private final Runnable refreshTask = new GameDialogRunner(this, 10);
    private final Runnable returnTask = new DialogActionTask(this, 5);
    private final Runnable finishTask = new GameDialogRunner(this, 11);
    int retryCount = 0;
    /**
     * The request id that handleDialogResult re-sends when the dialog's retry button (1) is
     * pressed.
     */
    int dialogCode = 0;
    private Runnable progressTask = new ResetTask(this);
    ProgressDialog progressDialog = null;
    private Runnable loadTask = new DialogActionTask(this, 7);
    private Runnable repaintTask = new GameDialogRunner(this, 14);
    private Runnable responseTask = new DialogActionTask(this, 8);
    Activity activity;

    public SnsLibManager(Activity act, GameHost game) {
        // Set before the rest of setup, so static access through instance already reaches this
        // manager while construction continues.
        instance = this;
        activity = act;
        classLoader = SnsLibManager.class.getClassLoader();
        handler = new Handler();
        keepTopMargin = false;
        resources = act.getResources();
        modelNo = 9;
        gameId = "ue0012";
        sessionKey = "";
        localMode = false;
        loginRequired = false;
        ((WindowManager) act.getSystemService("window")).getDefaultDisplay();
        gameHost = game;
        batteryMonitor = new BatteryMonitor(activity);
        statusDisplay = new NotificationHelper(activity, sdkLevel);
        statusDisplay.showNotification();
        (sdkController = new SdkController(activity)).initialize(this);
        sdkController.readIntentExtras(activity);
        // When start returns false, a notice from MessageTable pauses the game and shows a
        // non-cancelable dialog whose OK runs DialogClickListener 1; with no notice the title
        // request goes out directly.
        if (!sdkController.start()) {
            String[] notice = new MessageTable().getNotice();
            boolean proceed;
            if (notice == null) {
                proceed = true;
            } else {
                ((GameMethodListener) gameHost).pauseGame();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(notice[0]);
                builder.setMessage(notice[1]);
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogClickListener(this, 1));
                builder.show();
                proceed = false;
            }
            if (proceed) {
                requestTitle();
            }
        }
        // sdkLevel is assigned only here, after NotificationHelper was built with 0. With 8, the
        // check below always creates the SegmentDisplay.
        sdkLevel = 8;
        appResId = new AppResId(1);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Width of the visible frame over the 640-unit design width; a 1080-wide frame gives
        // 1.6875. scaleLayoutParams falls back to this value for tall screens.
        screenScale = (rect.right - rect.left) / 640.0F;
        (rootLayout = new RelativeLayout(activity)).setLayoutParams(buildLayoutParams(640, 960, 0, 0, 0, false));
        if (sdkLevel < 22) {
            segmentDisplay = new SegmentDisplay(activity);
        }
        fadingBanner = new FadingBanner(activity);
        (shortcutMenu = new ShortcutMenu(activity)).setHost(segmentDisplay);
        hintBanner = new HintBanner(activity);
        if (DebugSettings.isDebugOn()) {
            statsReporter = new StatsReporter(activity);
        }
        playing = true;
        ready = true;
        ShortcutMenu menu = shortcutMenu;
        if (menu != null) {
            menu.setButtonsEnabled(true);
        }
        // A null result from direction.dat gives an empty list, so getDirections and addDirection
        // never see a null list.
        if ((directions = (ArrayList) FileUtil.readObjectFile(activity, "direction.dat")) == null) {
            directions = new ArrayList<>();
        }
        eventStarted = false;
        menuOpened = false;
    }

    /**
     * Static handler for the shared error dialog. button 0 ends the game, 1 retries the request in
     * dialogCode, 2 goes to the home app with option mode, 3 goes home with option 5, and 4 resets
     * the session for code "204". code is dereferenced for buttons 2 and 4, so it must not be null
     * there.
     */
    static void handleDialogResult(SnsLibManager game, DialogInterface dialog, int button, String code, int mode) {
        // Cleared before a retry goes out, so that its failure can show its own dialog.
        dialog.dismiss();
        game.dialogShowing = false;
        switch (button) {
            case 0:
                ((GameMethodListener) game.gameHost).finishGame();
                break;
            case 1:
                // Retry the request that was running when the dialog came up
                switch (game.dialogCode) {
                    case 1000:
                        game.requestTitle();
                        break;
                    case 2000:
                        // Cleared first, or the guard in requestBattle would drop the retry.
                        game.sessionRequesting = false;
                        game.requestBattle();
                        break;
                    case 2002:
                        game.requestReturnHome();
                        break;
                    case 15000:
                        game.requestBonusStart();
                        break;
                    case 30001:
                        // Retried only in local mode; the one-second sleep blocks whatever thread
                        // runs this listener, and retrying is set before the cancel request goes
                        // out.
                        if (game.localMode) {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                            }
                            game.retrying = true;
                            game.net_work_id = 30001;
                            game.sdkController.requestCancel();
                        }
                        break;
                    case 3001:
                        game.requestStart();
                        break;
                    case 3002:
                        // Cleared so that startItemReserve's guard lets the retry through.
                        game.reserving = false;
                        game.startItemReserve();
                        break;
                    case 3003:
                        game.startItemConfirm();
                        break;
                    case 6000:
                        game.requestResume();
                        break;
                    case 6001:
                        // With skipIntro set, both the 6001 and 6002 retries become a return-home
                        // request, as in verifyItemState.
                        if (game.skipIntro) {
                            game.requestReturnHome();
                            break;
                        }
                        game.net_work_id = 6001;
                        game.sdkController.requestOpenMenu();
                        break;
                    case 6002:
                        if (game.skipIntro) {
                            game.requestReturnHome();
                            break;
                        }
                        game.net_work_id = 6002;
                        game.sdkController.requestRetry();
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                // Code "202" wipes host save data, item files and the A/B saves before going home.
                // clearSaveFiles writes the clear data first, so a later loadSaveData falls back
                // to it.
                if (code.equals("202")) {
                    try {
                        ((GameMethodListener) game.gameHost).deleteSaveData();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    FileUtil.deleteItemFiles(game.activity);
                    game.clearSaveFiles();
                }
                game.launchHomeApp(mode);
                break;
            case 3:
                game.launchHomeApp(5);
                break;
            case 4:
                if (code.equals("204")) {
                    game.sdkController.resetSession();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null, not an empty array, when no direction has been recorded; each id is logged as
     * it is copied out.
     */
    public final int[] getDirections() {
        if (directions.isEmpty()) {
            return null;
        }
        int[] ids = new int[directions.size()];
        for (int i = 0; i < directions.size(); i++) {
            ids[i] = (Integer) directions.get(i);
            logMessage("Direction No:" + ids[i]);
        }
        return ids;
    }

    /**
     * Writes into the shared static LampController.counters array and returns that same array, so
     * a later call overwrites what an earlier caller holds. Numerators and denominators are stored
     * as separate counters; for example, with stat20 = 3 and stat21 = 2 the flags denominator
     * becomes 5.
     */
    public final int[] getCounters() {
        int[] counters = LampController.counters;
        int index = CounterType.BBGetCount.getIndex();
        StatsData stats = GameController.state;
        counters[index] = stats.stat20;
        LampController.counters[CounterType.RBGetCout.getIndex()] = stats.stat21;
        LampController.counters[CounterType.BBAverageNumerator.getIndex()] = stats.stat59;
        LampController.counters[CounterType.BBAverageDominator.getIndex()] = stats.stat20;
        LampController.counters[CounterType.BBMaxGetCount.getIndex()] = stats.stat24;
        LampController.counters[CounterType.GamesAmongFlagsNumerator.getIndex()] = stats.stat58;
        LampController.counters[CounterType.GamesAmongFlagsDominator.getIndex()] = stats.stat20 + stats.stat21;
        LampController.counters[CounterType.IceGetNumerator.getIndex()] = stats.stat55;
        LampController.counters[CounterType.IceGetDominator.getIndex()] = stats.stat54;
        LampController.counters[CounterType.BellGetNumerator.getIndex()] = stats.stat53;
        LampController.counters[CounterType.BellGetDominator.getIndex()] = stats.stat52;
        LampController.counters[CounterType.RepAvoidNumerator.getIndex()] = stats.stat62;
        LampController.counters[CounterType.RepAvoidDominator.getIndex()] = stats.stat68;
        int[] result = LampController.counters;
        // In debug the reporter is cleared and then fed every counter by index, so it mirrors the
        // array just built.
        if (DebugSettings.isDebugOn()) {
            StatsReporter reporter = statsReporter;
            if (reporter != null) {
                reporter.clear();
                for (int i = 0; i < result.length; i++) {
                    statsReporter.setCounter(i, result[i]);
                }
            }
        }
        return result;
    }

    /**
     * Clamps the host setting to 1..6, so 0 becomes 1 and 9 becomes 6. In debug, an out-of-range
     * value sets settingOutOfRange, which makes postDelayedUpdate post DialogActionTask 9 instead of 0.
     */
    public final int getSettingLevel() {
        logMessage("設定送信：" + ((GameMethodListener) gameHost).getSetting());
        settingOutOfRange = false;
        if (DebugSettings.isDebugOn() && (((GameMethodListener) gameHost).getSetting() < 1 || 6 < ((GameMethodListener) gameHost).getSetting())) {
            settingOutOfRange = true;
        }
        if (((GameMethodListener) gameHost).getSetting() < 1) {
            return 1;
        }
        if (6 < ((GameMethodListener) gameHost).getSetting()) {
            return 6;
        }
        return ((GameMethodListener) gameHost).getSetting();
    }

    /**
     * The result is the machine's bit in userLevel. For machine id 3 the mask is 1 << 2 = 4, so
     * userLevel 5 (binary 101) passes. When code is 15, known network codes also cap
     * getAdjustedCount, and going over the cap returns false whatever the bit says.
     */
    public final boolean isCodeAllowed(int netwrotCode, int code, int mode, long userLevel) {
        long machineId = instance.getMachineId();
        // One bit per machine id; ids below 1 fall back to bit 62
        boolean enabled = (userLevel & (machineId <= 0L ? 4611686018427387904L : 1L << (int) (machineId - 1L))) > 0L;
        if (code == 15) {
            switch (netwrotCode) {
                case 1357003:
                    // The cap moves with mode: mode 500 gives 19500, so an adjusted count of 19600
                    // is refused.
                    if (getAdjustedCount() > 20000 - mode) {
                        return false;
                    }
                    break;
                case 1100:
                    if (getAdjustedCount() > 19750) {
                        return false;
                    }
                    break;
                case 1101:
                    if (getAdjustedCount() > 19500) {
                        return false;
                    }
                    break;
                case 1102:
                    if (getAdjustedCount() > 19000) {
                        return false;
                    }
                    break;
                case 1103:
                    if (getAdjustedCount() > 18000) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return enabled;
    }

    /**
     * The save is rotated and flushed before the decided and reserved item files are removed.
     * VC_EAGL.loadState becomes GameSettings.slotCount plus one.
     */
    public final void prepareItems() {
        // Also marks play as fixed and rotates the save with a flush before the item files go.
        VC_EAGL.loadState = GameSettings.slotCount + 1;
        PlayState.fixed = true;
        rotateSaveFiles(true);
        FileUtil.deleteDataFile(activity, "decideitem0");
        FileUtil.deleteDataFile(activity, "decideitem1");
        FileUtil.deleteDataFile(activity, "decideitem2");
        FileUtil.deleteDataFile(activity, "decideitem3");
        for (int j = 0; j < 4; j++) {
            FileUtil.deleteDataFile(activity, "reserveitem" + j);
        }
        logMessage("checkItem ItemUseFix");
    }

    /**
     * Prefers uksave.dat (saveState 3), then the newer usable one of uksaveA.dat and uksaveB.dat.
     * When nothing loads, it returns the contents of ukclear.dat instead and clears saveLoaded,
     * which requestResume reads.
     */
    public final String loadSaveData() {
        String v = FileUtil.readString(activity, "uksave.dat");
        if (v == null) {
            final Context context = activity;
            v = FileUtil.readString(context, "uksaveA.dat");
            final String b = FileUtil.readString(context, "uksaveB.dat");
            if (v == null && b == null) {
                logMessage("AB共に存在しません。");
                instance.saveState = 0;
                v = null;
            } else {
                // slot codes: 0 both usable, 1 only A, 2 only B, -1 neither. For example, A = "x"
                // and B = "" gives 0, then the empty B turns it to 1 and A loads; A = "" and B =
                // "" gives 2, then -1.
                int slot;
                if (v != null && v.length() != 0) {
                    slot = 0;
                } else {
                    slot = 2;
                }
                if (b == null || b.length() == 0) {
                    if (slot != 2) {
                        slot = 1;
                    } else {
                        slot = -1;
                    }
                }
                if (slot == 0) {
                    // Both saves are present: load the newer one
                    final String path = context.getFilesDir().getPath();
                    final File fileA = new File(path + "/" + "uksaveA.dat");
                    final File fileB = new File(path + "/" + "uksaveB.dat");
                    logMessage("A 最終更新:" + fileA.lastModified() + "\nB 最終更新:" + fileB.lastModified());
                    // Equal times choose A; the non-flushing path of rotateSaveFiles ages the
                    // other file by one second to avoid such ties.
                    if (fileA.lastModified() > fileB.lastModified() || fileA.lastModified() >= fileB.lastModified()) {
                        slot = 1;
                    } else {
                        slot = 2;
                    }
                }
                if (slot == 1) {
                    logMessage("データA ロード");
                    instance.saveState = 1;
                } else if (slot == 2) {
                    logMessage("データB ロード");
                    instance.saveState = 2;
                    v = b;
                } else {
                    logMessage("AB共に壊れています。");
                    instance.saveState = 0;
                    v = null;
                }
            }
        } else {
            saveState = 3;
        }
        logMessage("loadCode:" + saveState);
        if (v != null) {
            saveLoaded = true;
        } else {
            saveLoaded = false;
            // The fallback text is returned to the caller even though saveLoaded stays false.
            v = FileUtil.readString(activity, "ukclear.dat");
        }
        return v;
    }

    /**
     * Success posts responseTask unless a dialog is up; an error reply is only logged here, and
     * nothing else is posted.
     */
    public final void onResponse(final ResultStatus status) {
        logMessage("通信レスポンス Error:" + status.hasError());
        logMessage("通信レスポンス If_ID:" + status.getCode());
        // In debug at SDK level 14, the reply's code replaces net_work_id, except while the login
        // request (15000) is outstanding.
        if (sdkLevel == 14 && DebugSettings.isDebugOn() && net_work_id != 15000) {
            net_work_id = status.getCode();
        }
        if (!status.hasError()) {
            if (!dialogShowing) {
                handler.post(responseTask);
            }
        } else if (status.hasError()) {
            logMessage("通信失敗 net_work_id:" + net_work_id);
        }
    }

    /**
     * Both tasks run one second later on the handler; which one depends on the settingOutOfRange
     * flag left by the last getSettingLevel call.
     */
    public final void postDelayedUpdate() {
        if (DebugSettings.isDebugOn() && settingOutOfRange) {
            handler.postDelayed(new DialogActionTask(this, 9), 1000L);
            return;
        }
        handler.postDelayed(new DialogActionTask(this, 0), 1000L);
    }

    /**
     * Checks that the home app for the configured server type has a launcher activity before
     * starting it with option. Option 1 ends this app; any other option finishes the host game
     * unless skipFinish is set, and that flag is used up once. If it is missing, the game pauses
     * and a yes/no dialog asks about downloading it.
     */
    public final void launchHomeApp(final int option) {
        final AppLauncher launcher = sdkController.getHelper();
        final Context context = activity;
        final Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        final int serverType = DebugSettings.getServerType();
        // DebugSettings.getServerType indexes this array directly.
        final String homePackage = (new String[]{"example.hub.primary", "example.hub.secondary", "example.hub.tertiary",
                "example.hub.tertiary"})[serverType];
        boolean installed = false;
        final Iterator<ResolveInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().activityInfo.packageName.equals(homePackage)) {
                installed = true;
                break;
            }
        }
        if (installed) {
            activity.startActivity(launcher.createLaunchIntent(activity, option));
            if (option == 1) {
                // modelNo is set only to 9 in the constructor, so model is 8 and the activity is
                // finished rather than the process killed.
                final int model = modelNo - 1;
                if (model != 6 && model != 9 && model != 10 && model != 11 && model != 12 && model != 32) {
                    activity.finish();
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                // The battery receiver is unregistered after the exit call, so it is released on
                // the finish path as well.
                final BatteryMonitor monitor = batteryMonitor;
                if (monitor != null) {
                    monitor.unregister();
                }
            } else if (!skipFinish) {
                ((GameMethodListener) gameHost).finishGame();
            } else {
                skipFinish = false;
            }
        } else {
            ((GameMethodListener) gameHost).pauseGame();
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setMessage("ホームアプリがインストールされていません。\nダウンロードしますか？");
            builder.setPositiveButton("はい", new ExitClickListener(this, 0));
            builder.setNegativeButton("いいえ", new ExitClickListener(this, 1));
            builder.show();
        }
    }

    /**
     * Does nothing unless the SDK already holds item data; otherwise loadTask goes to the handler
     * and GameDialogRunner 12 runs on a new background thread.
     */
    public final void startItemLoad() {
        if (instance.sdkController.getItems() == null) {
            logMessage("アイコン itemdata null");
            return;
        }
        handler.post(loadTask);
        new Thread(new GameDialogRunner(this, 12)).start();
    }

    public final void attachSegmentDisplay(final SegmentDisplay view) {
        segmentDisplay = view;
        final ShortcutMenu menu = shortcutMenu;
        if (menu != null) {
            menu.setHost(view);
            // In local mode the menu also attaches its slots to the new display.
            if (localMode) {
                shortcutMenu.attachSlots();
            }
        }
    }

    /**
     * useItemDialog is released only in local mode.
     */
    public final void releaseTasks() {
        // Each dialog present has its layout cleared and its reference dropped, so a second call
        // skips them.
        if (settingDialog != null) {
            settingDialog.clearLayout();
            settingDialog = null;
        }
        if (gameLimitDialog != null) {
            gameLimitDialog.clearLayout();
            gameLimitDialog = null;
        }
        if (quitDialog != null) {
            quitDialog.clearLayout();
            quitDialog = null;
        }
        if (toastDialog != null) {
            toastDialog.clearLayout();
            toastDialog = null;
        }
        if (settleDialog != null) {
            settleDialog.clearLayout();
            settleDialog = null;
        }
        if (localMode && useItemDialog != null) {
            useItemDialog.clearLayout();
            useItemDialog = null;
        }
        if (missingItemDialog != null) {
            missingItemDialog.clearLayout();
            missingItemDialog = null;
        }
        if (replaceItemDialog != null) {
            replaceItemDialog.clearLayout();
            replaceItemDialog = null;
        }
    }

    public final void onGamePause() {
        logMessage("GamePause:");
        // keepAlive keeps playing true across a pause.
        if (!keepAlive) {
            playing = false;
        }
        DebugLog.debug("HanabiLibMethodListener",
                new Throwable().getStackTrace()[0].getMethodName() + " is called");
        // The bonus lamp flag is raised; updateLamps then posts refreshTask and lampTask.
        LampController.setBonusActive(true);
        updateLamps();
    }

    public final void onGameResume() {
        // In local mode a blocked resume skips everything, including the pendingState reset.
        if (localMode && resumeBlocked) {
            return;
        }
        logMessage("GameResume");
        stopped = false;
        // A bonus started by applyServerData keeps play stopped until applyStatusData ends it.
        if (bonusRunning) {
            playing = false;
        }
        DebugLog.debug("HanabiLibMethodListener",
                new Throwable().getStackTrace()[0].getMethodName() + " is called");
        LampController.setBonusActive(false);
        // The static bonusActive flag is consumed once: when it was set, LampController.ready is
        // left as it is.
        if (GameMethodListener.bonusActive) {
            GameMethodListener.bonusActive = false;
        } else {
            LampController.ready = true;
        }
        updateLamps();
        // A pending item panel is torn down and its reservation guard released; a pending event
        // list is torn down; either way the state returns to idle.
        if (pendingState == 1 && itemListAdapter != null) {
            itemListAdapter.clearButtons();
            itemListAdapter = null;
            reserving = false;
        }
        if (pendingState == 2 && eventListAdapter != null) {
            eventListAdapter.clearViews();
            eventListAdapter = null;
        }
        pendingState = 0;
    }

    public final void rotateSaveFiles(final boolean option) {
        // Saves alternate between slot A and slot B
        if (saveSlot == 0) {
            // The current server parameters go to the slot file, and saveSlot flips to the other
            // slot afterwards.
            FileUtil.writeString(activity, sdkController.getServerParam(), "uksaveA.dat");
            if (option) {
                FileUtil.flush(activity, "uksaveA.dat");
            } else {
                final String path = activity.getFilesDir().getPath();
                final File a = new File(path + "/" + "uksaveA.dat");
                final File b = new File(path + "/" + "uksaveB.dat");
                // Without a flush, both files may carry the same time; B is set one second older
                // so loadSaveData picks the A just written.
                if (a.exists() && b.exists() && a.lastModified() == b.lastModified()) {
                    logMessage("セーブデータBを古くします。");
                    b.setLastModified(a.lastModified() - 1000L);
                }
            }
            saveSlot = 1;
        } else {
            FileUtil.writeString(activity, sdkController.getServerParam(), "uksaveB.dat");
            if (option) {
                FileUtil.flush(activity, "uksaveB.dat");
            } else {
                final String path2 = activity.getFilesDir().getPath();
                final File a = new File(path2 + "/" + "uksaveA.dat");
                final File b = new File(path2 + "/" + "uksaveB.dat");
                if (a.exists() && b.exists() && a.lastModified() == b.lastModified()) {
                    logMessage("セーブデータAを古くします。");
                    a.setLastModified(b.lastModified() - 1000L);
                }
            }
            saveSlot = 0;
        }
        // The legacy single save is dropped once a slot file has been written.
        if (saveState == 3) {
            FileUtil.deleteDataFile(activity, "uksave.dat");
            saveState = 0;
        }
    }

    /**
     * Count 1 is event play and returns 1, count 2 is normal play and returns 0. Any other count
     * returns -1 and leaves the boot to setPlayType.
     */
    public final int verifyItemState() {
        // 1 and 2 come from the SDK; the caller gets 1 or 0 back, or -1 when the count is neither.
        final int count = sdkController.getCount();
        if (count != 1) {
            if (count != 2) {
                // No play mode yet: setPlayType sends the boot once the title has chosen one.
                started = true;
                return -1;
            }
            final NotificationHelper helper = statusDisplay;
            if (helper != null) {
                helper.updateText("通常プレイ中です");
            }
            if (skipIntro) {
                requestReturnHome();
            } else {
                // Normal play sends the retry request (6002); LampController.loading is raised
                // before it goes out.
                net_work_id = 6002;
                LampController.loading = true;
                sdkController.requestRetry();
            }
            return 0;
        }
        final NotificationHelper helper = statusDisplay;
        if (helper != null) {
            helper.updateText("イベントプレイ中です");
        }
        if (skipIntro) {
            requestReturnHome();
        } else {
            // Event play sends the open-menu request (6001) the same way.
            net_work_id = 6001;
            LampController.loading = true;
            sdkController.requestOpenMenu();
        }
        return 1;
    }

    /**
     * Returns stat20, stat21 and the integer ratio stat23 / stat20; 1000 and 3 give 333. A zero in
     * either value gives 0, which avoids dividing by zero.
     */
    public final int[] getGameStats() {
        final StatsData stats = GameController.state;
        final int spinCnt = stats.stat23;
        int unitCnt;
        int bunbo;
        if (spinCnt != 0 && (unitCnt = stats.stat20) != 0) {
            bunbo = spinCnt / unitCnt;
        } else {
            bunbo = 0;
        }
        return new int[]{stats.stat20, stats.stat21, bunbo};
    }

    /**
     * Messages go to logcat under tag SnsLibMng only when debug is on, so message strings are
     * still built in release.
     */
    public static void logMessage(String msg) {
        if (DebugSettings.isDebugOn()) {
            Log.i("SnsLibMng", msg);
        }
    }

    final void resumeFromSave() {
        // Nothing happens, not even disposing the status display, while the battery check fails.
        if (!batteryMonitor.isBatteryOk()) {
            return;
        }
        final ActionQueue data = sdkController.getResumeData();
        // With no resume text the host is told status 6000 and resumes directly; otherwise an
        // alert built from the data is posted first.
        if (data == null || !data.hasFirstText()) {
            ((GameMethodListener) gameHost).onStatusChanged(6000);
            ((GameMethodListener) gameHost).resumeGame();
        } else {
            handler.post(new AlertDialogRunnable(this, data));
        }
        final NotificationHelper helper = statusDisplay;
        if (helper != null) {
            helper.dispose();
        }
    }

    final void clearSaveFiles() {
        // The clear data is written before the saves are deleted, so loadSaveData finds it when no
        // save is left.
        FileUtil.writeString(activity, sdkController.getClearData(), "ukclear.dat");
        FileUtil.deleteDataFile(activity, "uksave.dat");
        FileUtil.deleteDataFile(activity, "uksaveA.dat");
        FileUtil.deleteDataFile(activity, "uksaveB.dat");
    }

    public static Bitmap decodeBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static byte[] encodeBitmap(Bitmap bitmap) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Prints the trace into a string; if printing or closing the writer fails with an exception,
     * it returns throwable.toString() instead.
     */
    public static String stackTraceToString(Throwable throwable) {
        StringWriter writer = null;
        String text;
        try {
            writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            text = writer.toString();
        } catch (Throwable error) {
            try {
                if (writer != null) {
                    writer.close();
                }
                throw error;
            } catch (Exception closeError) {
                return throwable.toString();
            }
        }
        try {
            writer.close();
            return text;
        } catch (Exception closeError) {
        }
        return throwable.toString();
    }

    /**
     * The first recognised condition code decides the result. Codes 2, 3 and 9 give a play-count
     * remainder (30, 100, 1000), codes 4 to 8 a minute remainder (60 to 300), clamped at 0; for
     * example, code 5 after 45 minutes gives 75. Unknown codes are skipped, and no match gives 0.
     */
    public final int getRemainingTime() {
        final int[] conditions = LampController.lotTable;
        final int remaining = 0;
        if (conditions != null) {
            final int minutes = AdManager.getPlayMinutes();
            int i = 0;
            while (i < conditions.length) {
                int value;
                switch (conditions[i]) {
                    case 2:
                        value = 30 - AdManager.playCount;
                        break;
                    case 3:
                        value = 100 - AdManager.playCount;
                        break;
                    case 4:
                        value = 60 - minutes;
                        break;
                    case 5:
                        value = 120 - minutes;
                        break;
                    case 6:
                        value = 180 - minutes;
                        break;
                    case 7:
                        value = 240 - minutes;
                        break;
                    case 8:
                        value = 300 - minutes;
                        break;
                    case 9:
                        value = 1000 - AdManager.playCount;
                        break;
                    default:
                        i++;
                        continue;
                }
                // A negative remainder gives 0 at once, without looking at later codes; code 2
                // after 40 plays gives -10, so 0.
                if (value >= 0) {
                    return value;
                }
                return remaining;
            }
        }
        return remaining;
    }

    /**
     * Always passes an array of four; entries whose reserveitem file yields null stay null.
     */
    public final void checkReservedItems() {
        final StatCounters[] items = new StatCounters[4];
        for (int i = 0; i < 4; i++) {
            items[i] = (StatCounters) FileUtil.readObjectFile(activity, "reserveitem" + i);
        }
        ((GameMethodListener) gameHost).useItems(items);
        logMessage("checkItem アイテム使用されました！");
    }

    public final int[] getReservedItems() {
        return ((GameMethodListener) gameHost).getItemIds();
    }

    public final int getBonusCountA() {
        return GameController.state.stat20;
    }

    public final boolean isOnline() {
        // Returns localMode, the flag that also gates the 30001 retry, slot attachment and the
        // resume block.
        return localMode;
    }

    public final int getBonusCountB() {
        return GameController.state.stat21;
    }

    /**
     * Without a menu nothing is hit.
     */
    public final boolean hitTest(final int x, final int y, final int off) {
        final ShortcutMenu menu = shortcutMenu;
        if (menu != null) {
            return menu.hasShortcut(x, y, off);
        }
        return false;
    }

    public final RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public final void setGameVisible(final boolean active) {
        final ShortcutMenu menu = shortcutMenu;
        if (menu != null) {
            menu.setActive(active);
        }
    }

    public final void syncGameConfig() {
        // Copies this manager's fixed model number and session key into the AppInfo statics.
        AppInfo.modelNo = modelNo;
        AppInfo.sessionKey = sessionKey;
    }

    public final Slot[] getGameItems() {
        return StatType.statRecords;
    }

    public final void restartIfFlagged() {
        if (!returnPending) {
            return;
        }
        requestReturnHome();
    }

    /**
     * 0 for normal play, 1 for event play when intro is skipped or the SDK is ready, -1 for any
     * other count. An event that is not ready is switched to run mode 2 and reported as 0.
     */
    public final int getNetworkState() {
        if (sdkController.getCount() == 2) {
            return 0;
        }
        if (sdkController.getCount() == 1) {
            if (skipIntro) {
                return 1;
            }
            if (sdkController.isGameReady()) {
                return 1;
            }
            sdkController.setRunMode(2);
            return 0;
        }
        return -1;
    }

    public final boolean isNetworkReady() {
        return sdkController.isGameReady();
    }

    public final void ensureCallback() {
    }

    /**
     * Closing the confirm-only server message (dialog type 7) lets the next dialog and the next
     * success through again.
     */
    public final void requestUpdateBanner() {
        dialogShowing = false;
    }

    public final void setSkipIntro(final boolean s) {
        skipIntro = s;
    }

    public final void setViewActive(final boolean buttonsEnabled) {
        final ShortcutMenu menu = shortcutMenu;
        if (menu != null) {
            menu.setButtonsEnabled(buttonsEnabled);
        }
    }

    /**
     * A result code counts only once the SDK reports ready; before that this is false.
     */
    public final boolean hasPendingNetwork() {
        if (!isNetworkReady()) {
            return false;
        }
        return sdkController.getResultCode() != 0;
    }

    public final void showMessage(final int msgId) {
        ((GameMethodListener) gameHost).pauseGame();
        handler.post(new ConfirmDialogRunnable(this, msgId));
    }

    public final void showToast(final String msg) {
        handler.post(new MessageDialogTask(this, msg, 2));
    }

    /**
     * The flag makes the progress task run once until a dialog result or requestUpdateBanner
     * clears it; it also holds back onResponse.
     */
    public final void showProgress() {
        if (!dialogShowing) {
            dialogShowing = true;
            activity.runOnUiThread(progressTask);
        }
    }

    public final void showDialogView() {
        if (pendingState != 0 && pendingState != 2) {
            return;
        }
        // The adapter is reused across calls and dropped by onGameResume (pendingState 2) or
        // releaseAll.
        if (eventListAdapter == null) {
            eventListAdapter = new EventListAdapter(activity);
        }
        eventListAdapter.show();
    }

    public final void postLoadingTask() {
        handler.post(new GameDialogRunner(this, 13));
    }

    public final void showQuitDialog() {
        handler.post(new GameDialogRunner(this, 0));
    }

    public final void postRepaint() {
        handler.post(repaintTask);
    }

    /**
     * Allowed only when idle or when pendingState is 5, a value setPhaseIfIdle never sets.
     */
    public final void showReplaceItemDialog() {
        if (pendingState != 0 && pendingState != 5) {
            return;
        }
        handler.post(new GameDialogRunner(this, 5));
    }

    public final void showSubPanel() {
        if (pendingState != 0 && pendingState != 1) {
            return;
        }
        if (itemListAdapter == null) {
            itemListAdapter = new ItemListAdapter(activity);
        }
        handler.post(new GameDialogRunner(this, 7));
    }

    public final void postLoadTask() {
        handler.post(loadTask);
    }

    /**
     * Views and dialogs bound to the old activity are torn down and rebuilt for the new one.
     * segmentDisplay and rootLayout are kept.
     */
    public final void rebindActivity(final Activity act) {
        activity = act;
        releaseTasks();
        final ShortcutMenu menu = shortcutMenu;
        if (menu != null) {
            menu.release();
            shortcutMenu = null;
        }
        final HintBanner banner = hintBanner;
        if (banner != null) {
            banner.clearViews();
            hintBanner = null;
        }
        final StatsReporter reporter = statsReporter;
        if (reporter != null) {
            reporter.clear();
            statsReporter = null;
        }
        shortcutMenu = new ShortcutMenu(activity);
        hintBanner = new HintBanner(activity);
        if (DebugSettings.isDebugOn()) {
            // In debug GameDialogRunner 6 is posted after the stats reporter has been dropped
            // above.
            handler.post(new GameDialogRunner(this, 6));
        }
    }

    public final void showSubPanelAt() {
        if (pendingState != 0 && pendingState != 1) {
            return;
        }
        // An existing adapter keeps the listMode and shortcutSlot it was built with; new values
        // apply only after it is dropped.
        if (itemListAdapter == null) {
            itemListAdapter = new ItemListAdapter(activity, listMode, shortcutSlot);
        }
        handler.post(new DialogActionTask(this, 2));
    }

    public final void setDirectionLock(final boolean lock) {
        // shortcutMenu must be non-null when locking, as closePanel is called without a check.
        directionLocked = lock;
        if (lock) {
            shortcutMenu.closePanel();
        }
    }

    public final void onEventEnd() {
        handler.post(new GameDialogRunner(this, 1));
    }

    public final void showSettleDialog() {
        if (pendingState != 0 && pendingState != 3) {
            return;
        }
        handler.post(new GameDialogRunner(this, 2));
    }

    /**
     * Allowed only when idle or when pendingState is 6, a value setPhaseIfIdle never sets.
     */
    public final void showUseItemDialog() {
        if (pendingState != 0 && pendingState != 6) {
            return;
        }
        handler.post(new DialogActionTask(this, 1));
    }

    public final void detachOverlay() {
        // Detaching twice does nothing; the flag is cleared before the task is posted.
        if (!overlayAttached) {
            return;
        }
        overlayAttached = false;
        handler.post(new GameDialogRunner(this, 16));
    }

    public final void onGameLimit() {
        handler.post(new GameDialogRunner(this, 18));
    }

    public final void addDirection(int direction) {
        // Duplicates and ids arriving while locked are ignored; each accepted id rewrites
        // direction.dat with the whole list.
        if (!directions.contains(direction) && !directionLocked) {
            logMessage("AddDirection ID:" + direction);
            directions.add(Integer.valueOf(direction));
            FileUtil.writeObjectFile(activity, directions, "direction.dat");
            if (DebugSettings.isDebugOn()) {
                final StatsReporter reporter = statsReporter;
                if (reporter != null) {
                    reporter.addDirection(direction);
                }
            }
        }
    }

    /**
     * Ignored while attached. The SDK is prepared and the parent kept only on the first
     * attach. playing and ready are forced true after onGameResume, overriding its bonus check.
     */
    public final void attachOverlay(RelativeLayout parent) {
        if (overlayAttached) {
            return;
        }
        if (overlayLayout == null) {
            sdkController.prepare();
            overlayLayout = parent;
        }
        onGameResume();
        playing = true;
        ready = true;
        // Outside event play the event button listener is removed.
        if (sdkController.getCount() != 1) {
            shortcutMenu.clearEventButtonListener();
        }
        if (DebugSettings.isDebugOn()) {
            // In debug, every stored direction is replayed into the reporter, stopping early if
            // there is none.
            for (int n = 0; n < directions.size(); n++) {
                final StatsReporter reporter = statsReporter;
                if (reporter == null) {
                    break;
                }
                reporter.addDirection((Integer) directions.get(n));
            }
        }
        shortcutMenu.clearPending();
        handler.post(new GameDialogRunner(this, 15));
        overlayAttached = true;
    }

    /**
     * All elements but the last are flags; the last is 1 at bonus start. Flags go to the SDK
     * one-based: [0,1,0,1] sends flag 2, stops play, marks the bonus and sends status 1. An empty
     * array returns before any state changes.
     */
    public final void applyServerData(int[] array) {
        final int length = array.length;
        if (length == 0) {
            return;
        }
        final int last = length - 1;
        // The last entry flags the start of a bonus
        if (array[last] == 1) {
            playing = false;
            updateLamps();
            postStopTask();
            if (DebugSettings.isDebugOn()) {
                final StatsReporter reporter = statsReporter;
                if (reporter != null) {
                    reporter.onBonusStart();
                }
            }
            bonusRunning = true;
        }
        try {
            sdkController.setLastFlag(array[last]);
            for (int n2 = 0; n2 < last; n2++) {
                if (array[n2] != 0) {
                    if (DebugSettings.isDebugOn()) {
                        final StatsReporter reporter = statsReporter;
                        if (reporter != null) {
                            reporter.addFlag(n2);
                        }
                    }
                    sdkController.addFlag(n2 + 1);
                }
            }
            if (array[last] == 1) {
                sdkController.sendStatus(1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (DebugSettings.isDebugOn()) {
                handler.post(new MessageDialogTask(this, t, 1));
            }
        }
    }

    public final void clearView() {
        final ShortcutMenu menu = shortcutMenu;
        if (menu != null) {
            menu.refreshShortcuts();
        }
    }

    /**
     * Each element i goes to the SDK as status i+1, zeros included, then status 2 is sent. Whether
     * or not array is null, play restarts, lamps refresh, the save rotates without a flush and the
     * bonus from applyServerData ends.
     */
    public final void applyStatusData(int[] array) {
        if (DebugSettings.isDebugOn()) {
            final StatsReporter reporter = statsReporter;
            if (reporter != null) {
                reporter.resetStatus();
            }
        }
        if (array != null) {
            try {
                final int length = array.length;
                for (int i = 0; i < length; i++) {
                    if (array[i] != 0 && DebugSettings.isDebugOn()) {
                        final StatsReporter reporter = statsReporter;
                        if (reporter != null) {
                            reporter.setStatus(i, array[i]);
                        }
                    }
                    sdkController.setStatusValue(i + 1, array[i]);
                }
                sdkController.sendStatus(2);
            } catch (Throwable t) {
                t.printStackTrace();
                if (DebugSettings.isDebugOn()) {
                    handler.post(new MessageDialogTask(this, t, 0));
                }
            }
        }
        playing = true;
        updateLamps();
        postStopTask();
        handler.post(restartTask);
        rotateSaveFiles(false);
        bonusRunning = false;
    }

    public final void cancelLoad() {
        ((GameMethodListener) gameHost).finishGame();
    }

    public final void suspendGame() {
        // stopped stays true until onGameResume clears it.
        stopped = true;
        ((GameMethodListener) gameHost).stop();
        handler.post(refreshTask);
    }

    /**
     * 0 chooses normal play (2) and 1 event play (1); other values are ignored. With skipIntro
     * set, event play skips all checks.
     */
    public final void requestAction(final int net_work_id) {
        int n;
        switch (net_work_id) {
            case 0: {
                n = 2;
                break;
            }
            case 1: {
                if (!skipIntro) {
                    // An SDK that is not ready pauses the game and posts GameDialogRunner 17
                    // instead of setting a mode.
                    if (!sdkController.isGameReady()) {
                        ((GameMethodListener) gameHost).pauseGame();
                        handler.post(new GameDialogRunner(this, 17));
                        return;
                    }
                    // In debug, event play is set directly and the event-mode check is skipped.
                    if (DebugSettings.isDebugOn()) {
                        setPlayType(1);
                        return;
                    }
                    if (!sdkController.isEventMode()) {
                        // Outside event mode the home app is launched with option 7 rather than
                        // starting the event.
                        launchHomeApp(7);
                        return;
                    }
                }
                n = 1;
                break;
            }
            default: {
                return;
            }
        }
        setPlayType(n);
    }

    /**
     * Sets the run mode (1 event, 2 normal). When the resume reply came before any mode was
     * chosen, the boot for the chosen mode goes out now.
     */
    public final void setPlayType(final int n) {
        sdkController.setRunMode(n);
        if (started) {
            started = false;
            verifyItemState();
        }
    }

    public final void postFlushIfPending() {
        // returnTask is posted only while the overlay is attached.
        if (overlayAttached) {
            handler.post(returnTask);
        }
    }

    public final void setLoadingShown(final boolean loadingShown) {
        this.loadingShown = loadingShown;
    }

    /**
     * Only width and height are scaled; margins are left as they were. A frame with height over
     * width below 1.5 scales by height / 960: 1200x1600 gives 1.667. Taller frames such as
     * 1080x1920 use screenScale from construction.
     */
    public final ViewGroup.LayoutParams scaleLayoutParams(final ViewGroup.LayoutParams layoutParams, final int width, final int height) {
        final Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        final int screenWidth = visibleFrame.right - visibleFrame.left;
        final int screenHeight = visibleFrame.bottom - visibleFrame.top;
        boolean property = false;
        if ((double) screenHeight / screenWidth < 1.5) {
            property = true;
        }
        float scaleFactor = screenScale;
        if (property) {
            scaleFactor = screenHeight / 960.0f;
        }
        layoutParams.width = (int) (width * scaleFactor);
        layoutParams.height = (int) (height * scaleFactor);
        return layoutParams;
    }

    public final void setPhaseIfIdle(final int phaseId) {
        // Values above 3 are ignored, and a busy state is never replaced.
        if (phaseId > 3) {
            return;
        }
        if (pendingState == 0) {
            pendingState = phaseId;
        }
    }

    public final void updateLamps() {
        // refreshTask and lampTask are queued in that order, so the refresh runs first.
        handler.post(refreshTask);
        handler.post(lampTask);
    }

    public final void postDelayedRefresh() {
        handler.postDelayed(new DialogActionTask(this, 6), 1000L);
    }

    public final void postRefreshView() {
        handler.post(restartTask);
    }

    /**
     * The SDK close request (id 6000) is used unless a save of normal play was loaded and the SDK
     * is not ready. In that case play resumes from local data. Event play always asks for 6000, as
     * its games read the event definitions that the reply loads.
     */
    public final void requestResume() {
        if (!saveLoaded || sdkController.isGameReady() || sdkController.getCount() == 1) {
            net_work_id = 6000;
            sdkController.requestClose();
        } else {
            resumeFromSave();
        }
    }

    public final void updateBannerOn() {
        final AnimeDialog dialog = gameLimitDialog;
        // The host starts the mini game only when the game-limit dialog is absent or not shown;
        // updateBannerOff does the same for the sub game.
        if (dialog == null || !dialog.shown) {
            ((GameMethodListener) gameHost).startMiniGame();
        }
    }

    public final void requestBattle() {
        // A second call is dropped until the retry path clears the flag.
        if (sessionRequesting) {
            return;
        }
        sessionRequesting = true;
        net_work_id = 2000;
        sdkController.resetSession();
    }

    public final void updateBannerOff() {
        final AnimeDialog dialog = gameLimitDialog;
        if (dialog == null || !dialog.shown) {
            ((GameMethodListener) gameHost).startSubGame();
        }
    }

    public final void requestStart() {
        net_work_id = 3001;
        // The start request uses the same cancel call as the local-mode 30001 retry.
        sdkController.requestCancel();
    }

    /**
     * Opens the URL and decodes on the calling thread; any failure is printed and null is
     * returned.
     */
    public final Bitmap loadRemoteBitmap(final String spec) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        Bitmap bitmap = null;
        try {
            final InputStream openStream = new URL(spec).openStream();
            bitmap = BitmapFactory.decodeStream(openStream, null, opts);
            openStream.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return bitmap;
    }

    public final void requestBonusStart() {
        // loginRequired is set false in the constructor, so in the shown code this goes straight
        // to requestResume.
        if (loginRequired) {
            net_work_id = 15000;
            sdkController.requestLogin();
        } else {
            requestResume();
        }
    }

    /**
     * Maps a box given in 640x960 design units to screen pixels. A 1080x1920 frame (ratio 0.5625)
     * scales by 1080 / 640 = 1.6875 and pads the top by (1920 - 1620) / 2 = 150, so the root
     * becomes 1080x1620. absolute removes the pad, and the bottom margin is always 0.
     */
    public final RelativeLayout.LayoutParams buildLayoutParams(final int originWidth, final int originHeight, final int left, final int top, final int right, final boolean absolute) {
        final Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        final int screenWidth = visibleFrame.right - visibleFrame.left;
        final int screenHeight = visibleFrame.bottom - visibleFrame.top;
        float scale;
        float padX;
        float padY;
        // Fit the 640x960 design area into the visible frame and center it
        if ((double) screenWidth / screenHeight > 0.6666666666666666) {
            scale = screenHeight / 960.0f;
            padY = 0.0f;
            if (absolute) {
                padX = 0.0f;
            } else {
                padX = (screenWidth - 640.0f * scale) / 2.0f;
            }
        } else {
            scale = screenWidth / 640.0f;
            padX = 0.0f;
            if (absolute) {
                padY = 0.0f;
            } else {
                padY = (screenHeight - 960.0f * scale) / 2.0f;
            }
        }
        float extraTop = padY;
        if (keepTopMargin) {
            extraTop = 0.0f;
        }
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (originWidth * scale), (int) (originHeight * scale));
        params.setMargins((int) (left * scale + padX), (int) (top * scale + extraTop), (int) (right * scale), (int) (0 * scale));
        return params;
    }

    public final void requestReturnHome() {
        net_work_id = 2002;
        sdkController.requestMode2();
    }

    public final void requestTitle() {
        ((GameMethodListener) gameHost).pauseGame();
        net_work_id = 1000;
        sdkController.requestMode0();
    }

    /**
     * Releases the views, then the battery receiver and dialogs, then the SDK, and empties the
     * root last. Fields are nulled, so later calls that use shortcutMenu without a check, such as
     * setDirectionLock and attachOverlay, need rebindActivity or a new manager first.
     */
    public final void releaseAll() {
        logMessage("Dispose");
        final EventListAdapter eventList = eventListAdapter;
        if (eventList != null) {
            eventList.clearViews();
            eventListAdapter = null;
        }
        final HintBanner banner = hintBanner;
        if (banner != null) {
            banner.clearViews();
            hintBanner = null;
        }
        final ItemListAdapter itemList = itemListAdapter;
        if (itemList != null) {
            itemList.clearButtons();
            itemListAdapter = null;
        }
        final ShortcutMenu menu = shortcutMenu;
        if (menu != null) {
            menu.release();
            shortcutMenu = null;
        }
        final FadingBanner sound = fadingBanner;
        if (sound != null) {
            sound.clear();
            fadingBanner = null;
        }
        final SegmentDisplay scene = segmentDisplay;
        if (scene != null) {
            scene.releaseViews();
            segmentDisplay = null;
        }
        final BatteryMonitor monitor = batteryMonitor;
        if (monitor != null) {
            monitor.unregister();
            batteryMonitor = null;
        }
        releaseTasks();
        sdkController.release();
        final ViewGroup root = rootLayout;
        if (root != null) {
            root.removeAllViews();
            rootLayout = null;
        }
    }

    public final void startItemReserve() {
        // The guard holds until the retry path or onGameResume with pendingState 1 clears it.
        if (reserving) {
            return;
        }
        reserving = true;
        net_work_id = 3002;
        sdkController.requestItemReserve();
        logMessage("checkItem アイテム消費予約通信開始");
    }

    /**
     * Order matters here: reserved items are copied to decideitem files and the save is rotated
     * before the reserveitem files are deleted. Only then is the confirm request sent. prepareItems
     * removes the decideitem files afterwards.
     */
    public final void startItemConfirm() {
        for (int j = 0; j < 4; j++) {
            final Object item = FileUtil.readObjectFile(activity, "reserveitem" + j);
            if (item != null) {
                FileUtil.writeObjectFile(activity, item, "decideitem" + j);
            }
        }
        rotateSaveFiles(false);
        for (int i = 0; i < 4; i++) {
            FileUtil.deleteDataFile(activity, "reserveitem" + i);
        }
        net_work_id = 3003;
        sdkController.requestItemConfirm();
        logMessage("checkItem アイテム消費確定通信開始");
    }

    public final String getGameId() {
        return gameId;
    }

    public final int getBonusCountC() {
        return GameController.state.gamesSince;
    }

    public final void postStopTask() {
        handler.post(stopTask);
    }

    public final int getCreditCount() {
        return GameController.state.credits;
    }

    public final void setViewState(final int viewState) {
        final ShortcutMenu menu = shortcutMenu;
        if (menu != null) {
            menu.updateShortcutIcon(viewState);
        }
    }

    public final void postFinish() {
        handler.post(finishTask);
    }

    public final Activity getActivity() {
        return activity;
    }

    /**
     * The machine id is LampController's current mode; isCodeAllowed turns it into a bit of
     * userLevel.
     */
    public final int getMachineId() {
        DebugLog.debug("HanabiLibMethodListener",
                new Throwable().getStackTrace()[0].getMethodName() + " is called");
        return LampController.getMode();
    }

    public final void setItemOverlay(final ImageItem overlayImage) {
        final ShortcutMenu menu = shortcutMenu;
        if (menu != null) {
            menu.showItemEffect(overlayImage);
        }
    }

    public final ItemListAdapter getPanelView() {
        return itemListAdapter;
    }

    public final boolean isLoadingShown() {
        return loadingShown;
    }

    public final int getSaveSlot() {
        return saveSlot;
    }

    /**
     * Coins out less coins in (coinDiff), shifted by 10000, so a coin difference of -10000 reads as 0.
     */
    public final int getAdjustedCount() {
        return GameController.state.stat49 - GameController.state.stat48 + 10000;
    }

    public final int getTotal() {
        return GameController.state.stat23;
    }

    /**
     * Collects missCount from each reserveitem file in slot order, skipping files that yield null;
     * with files 0 and 2 present the array has length 2.
     */
    public final int[] getReservedItemIds() {
        final ArrayList list = new ArrayList<>();
        for (int i = 0; i < 4; ++i) {
            final StatCounters statCounters = (StatCounters) FileUtil.readObjectFile(activity, "reserveitem" + i);
            if (statCounters != null) {
                list.add(Integer.valueOf(statCounters.missCount));
            }
        }
        final int size = list.size();
        final int[] result = new int[size];
        for (int j = 0; j < size; ++j) {
            result[j] = (Integer) list.get(j);
        }
        list.clear();
        return result;
    }

    public final int getHitIndex(final int x, final int y, final int off) {
        final ShortcutMenu menu = shortcutMenu;
        if (menu != null) {
            // Without a menu, -1 means no shortcut was hit.
            return menu.findShortcutIndex(x, y, off);
        }
        return -1;
    }
}
