/*
 * Converts session state to and from a JSON string. serializeInit writes only the initstart phase,
 * while serializeState adds a system object of codes and an event object from the game state.
 * loadState puts the phase back into the given SessionState and keeps the system values and event
 * object in this instance for the getters. serializeInit and loadState first reset those cached
 * fields to zero and null. serializeState reads the cached eventId when the session count is not
 * 1, so it depends on an earlier loadState.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.SessionState;
import log.Logger;

public final class GameStateJson {

    /**
     * Values from the last loadState; they stay zero or null when that JSON had no system or event
     * section.
     */
    private int platformCode;
    private int eventId;
    private int seqCode;
    private int setting;
    private int gameMode;
    private JSONObject event;

    public GameStateJson() {
        super();
        platformCode = 0;
        eventId = 0;
        seqCode = 0;
        setting = 0;
        gameMode = 0;
        event = null;
    }

    public final String serializeInit(SessionState sessionstate) {
        String s;
        try {
            platformCode = 0;
            eventId = 0;
            seqCode = 0;
            setting = 0;
            gameMode = 0;
            event = null;
            StringBuffer stringbuffer = new StringBuffer();
            JSONObject jsonobject = new JSONObject();
            // The info log calls only trace progress; the JSON gets just the initstart key.
            Logger.info((new StringBuilder()).append("\u30BB\u30FC\u30D6(\u5171\u901A)").append(" \u958B\u59CB").toString());
            jsonobject.put("initstart", sessionstate.getPhase());
            Logger.info((new StringBuilder()).append("\u30BB\u30FC\u30D6(\u30A4\u30D9\u30F3\u30C8)").append(" \u958B\u59CB").toString());
            Logger.info((new StringBuilder()).append("\u30BB\u30FC\u30D6(\u30D5\u30EA\u30FC)").append(" \u958B\u59CB").toString());
            stringbuffer.append(jsonobject.toString());
            s = stringbuffer.toString();
        } catch (JSONException jsonexception) {
            Logger.error(GameStateJson.class.getSimpleName(), "\u30EA\u30AF\u30A8\u30B9\u30C8\u30D1\u30E9\u30E1\u30FC\u30BF\u30FC\u304C\u4E0D\u6B63\u3067\u3059");
            jsonexception.printStackTrace();
            return "";
        }
        return s;
    }

    public final boolean loadState(SessionState sessionstate, String s) {
        try {
            platformCode = 0;
            eventId = 0;
            seqCode = 0;
            setting = 0;
            gameMode = 0;
            event = null;
            // Malformed text or a wrongly typed key throws JSONException, caught below, so the
            // method returns false; fields may already be partly set by then.
            JSONObject jsonobject = new JSONObject(s);
            Logger.info((new StringBuilder()).append("\u30ED\u30FC\u30C9(\u5171\u901A)").append(" \u958B\u59CB").toString());
            if (jsonobject.has("initstart"))
                sessionstate.setPhase(jsonobject.getInt("initstart"));
            if (jsonobject.has("system")) {
                JSONObject system = jsonobject.getJSONObject("system");
                eventId = system.getInt("event_id");
                // The key depends on the protocol version. For example, minor version 1 fails
                // isCompatible(2) but passes isCompatible(1), so pc_code is read. If majorVersion
                // is negative or minor is 0, platformCode stays 0.
                if (ProtocolVersion.isCompatible(2)) {
                    platformCode = system.getInt("ps_code");
                } else if (ProtocolVersion.isCompatible(1)) {
                    platformCode = system.getInt("pc_code");
                }
                // These three keys are required once system exists; a missing key makes getInt
                // throw and loadState return false.
                seqCode = system.getInt("seq_code");
                setting = system.getInt("setting");
                gameMode = system.getInt("gameMode");
            }
            // Cleared again so that JSON without an event key leaves hasEvent false.
            event = null;
            if (jsonobject.has("event")) {
                Logger.info((new StringBuilder()).append("\u30ed\u30fc\u30c9(\u30a4\u30d9\u30f3\u30c8)").append(" \u53d6\u5f97").toString());
                event = jsonobject.getJSONObject("event");
            }
            Logger.info((new StringBuilder()).append("\u30ED\u30FC\u30C9(\u30D5\u30EA\u30FC)").append(" \u958B\u59CB").toString());
            return true;
        }
        catch(JSONException jsonexception)
        {
            Logger.error(GameStateJson.class.getSimpleName(), "\u30ed\u30fc\u30c9\u30c7\u30fc\u30bf\u304c\u4e0d\u6b63\u3067\u3059");
            jsonexception.printStackTrace();
        }
        return false;
    }

    public final JSONObject getEvent() {
        return event;
    }

    public final int getGameMode() {
        return gameMode;
    }

    public final int getEventId() {
        return eventId;
    }

    public final int getPlatformCode() {
        return platformCode;
    }

    public final int getSeqCode() {
        return seqCode;
    }

    public final int getSetting() {
        return setting;
    }

    /**
     * True only after a loadState whose JSON carried an event object.
     */
    public final boolean hasEvent() {
        return event != null;
    }

    public final String serializeState(SessionState sessionstate) {
        String s;
        try {
            StringBuffer stringbuffer = new StringBuffer();
            JSONObject jsonobject = new JSONObject();
            Logger.info((new StringBuilder()).append("\u30BB\u30FC\u30D6(\u5171\u901A)").append(" \u958B\u59CB").toString());
            jsonobject.put("initstart", sessionstate.getPhase());
            JSONObject system = new JSONObject();
            system.put("ps_code", sessionstate.getSessionCode());
            int i;
            // A count of 1 takes the event id from the session; any other count reuses the id
            // cached by loadState. For example, count 2 after loading event_id 5 writes 5, and
            // writes 0 if nothing was loaded.
            if (sessionstate.getCount() != 1)
                i = eventId;
            else
                i = sessionstate.getEventId();
            system.put("event_id", i);
            system.put("seq_code", sessionstate.getSession().getSequence());
            system.put("setting", sessionstate.getLevel());
            // The session count is stored under gameMode, which loadState later exposes through
            // getGameMode.
            system.put("gameMode", sessionstate.getCount());
            jsonobject.put("system", system);
            Logger.info((new StringBuilder()).append("\u30BB\u30FC\u30D6(\u30A4\u30D9\u30F3\u30C8)").append(" \u958B\u59CB").toString());
            // The event object comes from the game state's toJson; a JSONException anywhere in
            // this block yields "".
            jsonobject.put("event", sessionstate.getGameState().toJson());
            Logger.info((new StringBuilder()).append("\u30BB\u30FC\u30D6(\u30D5\u30EA\u30FC)").append(" \u958B\u59CB").toString());
            stringbuffer.append(jsonobject.toString());
            s = stringbuffer.toString();
        }
        catch(JSONException jsonexception)
        {
            Logger.error(GameStateJson.class.getSimpleName(), "\u30bb\u30fc\u30d6\u30c7\u30fc\u30bf\u304c\u4e0d\u6b63\u3067\u3059");
            jsonexception.printStackTrace();
            return "";
        }
        return s;
    }
}
