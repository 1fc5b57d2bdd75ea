/*
 * Holds the mutable session values shared by SdkController, which creates it, and by the
 * RequestThread, AchieveManager and NoticeManager it is passed to. Most members are plain getters
 * and setters with no checks. The exceptions are the event id, which lives on the AchieveManager's
 * eventId field; setStartTime, which converts a parsed time; and takeActions, which hands the
 * array over once.
 */
package app.core;

import app.net.ResourceEntry;

import app.achieve.AchieveManager;
import app.config.AppInfo;
import app.config.ProtocolVersion;
import app.net.RequestThread;
import app.notice.ActionQueue;
import app.notice.ItemInfo;
import app.storage.FileUtil;

public final class SessionState {
    private SdkController owner;
    private RequestThread session;
    private AchieveManager gameState;
    private ActionQueue news;
    /**
     * Starts at 1, while every other number field starts at 0.
     */
    private int phase;
    private int sessionCode;
    private int level;
    /**
     * Run mode: readIntentExtras sets 0 for no runmode extra, 1 for event and 2 otherwise, and
     * updateEventState adopts the loaded game mode.
     */
    private int count;
    /**
     * Server host, set from ProtocolVersion.host or from the debug HOST property.
     */
    private String url;
    private String hallAppUrl; // market URL等
    private String sCode;
    private String resourceListUrl;
    private ResourceEntry[] actions;
    private ItemInfo[] items;
    private int code;
    private long startTime;
    /**
     * Index 0 to 3 into the controller's store link array; 3 also forces a fixed user id.
     */
    private int serverType;

    public SessionState(SdkController ctrl) {
        AppInfo.initDefaults();
        ProtocolVersion.initDefaults();
        this.owner = ctrl;         // owner 設定
        this.session = null;
        this.gameState = null;
        this.url = "";
        this.hallAppUrl = "";
        this.resourceListUrl = "";
        this.phase = 1;
        this.level = 0;
        this.sessionCode = 0;
        this.startTime = 0;
        this.news = null;
        this.items = null;
        this.actions = null;
        this.count = 0;
        this.serverType = 0;
        this.sCode = "";
        this.code = 0;
    }

    public final void setEventId(int id) {
        // The event id is stored on the AchieveManager, so this throws NullPointerException until
        // setGameState has run.
        this.gameState.eventId = id;
    }

    public final int getEventId() {
        return this.gameState.eventId;
    }

    public final void setNews(ActionQueue news) {
        this.news = news;
    }

    public final void setSessionCode(int code) {
        this.sessionCode = code;
    }

    public final void setResourceListUrl(String url) {
        this.resourceListUrl = url;
    }

    public final void setSCode(String code) {
        this.sCode = code;
    }

    // Time/Level setters
    public final void setStartTime(String timeStr) {
        // Stores local time minus the parsed value so getElapsedTime can add the time passed. For
        // example, parsed 5000 at local time 100000 stores 95000.
        long t = FileUtil.parseDateMillis(timeStr);
        this.startTime = System.currentTimeMillis() - t;
    }

    public final void setLevel(int l) {
        this.level = l;
    }

    public final void setUrl(String u) {
        this.url = u;
    }

    public final void setServerType(int type) {
        this.serverType = type;
    }

    public final ResourceEntry[] takeActions() {
        // Returns the current array and clears the field, so each array is handed out once and a
        // repeat call returns null.
        ResourceEntry[] arr = this.actions;
        this.actions = null;
        return arr;
    }

    public final AchieveManager getGameState() {
        return this.gameState;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getHallAppUrl() {
        return this.hallAppUrl;
    }

    public final int getPhase() {
        return this.phase;
    }

    public final ItemInfo[] getItems() {
        return this.items;
    }

    public final int getCode() {
        return this.code;
    }

    public final RequestThread getSession() {
        return this.session;
    }

    public final ActionQueue getNews() {
        return this.news;
    }

    public final SdkController getOwner() {
        return this.owner;
    }

    public final int getSessionCode() {
        return this.sessionCode;
    }

    public final String getResourceListUrl() {
        return this.resourceListUrl;
    }

    public final String getSCode() {
        return this.sCode;
    }

    public final int getLevel() {
        return this.level;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getServerType() {
        return this.serverType;
    }

    public final void setActions(ResourceEntry[] arr) {
        this.actions = arr;
    }

    public final void setGameState(AchieveManager m) {
        this.gameState = m;
    }

    public final void setCount(int c) {
        this.count = c;
    }

    public final void setHallAppUrl(String url) {
        this.hallAppUrl = url;
    }

    public final void setPhase(int p) {
        this.phase = p;
    }

    public final void setItems(ItemInfo[] arr) {
        this.items = arr;
    }

    public final void setCode(int c) {
        this.code = c;
    }

    public final void setSession(RequestThread s) {
        this.session = s;
    }
}
