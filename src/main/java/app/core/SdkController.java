/*
 * Runs the SDK session for one Activity. initialize(host) builds the global config, request
 * thread, AchieveManager, two ActionQueues and NoticeManager, and restores saved event data.
 * start() then reads the launch intent into SessionState and either sends the player to the home
 * app or begins polling. Game-facing getters read SessionState and the AchieveManager or forward
 * to the host, which must be a SnsLibManager. Requests go out as numeric codes through
 * RequestThread.sendRequest. initialize must come before start, because readIntentExtras writes
 * the event id into the AchieveManager.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebView;

import app.net.ResourceEntry;

import com.tellenix.hanabi.R;

import app.achieve.Achievement;
import app.achieve.AchieveManager;
import app.achieve.EventInfo;
import app.config.AppInfo;
import app.config.DebugSettings;
import app.config.GameStateJson;
import app.config.ProtocolVersion;
import app.dialog.SnsLibManager;
import app.net.RequestThread;
import app.notice.Action;
import app.notice.ActionQueue;
import app.notice.AppLauncher;
import app.notice.HostActivity;
import app.notice.ItemInfo;
import app.notice.NoticeManager;
import app.notice.PendingAction;
import app.notice.TimedNotice;
import app.storage.FileUtil;
import app.util.Codec;
import log.Logger;

public final class SdkController {
    private Activity activity;
    private String userId;
    /**
     * Flag set by setLastFlag. setStatusValue writes item values only while it is 2, and
     * sendStatus resets it to 0.
     */
    private int state;
    private SessionState sessionState;
    private PollScheduler pollTimer;
    /**
     * Queue built with argument 1: prepare adds entries and signals it, sendStatus signals it, and
     * getPendingAction drains it.
     */
    private ActionQueue primaryHandler;
    /**
     * Queue built with argument 0: updateEventState pushes dialog actions into it and
     * getCurrentAction drains them.
     */
    private ActionQueue secondaryHandler;
    /**
     * Event data decoded from the saved string; it supplies the event id, game mode, platform
     * code, sequence and setting read by updateEventState.
     */
    private GameStateJson eventData;
    private AppLauncher helper;
    private NoticeManager handler;
    private HostActivity callback;

    public SdkController(Activity activity) {
        AppInfo.initDefaults();
        ProtocolVersion.initDefaults();
        this.state = 0;
        this.pollTimer = null;
        this.userId = "";
        this.activity = activity;
        this.helper = null;
        this.handler = null;
        this.primaryHandler = null;
        this.secondaryHandler = null;
        this.callback = null;
        this.eventData = null;
        this.sessionState = new SessionState(this);
    }

    // Session management
    public final void resetSession() {
        // Requires initialize to have run, since both the AchieveManager and the RequestThread are
        // created there.
        sessionState.getGameState().syncSaveData();
        sessionState.getSession().sendRequest(1);
    }

    // Initialize intent parameters from launcher
    public final void readIntentExtras(Activity activity) {
        Logger.log("インテント スタート");
        Intent intent = activity.getIntent();
        String serverMode = intent.getStringExtra("server");

        // server=test or stage stores debug mode, server and host in the private "ini"
        // preferences. Any other value wipes those preferences and may override the global host
        // directly.
        if (serverMode != null) {
            if (serverMode.equals("test") || serverMode.equals("stage")) {
                SharedPreferences prefs = this.activity.getSharedPreferences("ini", 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("debugmode", "1");
                editor.putString("server", serverMode);
                editor.putString("HOST", intent.getStringExtra("host"));
                editor.commit();
            } else {
                SharedPreferences prefs = this.activity.getSharedPreferences("ini", 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.commit();
                String hostOverride = intent.getStringExtra("host");
                if (hostOverride != null) {
                    ProtocolVersion.host = hostOverride;
                }
            }
        }

        String debugMode = intent.getStringExtra("debug");
        if (debugMode != null) {
            SharedPreferences prefs = this.activity.getSharedPreferences("ini", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("debug", debugMode);
            editor.commit();
        }
        // Logger output is switched on when DebugSettings reports debug mode and is never switched
        // off here.
        if (DebugSettings.isDebugOn()) {
            Logger.enabled = true;
        }

        String runMode = intent.getStringExtra("runmode");
        // The runmode extra sets the run count: "event" gives 1, any other value gives 2, and no
        // extra gives 0.
        if (runMode != null) {
            sessionState.setCount(runMode.equals("event") ? 1 : 2);
            Logger.log("インテント game_mode:" + sessionState.getCount());
        } else {
            sessionState.setCount(0);
        }

        String userIdParam = intent.getStringExtra("unisiteusr");
        if (userIdParam != null) {
            this.userId = userIdParam;
            Logger.log("インテント unisiteusr:" + this.userId);
        } else {
            this.userId = "";
        }

        // The event id is reset on every call and read only in event mode (count 1). A non-numeric
        // event_id such as "abc" is swallowed by the catch and leaves it at 0.
        sessionState.setEventId(0);
        if (sessionState.getCount() == 1) {
            String eventIdParam = intent.getStringExtra("event_id");
            if (eventIdParam != null) {
                Logger.log("インテント event_id:" + eventIdParam);
                try {
                    sessionState.setEventId(Integer.parseInt(eventIdParam));
                } catch (Exception ex) {
                    // ignore
                }
            }
        }

        // In debug mode the trimmed HOST property replaces the default host.
        sessionState.setServerType(DebugSettings.getServerType());
        String defaultHost = ProtocolVersion.host;
        sessionState.setUrl(DebugSettings.loadDebugMode()
                ? DebugSettings.getProperty("HOST", defaultHost).trim()
                : defaultHost);

        String[] stores = {
                "market://details?id=com.example.portal",
                "market://details?id=com.example.st.game",
                "market://details?id=com.example.t.game",
                "market://details?id=com.example.t.game"
        };
        // The server type indexes this four-entry array, so it must be 0 to 3; types 2 and 3 share
        // a link.
        sessionState.setHallAppUrl(stores[DebugSettings.getServerType()]);

        // Server type 3 replaces the user id with a fixed value, so start() then always takes the
        // polling path.
        if (sessionState.getServerType() == 3) {
            Logger.log("インテント スタブ");
            this.userId = "123456";
        }

        Logger.log("インテント MODE:" + sessionState.getCount()
                + " Event:" + sessionState.getEventId()
                + " Usr:" + this.userId);
    }

    /**
     * Must run before start(), because it creates everything later calls reach through
     * SessionState. The host is cast to SnsLibManager, so any other HostActivity fails with
     * ClassCastException.
     */
    public final void initialize(HostActivity host) {
        Log.d("UKSDK", "SDK v" + this.activity.getString(R.string.sdk_version));
        sessionState.setUrl(ProtocolVersion.host);
        DebugSettings.activity = this.activity;
        this.helper = new AppLauncher();
        this.callback = host;
        SnsLibManager manager = (SnsLibManager) host;
        manager.syncGameConfig();

        PackageManager pm = this.activity.getPackageManager();
        PackageInfo pi = null;
        try {
            // If package info is missing, AppInfo.appVersion stays as it was and the exception is
            // ignored.
            pi = pm.getPackageInfo(this.activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            AppInfo.appVersion = pi.versionName;
            Log.d("UKSDK", "onCreate appVer:" + pi.versionName);
        } catch (Exception ex) {
            // ignore
        }

        // A temporary WebView is built only to read the default user agent string and is destroyed
        // right after.
        WebView webView = new WebView(this.activity);
        ProtocolVersion.userAgent = webView.getSettings().getUserAgentString();
        webView.destroy();

        // The codec key must be set before the Codec.decode call below and before any
        // buildServerParam call.
        Codec.key = AppInfo.encodedValue;

        this.primaryHandler = new ActionQueue(manager, 1);
        this.secondaryHandler = new ActionQueue(manager, 0);
        this.handler = new NoticeManager(sessionState);

        // From here on sessionState.getGameState() is non-null, which setEventId and most getters
        // rely on.
        sessionState.setGameState(new AchieveManager(sessionState));
        sessionState.getGameState().setItems(manager.getGameItems());

        sessionState.setSession(new RequestThread(this, sessionState));
        this.eventData = new GameStateJson();

        // Load save data: format is "major,minor,data"
        String savedData = ((SnsLibManager) this.callback).loadSaveData();
        if (savedData != null) {
            // Limit 3 keeps commas inside the data part: "a,b,c,d" splits into "a", "b" and "c,d".
            // Fewer than three parts skips loading.
            String[] parts = savedData.split(",", 3);
            if (parts.length >= 3) {
                try {
                    int major = (Integer) FileUtil.decodeValue(parts[0]);
                    // The decoded versions are stored globally before the compatibility check, so
                    // they stay set even when the data is skipped.
                    ProtocolVersion.majorVersion = major;
                    int minor = (Integer) FileUtil.decodeValue(parts[1]);
                    ProtocolVersion.minorVersion = minor;

                    if (ProtocolVersion.isCompatible(1)) {
                        Logger.log("ロード(複合化前):" + parts[2]);
                        String decoded = Codec.decode(parts[2]);
                        Logger.log("ロード(複合化後):" + decoded);
                        this.eventData.loadState(sessionState, decoded);
                    }
                } catch (Exception ex) {
                    Logger.log("ロード 読み込みエラー:" + savedData);
                    ex.printStackTrace();
                }
            }
        }
    }

    // Helper methods
    private String buildServerParam(String data) {
        // Builds the save string that initialize reads back: encoded 0, a comma, encoded 2, a
        // comma, then the Codec-encoded data. A reload therefore sees major 0 and minor 2.
        Logger.log("セーブ(生):" + data);
        String encryptedData = Codec.encode(data);
        Logger.log("セーブ(暗号化):" + encryptedData);
        StringBuffer buffer = new StringBuffer();
        buffer.append(FileUtil.encodeValue(Integer.valueOf(0)));
        buffer.append(",");
        buffer.append(FileUtil.encodeValue(Integer.valueOf(2)));
        buffer.append(",");
        buffer.append(encryptedData);
        Logger.log("セーブ(完全):" + buffer.toString());
        return buffer.toString();
    }

    public final ActionQueue getResumeData() {
        return sessionState.getNews();
    }

    public final String getServerParam() {
        // Play data goes through the same versioned wrapper that getClearData uses for
        // serializeInit output.
        String playData = this.eventData.serializeState(sessionState);
        return buildServerParam(playData);
    }

    public final int getSettingNumber() {
        return sessionState.getLevel();
    }

    public final long getElapsedTime() {
        // SessionState stores startTime as local time minus the parsed value, so this returns that
        // value plus the time passed since it was set. For example, 5000 set 2000 ms ago gives
        // 7000.
        return System.currentTimeMillis() - sessionState.getStartTime();
    }

    public final String getUserId() {
        return this.userId;
    }

    public final int[] getReservedItemIds() {
        return ((SnsLibManager) this.callback).getReservedItemIds();
    }

    public final int[] getDirections() {
        return ((SnsLibManager) this.callback).getDirections();
    }

    public final int getCreditCount() {
        return ((SnsLibManager) this.callback).getCreditCount();
    }

    public final int[] getCounters() {
        return ((SnsLibManager) this.callback).getCounters();
    }

    public final int getBonusCountA() {
        return ((SnsLibManager) this.callback).getBonusCountA();
    }

    public final int getBonusCountB() {
        return ((SnsLibManager) this.callback).getBonusCountB();
    }

    public final int getTotal() {
        return ((SnsLibManager) this.callback).getTotal();
    }

    public final int getSettingLevel() {
        return ((SnsLibManager) this.callback).getSettingLevel();
    }

    public final boolean isGameReady() {
        // False until initialize has created the AchieveManager.
        return sessionState.getGameState() != null ? sessionState.getGameState().hasCalcSet() : false;
    }

    public final boolean isEventMode() {
        // True when the loaded event id matches the session's event id, which updateEventState
        // keeps in step.
        return this.eventData.getEventId() == sessionState.getEventId();
    }

    public final boolean isReady() {
        return this.eventData.hasEvent();
    }

    public final boolean loadEventData() {
        boolean result;
        try {
            // With no event object the result is true. Otherwise the AchieveManager's load result
            // is returned, and any exception yields false.
            result = this.eventData.getEvent() != null ? sessionState.getGameState().loadFromJson(this.eventData.getEvent()) : true;
        } catch (Exception ex) {
            Logger.error("#########################################################");
            Logger.error("イベントデータのロードに失敗しました！！");
            Logger.error("#########################################################");
            Logger.log("イベントデータのロード:" + this.eventData.getEvent().toString());
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    public final Action getCurrentAction() {
        return secondaryHandler.pollAction();
    }

    public final TimedNotice pollNotice() {
        return handler.nextNotice();
    }

    public final PendingAction getPendingAction() {
        return primaryHandler.pollEntry();
    }

    public final void requestRetry() {
        // Retry switches to run count 2 before sending request 10, so later updateEventState calls
        // compare against mode 2.
        sessionState.setCount(2);
        sessionState.getSession().sendRequest(10);
    }

    public final void requestClose() {
        sessionState.getSession().sendRequest(7);
    }

    public final void requestOpenMenu() {
        sessionState.getSession().sendRequest(8);
    }

    public final void requestOpenSite() {
        sessionState.getSession().sendRequest(9);
    }

    public final void requestCancel() {
        sessionState.getSession().sendRequest(3);
    }

    public final boolean start() {
        readIntentExtras(this.activity);
        // An empty user id (no unisiteusr extra and server type not 3) sends the host to the home
        // app and returns true. Otherwise polling starts and false is returned.
        if (this.userId.equals("")) {
            ((SnsLibManager) this.callback).launchHomeApp(1);
            return true;
        } else {
            this.pollTimer = new PollScheduler(this);
            this.pollTimer.startPolling();
            return false;
        }
    }

    public final void requestLogin() {
        sessionState.getSession().sendRequest(11);
    }

    public final void release() {
        Logger.log("beginAppEnd" + "の実行");
        // Stop the timer first so TickTask stops running before the handler it reads is nulled.
        if (this.pollTimer != null) {
            this.pollTimer.stopPolling();
            this.pollTimer = null;
        }
        this.helper = null;
        this.handler = null;
        this.primaryHandler = null;
        this.secondaryHandler = null;
        this.callback = null;
        this.activity = null;
        // After this, every method that goes through sessionState or the queues throws
        // NullPointerException, so the controller must not be reused.
        this.sessionState = null;
    }

    public final void requestMode2() {
        sessionState.getSession().sendRequest(2);
    }

    public final void requestMode0() {
        sessionState.getSession().sendRequest(0);
    }

    public final void prepare() {
        PendingAction entry = new PendingAction();
        // The entry text marks event play when the AchieveManager is active and normal play
        // otherwise.
        entry.setTextType1(sessionState.getGameState().isActive() ? "イベントプレイ開始" : "通常プレイ開始");
        this.primaryHandler.addEntry(entry);
        this.primaryHandler.notifyStop();
    }

    public final void requestItemReserve() {
        sessionState.getSession().sendRequest(4);
    }

    public final void requestItemConfirm() {
        sessionState.getSession().sendRequest(5);
    }

    // Event pipeline
    public final void sendStatus(int stateCode) {
        // Only code 2 updates scripts, signals the primary queue when it has entries, and clears
        // control codes. Every code resets state to 0, so setStatusValue is ignored until
        // setLastFlag(2) is called again.
        if (stateCode == 2) {
            sessionState.getGameState().updateScripts();
            if (this.primaryHandler.getEntries() != null) {
                this.primaryHandler.notifyStop();
            }
            sessionState.getGameState().clearControlCodes();
        }
        this.state = 0;
    }

    public final void setRunMode(int mode) {
        sessionState.setCount(mode);
    }

    public final void setStatusValue(int index, int value) {
        // Writes are dropped unless setLastFlag(2) came after the last sendStatus.
        if (this.state == 2) {
            sessionState.getGameState().setItemValue(index, value);
        }
    }

    public final void addFlag(int mode) {
        sessionState.getGameState().addControlCode(mode);
    }

    public final void setLastFlag(int newState) {
        this.state = newState;
    }

    public final void updateEventState() {
        boolean needsEventUpdate = false;
        // Nothing changes unless the loaded event data carries a positive platform code.
        if (this.eventData.getPlatformCode() > 0) {
            // A mode change raises the dialog only when a mode was already set. For example, count
            // 0 with game mode 2 just adopts 2 silently, while a change from 2 to 1 flags the
            // dialog.
            if (getCount() != this.eventData.getGameMode()) {
                if (getCount() != 0) {
                    needsEventUpdate = true;
                }
                sessionState.setCount(this.eventData.getGameMode());
            }
            sessionState.setSessionCode(this.eventData.getPlatformCode());
            sessionState.getSession().setSequence(this.eventData.getSeqCode());
            sessionState.setLevel(this.eventData.getSetting());
            // The same event going on keeps its id, so only a new one asks for the dialog.
            if (this.eventData.getEventId() <= 0 || getCount() != 1)
                sessionState.setEventId(0);
            // Trace: session id 0 and loaded id 7 in mode 1 stores 7 and flags the dialog. The
            // next call with id 7 finds a match, so no second dialog appears.
            if (this.eventData.getEventId() > 0 && getCount() == 1
                    && this.eventData.getEventId() != sessionState.getEventId()) {
                sessionState.setEventId(this.eventData.getEventId());
                needsEventUpdate = true;
            }
        }
        // A default Action goes to the secondary queue, where getCurrentAction hands it to the
        // dialog code.
        if (needsEventUpdate) {
            Action action = new Action();
            action.initDefaults();
            this.secondaryHandler.addAction(action);
            Logger.log("表示要求 ダイアログ");
            this.secondaryHandler.notifyStart();
        }
    }

    public final String getClearData() {
        String info = this.eventData.serializeInit(sessionState);
        return buildServerParam(info);
    }

    public final int getResultCode() {
        return sessionState.getGameState().getEventInfoCount();
    }

    public final AppLauncher getHelper() {
        return this.helper;
    }

    public final ResourceEntry[] getActions() {
        // One-shot hand-off: SessionState clears its array, so a second call returns null until
        // new actions are set.
        return sessionState.takeActions();
    }

    public final int getMaxPoints() {
        return sessionState.getGameState().countAchievedWorks();
    }

    public final int getPoints() {
        return sessionState.getGameState().countAchievesWithProgress();
    }

    public final String[] getEventMessages() {
        // The array length comes from the progress count, and the array is filled in order with
        // the names of goals that target this app's id and have a positive total.
        int goalCount = sessionState.getGameState().countAchievesWithProgress();
        String[] names = null;
        // Returns null when the event is not active.
        if (sessionState.getGameState().isActive()) {
            Achievement[] goals = sessionState.getGameState().getAchieves();
            names = new String[goalCount];
            if (goals != null) {
                int index = 0;
                for (int i = 0; i < goals.length; i++) {
                    if (goals[i].getTarget() == AppInfo.appId && goals[i].getTotal() > 0) {
                        names[index++] = goals[i].getName();
                    }
                }
            }
        }
        return names;
    }

    public final EventInfo getEventInfo() {
        return sessionState.getGameState().getEventInfo();
    }

    public final int getCount() {
        return sessionState.getCount();
    }

    public final String getUpdateUrl() {
        return sessionState.getHallAppUrl();
    }

    public final ItemInfo[] getItems() {
        return sessionState.getItems();
    }

    public final HostActivity getCallback() {
        return this.callback;
    }

    public final ActionQueue getSecondaryHandler() {
        return this.secondaryHandler;
    }

    public final ActionQueue getPrimaryHandler() {
        return this.primaryHandler;
    }

    public final NoticeManager getHandler() {
        return this.handler;
    }
}
