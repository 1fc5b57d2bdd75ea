/*
 * Builds event data in two steps: parse reads the eventdefinition node into this object's fields,
 * then apply hands them to the session's AchieveManager and installs the script table in EventDef.
 * If the node is missing, parse leaves the fields as the constructor set them. apply then sets
 * default event info, null arrays and an empty script table. The measures and the catalog's script
 * and calculation arrays are filled in one loop, so index i names the same event in each.
 */
package app.achieve;

import java.util.HashMap;

import app.core.SessionState;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// イベント定義
// 6000の応答の"eventdefinition"ノードを読み、applyでAchieveManagerへ設定します。
// ノードが無ければイベントは無く、定義は空、イベント情報は既定値になります。
//
// "eventdefinition":{"title":"..","boot_mode":1,"end_date":"yyyy-MM-dd HH:mm:ss","count":0,
//   "works":["name",..],
//   "achieves":[{"name":"..","target":99,"limit":1,"message":".."},..],
//   "calcs":[{"id":<評価項目番号(1から)>,"step":1,"point":10},..],
//   "mains":[<スクリプト番号>,..],
//   "measures":[{"type":1,"achieves":[..],"programs":[..],"calcs":[<計算番号(0から)>,..]},..],
//   "programs":[{"id":1,"cond_type":1,"cond_arg1":0,"cond_arg2":0,"next_true":0,"next_false":0,
//                "event_type":71,"arg1":0,"arg2":0,"text":""},..]}
public final class EventDefinition {
    /**
     * Session that supplies the AchieveManager that apply writes to.
     */
    private SessionState context;
    private EventInfo source;
    private Work[] works;
    private Achievement[] achieves;
    private Catalog calcSet;
    private Measure[] events;
    /**
     * Script nodes keyed by their id; apply installs this map as EventDef's table.
     */
    private HashMap programs;

    public EventDefinition(SessionState context) {
        this.context = context;
        this.source = new EventInfo();
        this.programs = new HashMap();
    }

    public final void parse(JSONObject response) throws JSONException {
        // No node means no event; returning here keeps every field as the constructor left it.
        if (!response.has("eventdefinition")) {
            return;
        }
        JSONObject node = response.getJSONObject("eventdefinition");
        // Every key below is required: getString and getInt throw JSONException when a key is
        // missing, and parse stops with only the fields read so far filled.
        source.title = node.getString("title");
        source.bootMode = node.getInt("boot_mode");
        source.endDate = node.getString("end_date");
        source.count = node.getInt("count");

        JSONArray array = node.getJSONArray("works");
        works = new Work[array.length()];
        for (int i = 0; i < works.length; i++) {
            works[i] = new Work(array.getString(i));
        }

        array = node.getJSONArray("achieves");
        achieves = new Achievement[array.length()];
        for (int i = 0; i < achieves.length; i++) {
            JSONObject obj = array.getJSONObject(i);
            achieves[i] = new Achievement(obj.getString("name"), obj.getInt("target"), obj.getInt("limit"), obj.getString("message"));
        }

        array = node.getJSONArray("calcs");
        Calculation[] calcs = new Calculation[array.length()];
        for (int i = 0; i < calcs.length; i++) {
            JSONObject obj = array.getJSONObject(i);
            calcs[i] = new Calculation(obj.getInt("id"), obj.getInt("step"), obj.getInt("point"));
        }

        array = node.getJSONArray("measures");
        events = new Measure[array.length()];
        int[][] measurePrograms = new int[events.length][];
        int[][] measureCalcs = new int[events.length][];
        for (int i = 0; i < events.length; i++) {
            JSONObject obj = array.getJSONObject(i);
            // Each measure's achieves, programs and calcs are read into three parallel arrays at
            // the same index i.
            events[i] = new Measure(obj.getInt("type"), toInts(obj.getJSONArray("achieves")));
            measurePrograms[i] = toInts(obj.getJSONArray("programs"));
            measureCalcs[i] = toInts(obj.getJSONArray("calcs"));
        }
        calcSet = new Catalog(calcs, toInts(node.getJSONArray("mains")), measurePrograms, measureCalcs);

        array = node.getJSONArray("programs");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            EventDef event = new EventDef();
            event.condType = obj.getInt("cond_type");
            event.condArg1 = obj.getInt("cond_arg1");
            event.condArg2 = obj.getInt("cond_arg2");
            event.nextIfTrue = obj.getInt("next_true");
            event.nextIfFalse = obj.getInt("next_false");
            event.eventType = obj.getInt("event_type");
            event.arg1 = obj.getInt("arg1");
            event.arg2 = obj.getInt("arg2");
            event.text = obj.getString("text");
            // A repeated id replaces the earlier node, since HashMap.put keeps the last value for
            // a key.
            programs.put(Integer.valueOf(obj.getInt("id")), event);
        }
    }

    public final void apply() {
        AchieveManager manager = context.getGameState();
        manager.setEventInfo(source);
        manager.setWorks(works);
        manager.setAchieves(achieves);
        manager.setCalcSet(calcSet);
        manager.setEvents(events);
        // Replaces the whole static table, so nodes from an earlier definition can no longer be
        // found.
        EventDef.setTable(programs);
    }

    /**
     * Copies a JSON array of numbers into an int array; an empty array gives a zero-length result.
     */
    private static int[] toInts(JSONArray array) throws JSONException {
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.getInt(i);
        }
        return values;
    }
}
