/*
 * Runs an achievement and point script engine for the current session. Items, works, achievements,
 * a calculation catalog and measures are installed through setters, or restored from JSON or a
 * Tracker, and updateScripts then drives each pass. A pass runs the catalog's main programs and
 * each measure's condition programs through checkEvent. checkEvent tests a coded condition and,
 * when it holds, applies a coded action through executeEvent before following the true or false
 * branch id. Each measure's calculations then advance from item hits, and showPopup queues notice
 * or achievement dialogs on the owner's primary handler according to the measure type.
 */
package app.achieve;

import java.util.ArrayList;

import app.config.AppInfo;
import app.core.SdkController;
import app.core.SessionState;
import log.Logger;
import app.notice.PendingAction;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every piece of script state in plain instance fields. Setters replace whole arrays by
 * reference, and most methods index those arrays directly without null checks. So items, works,
 * achievements and the catalog must be installed before a script that names them runs.
 */
public final class AchieveManager {
    /**
     * Owner controller, taken from the host in the constructor. It is used for the active check in
     * isActive, for queuing dialogs through getPrimaryHandler, and for the session reset in action
     * 10.
     */
    private SdkController app = null;

    /**
     * Script-managed point total, changed only by actions 71 to 99 and by loadFromJson. It
     * excludes catalog values: getCurrentPoint adds calcSet.sumCalcValues() on top. It is saved
     * and loaded under the "point" key.
     */
    private int point;
    /**
     * Offset added to getCurrentPoint() only in the running total of the type 1 notice text. It is
     * saved and loaded under "start_point".
     */
    private int startPoint;
    /**
     * Highest summed calculation value seen for a type 3 measure. updateScripts raises it and the
     * type 3 popup prints it; it is saved under "start_point_max" and can also be set directly
     * with setStartPointMax.
     */
    private int startPointMax;
    /**
     * Cleared after the first type 3 point-record popup, so later record rises update
     * startPointMax without a dialog. Only the constructor sets it back to true.
     */
    private boolean firstPointNotice=true;
    /**
     * Starts as an empty EventInfo, so getEventInfoCount can be called before setEventInfo is.
     */
    private EventInfo eventInfo = new EventInfo();

    /**
     * Measures indexed in step with the catalog's per-measure lists. updateScripts passes the same
     * index to getMeasurePrograms, getMeasureCalcs and events, so the catalog and this array must
     * describe measures in the same order.
     */
    private Measure[] events;
    /**
     * Achievements addressed from 0 by condition types 3 to 5, by action 7 and by the id lists
     * inside type 7 and 8 measures.
     */
    private Achievement[] achieves;
    /**
     * Calculation catalog. When it is null, updateScripts returns at once, getCurrentPoint returns
     * point alone, and toJson and syncSaveData leave calculations out.
     */
    private Catalog calcSet;
    /**
     * Evaluation items, addressed from 1 through getItemAt, unlike works and achievements, which
     * are addressed from 0.
     */
    private Slot[] items;
    /**
     * Work counters addressed from 0 by condition codes, action codes and the 【wx】 and 【wy】
     * message tokens.
     */
    private Work[] works;

    /**
     * Raw list holding boxed Integer codes. Duplicates are kept, and condition type 2 only asks
     * whether a code is present. Only clearControlCodes empties it.
     */
    private ArrayList controlCodes;
    public int eventId;
    /**
     * Save tracker, created lazily by syncSaveData and returned by getSaveData. It stays null
     * until syncSaveData is first called.
     */
    private Tracker saveData;

    /**
     * Session-state owner. Actions 11 and 12 also reach it through getSession() to show error
     * dialogs.
     */
    private SessionState host;

    /**
     * Takes the controller from the host, so host must not be null and getOwner() must already
     * return the controller at construction. No script data is set here; the setters or
     * loadFromJson must follow before any script runs.
     */
    public AchieveManager(SessionState host) {
        this.host = host;
        app = host.getOwner();
        controlCodes = new ArrayList();
        firstPointNotice = true;
    }

    /**
     * Builds the dialog text for a popup type and queues it. For types 1, 6 and 9, id names a
     * calculation; for types 7 and 8 it is an achievement index. Type 3 ignores id and prints
     * startPointMax. Any other type leaves dialog at 0 and showCondition false, so nothing is
     * logged or queued and the new PendingAction is dropped.
     */
    public final void showPopup(int type, int id) {
        PendingAction a = new PendingAction();

        StringBuilder sb;
        String s = "";
        boolean showCondition = false;
        int dialog = 0;	//0:表示なし、1:通知、2:実績達成

        switch (type) {
            case 1:
                // 実績のポイント通知ダイアログ表示
                Calculation calcCondition = calcSet.getCalcAt(id);

                sb = new StringBuilder();

                // The item is looked up through getItemAt with the calculation's number, so that
                // number is 1-based. The text starts with the item name and a newline.
                sb.append(getItemAt(calcCondition.getNo()).name);
                sb.append("\n");
                // The gained amount shown is point per step times delta: getPoint() 10 and
                // getDelta() 3 print 30. The running total adds startPoint to getCurrentPoint(),
                // so point 5, a catalog sum of 20 and startPoint 100 print 125.
                int n = calcCondition.getDelta();

                sb.append(calcCondition.getPoint() * n);
                sb.append("ポイント獲得!現在");
                sb.append(getCurrentPoint() + startPoint);
                sb.append("ポイント");

                s = sb.toString();
                dialog = 1;
                showCondition = true;
                break;

            // When called from updateScripts, startPointMax has already been raised to the new
            // sum, so the text shows the new record rather than the old one.
            case 3:
                sb = new StringBuilder();
                sb.append("獲得ポイントを更新!");
                sb.append("現在").append(startPointMax).append("ポイント");
                s = sb.toString();
                dialog = 1;
                showCondition = true;
                break;

            case 7:
            case 8:
                // Both counts are taken when the text is built. The first counts this app's
                // achievements with progress above 0. The second counts the achievement slots
                // listed by type 7 and 8 measures for this app. For example, 3 achieved out of 10
                // listed prints (3/10).
                s = achieves[id].getName() + "達成しました！(" +
                        countAchievedAchieves() + "/" +
                        countAchievedWorks() + ")";
                dialog = 2;
                showCondition = true;
                break;

            case 6:
                calcCondition = calcSet.getCalcAt(id);
                sb = new StringBuilder();
                sb.append(getItemAt(calcCondition.getNo()).name);
                sb.append("\n");
                // Type 6 reports the calculation's current value followed by the item's unit
                // label. Type 9 below prints getTotal instead and puts a line break before its
                // closing text.
                sb.append(calcCondition.getValue());
                sb.append(getItemAt(calcCondition.getNo()).label);
                sb.append("記録更新");

                s = sb.toString();
                dialog = 1;
                showCondition = true;
                break;

            case 9:
                calcCondition = calcSet.getCalcAt(id);

                sb = new StringBuilder();
                sb.append(getItemAt(calcCondition.getNo()).name);
                sb.append("\n");
                sb.append(calcCondition.getTotal());
                sb.append(getItemAt(calcCondition.getNo()).label);
                sb.append("\n記録更新！");

                s = sb.toString();
                dialog = 1;
                showCondition = true;
                break;
        }

        // Achievement and notice dialogs differ only in which setter carries the text: type 2 goes
        // to setTextType2, type 1 to setTextType1.
        if (dialog == 2) {
            Logger.log("POP(TYPE_ACHIEVE):" + s);
            a.setTextType2(s);
        } else if (dialog == 1){
            Logger.log("POP(TYPE_NOTICE):" + s);
            a.setTextType1(s);
        }
        // The entry is queued only after its text is set, so the handler always receives a
        // finished PendingAction.
        if (showCondition == true) {
            // ダイアログ・ボックスの表示を依頼.
            app.getPrimaryHandler().addEntry(a);
        }
    }

    //イベントチェック
    public final void checkEvent(int id) {
        // Looks up the definition, and an unknown id returns without logging. Otherwise the
        // condition is evaluated and logged with its operands. On true, the action runs through
        // executeEvent before nextIfTrue is followed; on false, only nextIfFalse is followed. A
        // next id of 0 or less ends the chain. Chains recurse on the call stack, so the ids must
        // not lead back to an event already in the chain.
        EventDef event = EventDef.findEvent(id);

        if (event != null) {
            int condType = event.condType;
            int condID1 = event.condArg1;
            int condID2 = event.condArg2;
            StringBuffer sb;
            // result stays false for type 0 and for any unknown type, so both of those take the
            // nextIfFalse branch.
            boolean result = false;

            //判定を行う.
            sb = new StringBuffer();
            sb.append("イベント条件 (");
            sb.append(condType); sb.append(")");
            sb.append("("); sb.append(condID1); sb.append(",");
            sb.append(condID2); sb.append(")");
            //2:制御コード、3-5:実績、6-35:評価項目/ワーク、36-53:ポイント、54-77:計算
            switch (condType) {
                // Every block of six comparison types below uses the same operator order: >, >=,
                // <, <=, ==, !=. A type is its block base plus the operator's position. For
                // example, type 25 is the count of works[condID1] >= condID2, which is true for
                // count 3 and condID2 3.
                case 0:
                    break;

                case 1:
                    result = true;
                    break;

                // Tests membership only, so it does not matter how many times a code was added.
                // Integer.valueOf boxes the id, so indexOf compares by equals rather than by
                // reference.
                case 2:
                    appendCondition(sb, Boolean.toString(controlCodes.indexOf(Integer.valueOf(condID1)) != -1), null);
                    result = (controlCodes.indexOf(Integer.valueOf(condID1)) != -1)?true:false;
                    break;

                // Types 3 to 5 read achievement totals by 0-based index. Type 3 holds when the
                // total is above 0, type 4 when it is at least condID2, and type 5 when it is
                // exactly 0.
                case 3:
                    appendCondition(sb, Integer.toString(achieves[condID1].getTotal()), null);
                    if (achieves[condID1].getTotal() > 0) result = true; else result = false;
                    break;

                case 4:
                    appendCondition(sb, Integer.toString(achieves[condID1].getTotal()), Integer.toString(condID2));
                    if (achieves[condID1].getTotal() >= condID2) result = true; else result = false;
                    break;

                case 5:
                    appendCondition(sb, Integer.toString(achieves[condID1].getTotal()), null);
                    if (achieves[condID1].getTotal() == 0) result = true; else result = false;
                    break;

                // Types 6 to 11 compare the hits of item condID1, looked up 1-based, with the
                // literal condID2. For example, type 8 with hits 4 and condID2 5 is true.
                case 6:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(condID2));
                    if (getItemAt(condID1).hits > condID2) result = true; else result = false;
                    break;

                case 7:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(condID2));
                    if (getItemAt(condID1).hits >= condID2) result = true; else result = false;
                    break;

                case 8:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(condID2));
                    if (getItemAt(condID1).hits < condID2) result = true; else result = false;
                    break;

                case 9:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(condID2));
                    if (getItemAt(condID1).hits <= condID2) result = true; else result = false;
                    break;

                case 10:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(condID2));
                    if (getItemAt(condID1).hits == condID2) result = true; else result = false;
                    break;

                case 11:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(condID2));
                    if (getItemAt(condID1).hits != condID2) result = true; else result = false;
                    break;

                // Types 12 to 17 compare the hits of two items, both looked up 1-based through
                // getItemAt.
                case 12:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(getItemAt(condID2).hits));
                    if (getItemAt(condID1).hits > getItemAt(condID2).hits) result = true; else result = false;
                    break;

                case 13:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(getItemAt(condID2).hits));
                    if (getItemAt(condID1).hits >= getItemAt(condID2).hits) result = true; else result = false;
                    break;

                case 14:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(getItemAt(condID2).hits));
                    if (getItemAt(condID1).hits < getItemAt(condID2).hits) result = true; else result = false;
                    break;

                case 15:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(getItemAt(condID2).hits));
                    if (getItemAt(condID1).hits <= getItemAt(condID2).hits) result = true; else result = false;
                    break;

                case 16:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(getItemAt(condID2).hits));
                    if (getItemAt(condID1).hits == getItemAt(condID2).hits) result = true; else result = false;
                    break;

                case 17:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(getItemAt(condID2).hits));
                    if (getItemAt(condID1).hits != getItemAt(condID2).hits) result = true; else result = false;
                    break;

                // Types 18 to 23 compare item hits with the count of works[condID2], so the second
                // id is 0-based while the first is 1-based.
                case 18:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(works[condID2].getCount()));
                    if (getItemAt(condID1).hits > works[condID2].getCount()) result = true; else result = false;
                    break;

                case 19:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(works[condID2].getCount()));
                    if (getItemAt(condID1).hits >= works[condID2].getCount()) result = true; else result = false;
                    break;

                case 20:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(works[condID2].getCount()));
                    if (getItemAt(condID1).hits < works[condID2].getCount()) result = true; else result = false;
                    break;

                case 21:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(works[condID2].getCount()));
                    if (getItemAt(condID1).hits <= works[condID2].getCount()) result = true; else result = false;
                    break;

                case 22:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(works[condID2].getCount()));
                    if (getItemAt(condID1).hits == works[condID2].getCount()) result = true; else result = false;
                    break;

                case 23:
                    appendCondition(sb, Integer.toString(getItemAt(condID1).hits), Integer.toString(works[condID2].getCount()));
                    if (getItemAt(condID1).hits != works[condID2].getCount()) result = true; else result = false;
                    break;

                // Types 24 to 29 compare the count of works[condID1] with the literal condID2.
                case 24:
                    appendCondition(sb, Integer.toString(works[condID1].getCount()), Integer.toString(condID2));
                    if (works[condID1].getCount() > condID2) result = true; else result = false;
                    break;

                case 25:
                    appendCondition(sb, Integer.toString(works[condID1].getCount()), Integer.toString(condID2));
                    if (works[condID1].getCount() >= condID2) result = true; else result = false;
                    break;

                case 26:
                    appendCondition(sb, Integer.toString(works[condID1].getCount()), Integer.toString(condID2));
                    if (works[condID1].getCount() < condID2) result = true; else result = false;
                    break;

                case 27:
                    appendCondition(sb, Integer.toString(works[condID1].getCount()), Integer.toString(condID2));
                    if (works[condID1].getCount() <= condID2) result = true; else result = false;
                    break;

                case 28:
                    appendCondition(sb, Integer.toString(works[condID1].getCount()), Integer.toString(condID2));
                    if (works[condID1].getCount() == condID2) result = true; else result = false;
                    break;

                case 29:
                    appendCondition(sb, Integer.toString(works[condID1].getCount()), Integer.toString(condID2));
                    if (works[condID1].getCount() != condID2) result = true; else result = false;
                    break;

                // Types 30 to 35 compare two work counts, both indexed from 0.
                case 30:
                    appendCondition(sb, Integer.toString(works[condID1].getCount()), Integer.toString(works[condID2].getCount()));
                    if (works[condID1].getCount() > works[condID2].getCount()) result = true; else result = false;
                    break;

                case 31:
                    appendCondition(sb, Integer.toString(works[condID1].getCount()), Integer.toString(works[condID2].getCount()));
                    if (works[condID1].getCount() >= works[condID2].getCount()) result = true; else result = false;
                    break;

                case 32:
                    appendCondition(sb, Integer.toString(works[condID1].getCount()), Integer.toString(works[condID2].getCount()));
                    if (works[condID1].getCount() < works[condID2].getCount()) result = true; else result = false;
                    break;

                case 33:
                    appendCondition(sb, Integer.toString(works[condID1].getCount()), Integer.toString(works[condID2].getCount()));
                    if (works[condID1].getCount() <= works[condID2].getCount()) result = true; else result = false;
                    break;

                case 34:
                    appendCondition(sb, Integer.toString(works[condID1].getCount()), Integer.toString(works[condID2].getCount()));
                    if (works[condID1].getCount() == works[condID2].getCount()) result = true; else result = false;
                    break;

                case 35:
                    appendCondition(sb, Integer.toString(works[condID1].getCount()), Integer.toString(works[condID2].getCount()));
                    if (works[condID1].getCount() != works[condID2].getCount()) result = true; else result = false;
                    break;

                // Types 36 to 53 use getCurrentPoint(), which includes catalog values, not the
                // bare point field. Types 36 to 41 compare it with the literal condID2, and
                // condID1 is not read.
                case 36:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(condID2));
                    if (getCurrentPoint() > condID2) result = true; else result = false;
                    break;

                case 37:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(condID2));
                    if (getCurrentPoint() >= condID2) result = true; else result = false;
                    break;

                case 38:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(condID2));
                    if (getCurrentPoint() < condID2) result = true; else result = false;
                    break;

                case 39:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(condID2));
                    if (getCurrentPoint() <= condID2) result = true; else result = false;
                    break;

                case 40:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(condID2));
                    if (getCurrentPoint() == condID2) result = true; else result = false;
                    break;

                case 41:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(condID2));
                    if (getCurrentPoint() != condID2) result = true; else result = false;
                    break;

                // Types 42 to 47 compare the current point with the hits of item condID2; 48 to 53
                // below use works[condID2] instead.
                case 42:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(getItemAt(condID2).hits));
                    if (getCurrentPoint() > getItemAt(condID2).hits) result = true; else result = false;
                    break;

                case 43:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(getItemAt(condID2).hits));
                    if (getCurrentPoint() >= getItemAt(condID2).hits) result = true; else result = false;
                    break;

                case 44:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(getItemAt(condID2).hits));
                    if (getCurrentPoint() < getItemAt(condID2).hits) result = true; else result = false;
                    break;

                case 45:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(getItemAt(condID2).hits));
                    if (getCurrentPoint() <= getItemAt(condID2).hits) result = true; else result = false;
                    break;

                case 46:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(getItemAt(condID2).hits));
                    if (getCurrentPoint() == getItemAt(condID2).hits) result = true; else result = false;
                    break;

                case 47:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(getItemAt(condID2).hits));
                    if (getCurrentPoint() != getItemAt(condID2).hits) result = true; else result = false;
                    break;

                case 48:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(works[condID2].getCount()));
                    if (getCurrentPoint() > works[condID2].getCount()) result = true; else result = false;
                    break;

                case 49:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(works[condID2].getCount()));
                    if (getCurrentPoint() >= works[condID2].getCount()) result = true; else result = false;
                    break;

                case 50:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(works[condID2].getCount()));
                    if (getCurrentPoint() < works[condID2].getCount()) result = true; else result = false;
                    break;

                case 51:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(works[condID2].getCount()));
                    if (getCurrentPoint() <= works[condID2].getCount()) result = true; else result = false;
                    break;

                case 52:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(works[condID2].getCount()));
                    if (getCurrentPoint() == works[condID2].getCount()) result = true; else result = false;
                    break;

                case 53:
                    appendCondition(sb, Integer.toString(getCurrentPoint()), Integer.toString(works[condID2].getCount()));
                    if (getCurrentPoint() != works[condID2].getCount()) result = true; else result = false;
                    break;

                // Types 54 to 65 use the total of calculation condID1: 54 to 59 compare it with
                // the literal condID2, and 60 to 65 with works[condID2].
                case 54:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getTotal()), Integer.toString(condID2));
                    if (calcSet.getCalcAt(condID1).getTotal() > condID2) result = true; else result = false;
                    break;

                case 55:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getTotal()), Integer.toString(condID2));
                    if (calcSet.getCalcAt(condID1).getTotal() >= condID2) result = true; else result = false;
                    break;

                case 56:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getTotal()), Integer.toString(condID2));
                    if (calcSet.getCalcAt(condID1).getTotal() < condID2) result = true; else result = false;
                    break;

                case 57:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getTotal()), Integer.toString(condID2));
                    if (calcSet.getCalcAt(condID1).getTotal() <= condID2) result = true; else result = false;
                    break;

                case 58:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getTotal()), Integer.toString(condID2));
                    if (calcSet.getCalcAt(condID1).getTotal() == condID2) result = true; else result = false;
                    break;

                case 59:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getTotal()), Integer.toString(condID2));
                    if (calcSet.getCalcAt(condID1).getTotal() != condID2) result = true; else result = false;
                    break;

                case 60:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getTotal()), Integer.toString(works[condID2].getCount()));
                    if (calcSet.getCalcAt(condID1).getTotal() > works[condID2].getCount()) result = true; else result = false;
                    break;

                case 61:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getTotal()), Integer.toString(works[condID2].getCount()));
                    if (calcSet.getCalcAt(condID1).getTotal() >= works[condID2].getCount()) result = true; else result = false;
                    break;

                case 62:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getTotal()), Integer.toString(works[condID2].getCount()));
                    if (calcSet.getCalcAt(condID1).getTotal() < works[condID2].getCount()) result = true; else result = false;
                    break;

                case 63:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getTotal()), Integer.toString(works[condID2].getCount()));
                    if (calcSet.getCalcAt(condID1).getTotal() <= works[condID2].getCount()) result = true; else result = false;
                    break;

                case 64:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getTotal()), Integer.toString(works[condID2].getCount()));
                    if (calcSet.getCalcAt(condID1).getTotal() == works[condID2].getCount()) result = true; else result = false;
                    break;

                case 65:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getTotal()), Integer.toString(works[condID2].getCount()));
                    if (calcSet.getCalcAt(condID1).getTotal() != works[condID2].getCount()) result = true; else result = false;
                    break;

                // Types 66 to 77 repeat the two blocks above with getPeak() in place of
                // getTotal().
                case 66:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getPeak()), Integer.toString(condID2));
                    if (calcSet.getCalcAt(condID1).getPeak() > condID2) result = true; else result = false;
                    break;

                case 67:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getPeak()), Integer.toString(condID2));
                    if (calcSet.getCalcAt(condID1).getPeak() >= condID2) result = true; else result = false;
                    break;

                case 68:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getPeak()), Integer.toString(condID2));
                    if (calcSet.getCalcAt(condID1).getPeak() < condID2) result = true; else result = false;
                    break;

                case 69:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getPeak()), Integer.toString(condID2));
                    if (calcSet.getCalcAt(condID1).getPeak() <= condID2) result = true; else result = false;
                    break;

                case 70:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getPeak()), Integer.toString(condID2));
                    if (calcSet.getCalcAt(condID1).getPeak() == condID2) result = true; else result = false;
                    break;

                case 71:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getPeak()), Integer.toString(condID2));
                    if (calcSet.getCalcAt(condID1).getPeak() != condID2) result = true; else result = false;
                    break;

                case 72:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getPeak()), Integer.toString(works[condID2].getCount()));
                    if (calcSet.getCalcAt(condID1).getPeak() > works[condID2].getCount()) result = true; else result = false;
                    break;

                case 73:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getPeak()), Integer.toString(works[condID2].getCount()));
                    if (calcSet.getCalcAt(condID1).getPeak() >= works[condID2].getCount()) result = true; else result = false;
                    break;

                case 74:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getPeak()), Integer.toString(works[condID2].getCount()));
                    if (calcSet.getCalcAt(condID1).getPeak() < works[condID2].getCount()) result = true; else result = false;
                    break;

                case 75:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getPeak()), Integer.toString(works[condID2].getCount()));
                    if (calcSet.getCalcAt(condID1).getPeak() <= works[condID2].getCount()) result = true; else result = false;
                    break;

                case 76:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getPeak()), Integer.toString(works[condID2].getCount()));
                    if (calcSet.getCalcAt(condID1).getPeak() == works[condID2].getCount()) result = true; else result = false;
                    break;

                case 77:
                    appendCondition(sb, Integer.toString(calcSet.getCalcAt(condID1).getPeak()), Integer.toString(works[condID2].getCount()));
                    if (calcSet.getCalcAt(condID1).getPeak() != works[condID2].getCount()) result = true; else result = false;
                    break;

                // Unknown types are logged and leave result false, so the false branch is still
                // followed.
                default:
                    Logger.log("イベント処理 ★★★★★★★★★★★★★★★");
                    Logger.log("イベント処理 ★★★想定外の処理IDです。(id)");
                    Logger.log("イベント処理 ★★★★★★★★★★★★★★★");
                    break;
            } //end switch

            //結果のログ出力.
            sb.append(" 結果:" + result);
            // The log line holds the type, both ids, the operands added by appendCondition and the
            // result, for example イベント条件 (4)(2,3)内容【5】【3】 結果:true. Types 0 and 1 add no operands.
            Logger.log(sb.toString());

            //実行した処理により、分岐先を決定
            if (result == true) {
                // The action runs before the next event is checked, so the following condition
                // already sees the values it changed.
                executeEvent(event);
                if (event.nextIfTrue > 0 ) {
                    checkEvent(event.nextIfTrue);
                }
            } else {
                if (event.nextIfFalse > 0 ){
                    checkEvent(event.nextIfFalse);
                }
            }
        }
        return;
    }

    /**
     * Runs one script pass. It returns early unless isActive() is true and a catalog is set.
     */
    public final void updateScripts() {
        if (this.isActive() == false) {
            return;
        }

        if (this.calcSet == null) {
            Logger.log("イベント対象のアプリではない");
            return;
        }
        // Loop counter shared by the popup loops further down.
        int i = 0;

        // Main programs run first, before any measure, in the order the catalog lists them. A null
        // list is skipped.
        int[] main=this.calcSet.getMains();
        if (main!=null)
            for (int nx=0;nx<main.length;nx++) {
                checkEvent(main[nx]);
            }
        if (this.events!=null) {
            //繰り返し処理.
            for (int nx=0;nx<this.events.length;nx++) {
                // For each measure index, the catalog supplies a list of condition programs and a
                // list of calculation ids, and either may be null. Programs run before
                // calculations advance, so item changes made by actions in this pass feed the
                // calculations in the same pass.
                int cond[]=this.calcSet.getMeasurePrograms(nx);
                int calc[]=this.calcSet.getMeasureCalcs(nx);

                if (cond!=null) {
                    for (int m=0;m<cond.length;m++) {
                        Logger.log("Script処理開始["+cond[m]+"]");
                        this.checkEvent(cond[m]);
                    }
                }
                if (calc!=null) {
                    for (int m=0; m<calc.length; m++) {
                        // A null calculation is skipped. Otherwise it advances with the hits of
                        // the item its number names, looked up 1-based.
                        Calculation csrc = calcSet.getCalcAt(calc[m]);

                        if (csrc != null) {
                            Slot item = this.getItemAt(csrc.getNo());
                            csrc.advanceValue(item.hits);
                        }
                    }
                }
                // The same calculation list is fetched again for the popup checks, and the
                // measure's typeId then picks which check runs.
                int cids[] = this.calcSet.getMeasureCalcs(nx);
                Measure xevt = events[nx];
                int[] ids = xevt.achieves;
                switch(xevt.typeId) {
                    case 7:
                    case 8:
                        if (ids!=null) {
                            for (i=0;i<ids.length;i++) {
                                // Achievement ids from the measure index achieves from 0. Each
                                // done achievement gets one popup and its flag is cleared, so
                                // action 7 must mark it done again before another popup can
                                // appear.
                                Achievement ach = achieves[ids[i]];

                                if (ach.isDone()) {
                                    // 実績達成
                                    showPopup(this.events[nx].typeId,ids[i]);
                                    ach.setDone(false);
                                }
                            }
                        }
                        break;

                    case 6:
                        if (cids!=null) {
                            for (i=0;i<cids.length;i++) {
                                Calculation calcItem = calcSet.getCalcAt(cids[i]);
                                // Type 6 compares against level 1. A value above it that passes
                                // isWithinLimit(1, value) becomes the new level 1 and step count
                                // 1, and then the popup is queued. For example, level 1 of 8 and
                                // value 12 records 12 and shows the popup, while a value of 8
                                // shows nothing.
                                if (calcItem.getValue() > calcItem.getLevel(1)) {
                                    // 実績達成条件チェック.
                                    if (calcItem.isWithinLimit(1, calcItem.getValue())) {
                                        calcItem.setLevel(1, calcItem.getValue());
                                        calcItem.setStepCount(1, calcItem.getValue());
                                        this.showPopup(6,cids[i]);
                                    }
                                }
                            }
                        }
                        break;

                    case 1:
                    case 3:
                        if (cids!=null) {
                            // np sums the value of every calculation in the measure, whether or
                            // not it popped up, for the record check after the loop.
                            int np=0;
                            for (i=0;i<cids.length;i++) {
                                Calculation calcItem = calcSet.getCalcAt(cids[i]);
                                Logger.log("ポップアップ判定(" + i + "):cID:" + cids[i] + " val:" + calcItem.getValue());
                                // Types 1 and 3 check only isWithinLimit(0, value), with no level
                                // comparison. A pass stores the value as step count 0 and queues a
                                // type 1 popup for that calculation.
                                if (calcItem.isWithinLimit(0, calcItem.getValue())) {
                                    calcItem.setStepCount(0, calcItem.getValue());
                                    showPopup(1,cids[i]);
                                }
                                np=np+calcItem.getValue();
                            }
                            // Only type 3 keeps a record. Values 4 and 7 give np 11, which beats a
                            // startPointMax of 10 and becomes the new maximum. The popup passes np
                            // as its id, but type 3 prints startPointMax, which now equals np.
                            if ((events[nx].typeId == 3) && (np > this.startPointMax)) {
                                startPointMax=np;
                                //初回のみ通知する.
                                if (this.firstPointNotice == true) {
                                    this.showPopup(3,np);
                                    this.firstPointNotice = false;
                                }
                            }
                        }
                        break;

                    case 9:
                        if (cids!=null) {
                            for (i=0;i<cids.length;i++) {
                                Calculation calcItem = calcSet.getCalcAt(cids[i]);
                                // Type 9 works like type 6 but against level 0 and limit 0, and it
                                // updates only step count 0, not level 0.
                                if (calcItem.getValue() > calcItem.getLevel(0)) {
                                    // 実績達成条件チェック.
                                    if (calcItem.isWithinLimit(0, calcItem.getValue())) {
                                        calcItem.setStepCount(0, calcItem.getValue());
                                        this.showPopup(9,cids[i]);
                                    }
                                }
                            }
                        }
                        break;
                } //end switch
            } // end for
        } //end if
        return;
    }

    /**
     * Appends 内容【a】【b】 to the log buffer. StringBuffer writes a null argument as null, so
     * conditions with one operand log 【null】 second.
     */
    private void appendCondition(StringBuffer sb, String condition1, String condition2) {
        sb.append("内容");
        sb.append("【"); sb.append(condition1); sb.append("】");
        sb.append("【"); sb.append(condition2); sb.append("】");
        return;
    }
    /**
     * Appends 内容【before】【operand】=after for the arithmetic actions. For example, adding 3 to 5
     * logs 内容【5】【3】=8.
     */
    private void appendResult(StringBuffer sb, int curVal, int judge, int nowVal) {
        sb.append("内容");
        sb.append("【"); sb.append(curVal); sb.append("】");
        sb.append("【"); sb.append(judge); sb.append("】");
        sb.append("="); sb.append(nowVal);
    }

    //セーブデータを解析して各データを復元.
    public final void applySaveData(Tracker data) {
        // A null tracker changes nothing.
        if (data == null) {
            return;
        }

        //ワーク.
        if ((this.works!=null) && (data.hasWorkValues())) {
            // Work values are restored by position. The tracker array must not be longer than
            // works, or an index exception is thrown after the earlier works were already set.
            int[] datas=data.getWorkValues();
            for (int nx=0;nx<datas.length;nx++) {
                this.works[nx].setCount(datas[nx]);
            }
        }
        //実績.
        if ((this.achieves!=null) && (data.hasAchieveValues())) {
            // Achievement values go to setBonus by position, under the same length rule as works.
            int[] datas=data.getAchieveValues();
            for (int nx=0;nx<datas.length;nx++) {
                this.achieves[nx].setBonus(datas[nx]);
            }
        }
        //計算.
        if ((this.calcSet!=null) && (data.hasCalcValues())) {
            Calculation[] obj = this.calcSet.getCalcs();
            if (obj != null) {
                // Calculation values come in pairs, one pair per calculation. With {5, 9, 2, 4},
                // calculation 0 gets level 0 of 5, level 1 of 9, step count 0 of 0 and step count
                // 1 of 9; calculation 1 gets 2, 4, 0 and 4. An odd-length array throws on its last
                // pair.
                int[] datas = data.getCalcValues();
                int n = 0;
                for (int nx = 0; nx < datas.length; nx += 2) {
                    obj[n].setLevel(0, datas[nx]);
                    obj[n].setLevel(1, datas[nx + 1]);
                    obj[n].setStepCount(0, 0);
                    obj[n].setStepCount(1, datas[nx + 1]);
                    n += 1;
                } //end for
            }
        }
        return;
    }

    // 実績条件をセット
    public final void setAchieves(Achievement[] conds) {
        // Stores the caller's array itself, so later changes to that array are seen here.
        this.achieves = conds;
        return;
    }
    // 計算条件をセット
    public final void setCalcSet(Catalog calcs) {
        this.calcSet = calcs;
        return;
    }

    //制御コードを設定.
    public final void addControlCode(int code) {
        // Ignored while the app is not active, so codes added then are never seen by condition
        // type 2.
        if (this.isActive() == false) {
            return;
        }
        Logger.log("制御コードのセット:" + code);
        // Duplicates are appended rather than skipped.
        controlCodes.add(Integer.valueOf(code));
        return;
    }

    //ポイント情報を設定.
    public final void setEventInfo(EventInfo source) {
        this.eventInfo = source;
    }
    //評価項目を設定.
    public final void setItems(Slot[] items) {
        this.items = items;
    }

    //評価項目の更新.
    public final void setItemValue(int itemID, int value) {
        // Stores a value for an item, looked up 1-based by itemID, after the active check. The
        // item's value field selects the mode: 0, 2 and 3 overwrite hits, and 1 keeps the larger
        // of the old and new values. With mode 1 and hits 50, a value of 40 leaves 50 and a value
        // of 60 writes 60. Any other mode leaves hits unchanged.
        Slot item = null;

        //対象アプリチェック.
        if (this.isActive() == false) {
            return;
        }
        Logger.log("評価項目のセット:" + itemID + " val:" + value);

        item = this.getItemAt(itemID);
        //0,2,3:常に更新、1:大きい値の場合のみ更新
        switch (item.value) {
            case 0:
                item.hits = value;
                break;

            case 1:
                if(value > item.hits) {
                    item.hits = value;
                }
                break;
            case 2:
            case 3:
                item.hits = value;
                break;
        }
        return;
    }

    //イベントを設定.
    public final void setEvents(Measure[] events) {
        this.events = events;
        return;
    }
    //ワークを設定.
    public final void setWorks(Work[] works) {
        this.works = works;
        return;
    }
    //開始ポイント最大を設定.
    public final void setStartPointMax(int point) {
        this.startPointMax = point;
        return;
    }
    //開始ポイントを設定.
    public final void setStartPoint(int point) {
        this.startPoint = point;
        return;
    }

    //セーブデータに現在の各データを設定.
    public final void syncSaveData() {
        // The tracker is created once and reused, so later calls refill the same object.
        if (this.saveData == null) {
            this.saveData = new Tracker();
        }

        // build(this) runs before works, achievements and calculations are loaded into the
        // tracker. Works and achievements are passed even when null, and calculations only when a
        // catalog exists.
        this.saveData.build(this);
        //ワーク.
        this.saveData.loadWorks(this.works);
        //実績.
        this.saveData.loadAchieves(this.achieves);
        //計算.
        if (this.calcSet != null) {
            this.saveData.loadCalcs(this.calcSet.getCalcs());
        }
        return;
    }

    public final void clearControlCodes() {
        this.controlCodes.clear();
    }

    /**
     * Applies one scripted action and logs it. eventType picks the action, arg1 usually names the
     * target and arg2 the operand. Arithmetic is plain int math: results wrap on overflow and
     * division truncates toward zero. A zero divisor throws ArithmeticException before the store,
     * so the target is left unchanged.
     */
    public final void executeEvent(EventDef event) {
        int id = event.eventType;
        int target_id = event.arg1;
        int target_id2= event.arg2;
        StringBuffer sb;
        String ver="";

        sb = new StringBuffer();
        sb.append("イベント処理 (");
        sb.append(id); sb.append(")");
        sb.append("("); sb.append(target_id); sb.append(",");
        sb.append(target_id2); sb.append(")");

        //13-41:評価項目、42-70:ワーク、71-99:ポイント、100-117:ワーク(計算値)
        switch (id) {
            // Actions 0 to 2 change nothing and only log an empty operand pair. Actions 5 and 6
            // change nothing and add no operands.
            case 0:
            case 1:
            case 2:
            {
                appendCondition(sb, null, null);
            }
            break;

            case 3:
            case 4:
                Logger.log("イベント処理 使用不可(" + id + ")");
                break;

            case 5:
            case 6:
                break;

            case 7:
            {
                // Takes an achievement by 0-based index. Only a pending achievement is marked done
                // and advanced, so repeating the action on one that is not pending changes
                // nothing. updateScripts later shows the popup for the done flag and clears it.
                Achievement a = this.achieves[target_id];

                appendCondition(sb, Boolean.toString(a.isPending()), null);
                //未達成の場合のみ更新.
                if (a.isPending() == true) {
                    a.setDone(true);
                    a.incrementProgress();
                }
            }
            break;

            case 8:
            {
                PendingAction popAction = new PendingAction();
                // Tokens in the event text are filled from arg1 and arg2 before the text is logged
                // and queued as a notice dialog.
                String condition = this.replaceTokens(event.text, target_id, target_id2);

                appendCondition(sb, condition, null);
                //メッセージダイアログ表示.
                popAction.setTextType1(condition);
                app.getPrimaryHandler().addEntry(popAction);
            }
            break;

            case 9:
            {
                appendCondition(sb, "精算処理→タイトルに遷移", null);
                Logger.log("イベント処理 使用不可(" + id + ")");
            }
            break;

            case 10:
            {
                appendCondition(sb, "精算処理→起動アプリに遷移", null);
                // Resets the owner's session. The summary log line is still written afterwards.
                app.resetSession();
            }
            break;

            case 11:
            {
                appendCondition(sb, "エラー終了（データクリア）", null);
                // The numbers pass on unchanged; case 12 adds action 6, as handleResultCode does for "900".
                host.getSession().showErrorDialog("エラー", "データが不正です。データをクリアします。", 6, "202", 7);
            }
            break;

            case 12:
            {
                appendCondition(sb, "エラー終了（強制精算）", null);
                host.getSession().showErrorDialog("強制清算", "エラーの為精算を行ないます。", 6, "900", 6);
            }
            break;

            case 13:
            {
                // Actions 13 to 23 change the hits of item arg1, looked up 1-based, using the
                // literal arg2. The order is +1, -1, +arg2, -arg2, *arg2, /arg2, set to arg2, &,
                // |, ~ and ^. Every later operand block repeats the same order without the two
                // unit steps.
                int i = this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits = i + 1;
                appendResult(sb, i, 1, this.getItemAt(target_id).hits);
            }
            break;

            case 14:
            {
                int i = this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits = i - 1;
                appendResult(sb, i, 1, this.getItemAt(target_id).hits);
            }
            break;

            case 15:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i+target_id2;
                appendResult(sb, i, target_id2, this.getItemAt(target_id).hits);
            }
            break;

            case 16:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i-target_id2;
                appendResult(sb, i, target_id2, this.getItemAt(target_id).hits);
            }
            break;

            case 17:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i*target_id2;
                appendResult(sb, i, target_id2, this.getItemAt(target_id).hits);
            }
            break;

            case 18:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i/target_id2;
                appendResult(sb, i, target_id2, this.getItemAt(target_id).hits);
            }
            break;

            case 19:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=target_id2;
                appendResult(sb, i, target_id2, this.getItemAt(target_id).hits);
            }
            break;

            case 20:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i&target_id2;
                appendResult(sb, i, target_id2, this.getItemAt(target_id).hits);
            }
            break;

            case 21:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i|target_id2;
                appendResult(sb, i, target_id2, this.getItemAt(target_id).hits);
            }
            break;

            case 22:
            {
                int i=this.getItemAt(target_id).hits;
                // The ~ actions ignore the old value and store the bitwise complement of the
                // operand. With arg2 5, the hits become -6.
                this.getItemAt(target_id).hits=~target_id2;
                appendResult(sb, i, target_id2, this.getItemAt(target_id).hits);
            }
                break;

            case 23:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i^target_id2;
                appendResult(sb, i, target_id2, this.getItemAt(target_id).hits);
            }
                break;

            case 24:
            {
                int i=this.getItemAt(target_id).hits;
                // Actions 24 to 32 use the hits of item arg2 as the operand; 33 to 41 below use
                // the count of works[arg2].
                this.getItemAt(target_id).hits=i+this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.getItemAt(target_id).hits);
            }
                break;
            case 25:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i-this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.getItemAt(target_id).hits);
            }
                break;
            case 26:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i*this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.getItemAt(target_id).hits);
            }
                break;
            case 27:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i/this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.getItemAt(target_id).hits);
            }
                break;
            case 28:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.getItemAt(target_id).hits);
            }
                break;
            case 29:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i&this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.getItemAt(target_id).hits);
            }
                break;
            case 30:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i|this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.getItemAt(target_id).hits);
            }
                break;
            case 31:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=~this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.getItemAt(target_id).hits);
            }
                break;
            case 32:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i^this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.getItemAt(target_id).hits);
            }
                break;
            case 33:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i+this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.getItemAt(target_id).hits);
            }
                break;
            case 34:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i-this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.getItemAt(target_id).hits);
            }
                break;
            case 35:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i*this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.getItemAt(target_id).hits);
            }
                break;
            case 36:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i/this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.getItemAt(target_id).hits);
            }
                break;
            case 37:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.getItemAt(target_id).hits);
            }
                break;
            case 38:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i&this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.getItemAt(target_id).hits);
            }
                break;
            case 39:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i|this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.getItemAt(target_id).hits);
            }
                break;
            case 40:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=~this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.getItemAt(target_id).hits);
            }
                break;
            case 41:
            {
                int i=this.getItemAt(target_id).hits;
                this.getItemAt(target_id).hits=i^this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.getItemAt(target_id).hits);
            }
                break;
            case 42:
            {
                // Actions 42 to 52 work on works[arg1], indexed from 0, with the literal arg2 in
                // the same order as 13 to 23. For example, action 44 with count 7 and arg2 3
                // stores 10.
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount() + 1);
                appendResult(sb, i, 1, this.works[target_id].getCount());
            }
                break;
            case 43:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount() - 1);
                appendResult(sb, i, 1, this.works[target_id].getCount());
            }
                break;
            case 44:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount() + target_id2);
                appendResult(sb, i, target_id2, this.works[target_id].getCount());
            }
                break;
            case 45:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount() - target_id2);
                appendResult(sb, i, target_id2, this.works[target_id].getCount());
            }
                break;

            case 46:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()*target_id2);
                appendResult(sb, i, target_id2, this.works[target_id].getCount());
            }
                break;

            case 47:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()/target_id2);
                appendResult(sb, i, target_id2, this.works[target_id].getCount());
            }
                break;

            case 48:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(target_id2);
                appendResult(sb, i, target_id2, this.works[target_id].getCount());
            }
                break;

            case 49:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()&target_id2);
                appendResult(sb, i, target_id2, this.works[target_id].getCount());
            }
                break;

            case 50:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()|target_id2);
                appendResult(sb, i, target_id2, this.works[target_id].getCount());
            }
                break;

            case 51:
            {
                int i=this.works[target_id].getCount();
                // As with items, this stores the complement of arg2 alone; the old count only
                // appears in the log.
                this.works[target_id].setCount(~target_id2);
                appendResult(sb, i, target_id2, this.works[target_id].getCount());
            }
                break;

            case 52:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount() ^ target_id2);
                appendResult(sb, i, target_id2, this.works[target_id].getCount());
            }
                break;

            case 53:
            {
                int i=this.works[target_id].getCount();
                // Actions 53 to 61 use the hits of item arg2 as the operand, and 62 to 70 the
                // count of works[arg2].
                this.works[target_id].setCount(this.works[target_id].getCount()+this.getItemAt(target_id2).hits);
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.works[target_id].getCount());
            }
                break;
            case 54:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()-this.getItemAt(target_id2).hits);
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.works[target_id].getCount());
            }
                break;
            case 55:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()*this.getItemAt(target_id2).hits);
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.works[target_id].getCount());
            }
                break;
            case 56:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()/this.getItemAt(target_id2).hits);
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.works[target_id].getCount());
            }
                break;
            case 57:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.getItemAt(target_id2).hits);
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.works[target_id].getCount());
            }
                break;
            case 58:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()&this.getItemAt(target_id2).hits);
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.works[target_id].getCount());
            }
                break;
            case 59:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()|this.getItemAt(target_id2).hits);
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.works[target_id].getCount());
            }
                break;
            case 60:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(~this.getItemAt(target_id2).hits);
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.works[target_id].getCount());
            }
                break;
            case 61:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()^this.getItemAt(target_id2).hits);
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.works[target_id].getCount());
            }
                break;
            case 62:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()+this.works[target_id2].getCount());
                appendResult(sb, i, this.works[target_id2].getCount(), this.works[target_id].getCount());
            }
                break;
            case 63:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()-this.works[target_id2].getCount());
                appendResult(sb, i, this.works[target_id2].getCount(), this.works[target_id].getCount());
            }
                break;
            case 64:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()*this.works[target_id2].getCount());
                appendResult(sb, i, this.works[target_id2].getCount(), this.works[target_id].getCount());
            }
                break;
            case 65:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()/this.works[target_id2].getCount());
                appendResult(sb, i, this.works[target_id2].getCount(), this.works[target_id].getCount());
            }
                break;
            case 66:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id2].getCount());
                appendResult(sb, i, this.works[target_id2].getCount(), this.works[target_id].getCount());
            }
                break;
            case 67:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()&this.works[target_id2].getCount());
                appendResult(sb, i, this.works[target_id2].getCount(), this.works[target_id].getCount());
            }
                break;
            case 68:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()|this.works[target_id2].getCount());
                appendResult(sb, i, this.works[target_id2].getCount(), this.works[target_id].getCount());
            }
                break;
            case 69:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(~this.works[target_id2].getCount());
                appendResult(sb, i, this.works[target_id2].getCount(), this.works[target_id].getCount());
            }
                break;
            case 70:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()^this.works[target_id2].getCount());
                appendResult(sb, i, this.works[target_id2].getCount(), this.works[target_id].getCount());
            }
                break;

            case 71:
            {
                // Actions 71 to 99 change the point field only, so catalog values in
                // getCurrentPoint are untouched. Setting point to 0 with action 77 still leaves
                // the catalog sum in the current point.
                int i=this.point;
                this.point = i + 1;
                appendResult(sb, i, 1, this.point);
            }
                break;

            case 72:
            {
                int i=this.point;
                this.point = i - 1;
                appendResult(sb, i, 1, this.point);
            }
                break;

            case 73:
            {
                int i=this.point;
                this.point = i + target_id2;
                appendResult(sb, i, target_id2, this.point);
            }
                break;

            case 74:
            {
                int i=this.point;
                this.point = i - target_id2;
                appendResult(sb, i, target_id2, this.point);
            }
                break;

            case 75:
            {
                int i=this.point;
                this.point = i*target_id2;
                appendResult(sb, i, target_id2, this.point);
            }
                break;

            case 76:
            {
                int i=this.point;
                this.point = i/target_id2;
                appendResult(sb, i, target_id2, this.point);
            }
                break;

            case 77:
            {
                int i=this.point;
                this.point = target_id2;
                appendResult(sb, i, target_id2, this.point);
            }
                break;

            case 78:
            {
                int i=this.point;
                this.point=i&target_id2;
                appendResult(sb, i, target_id2, this.point);
            }
                break;

            case 79:
            {
                int i=this.point;
                this.point=i|target_id2;
                appendResult(sb, i, target_id2, this.point);
            }
                break;

            case 80:
            {
                int i=this.point;
                this.point=~target_id2;
                appendResult(sb, i, target_id2, this.point);
            }
                break;
            case 81:
            {
                int i=this.point;
                this.point=i^target_id2;
                appendResult(sb, i, target_id2, this.point);
            }
                break;
            case 82:
            {
                int i=this.point;
                // Actions 82 to 90 use the hits of item arg2, and 91 to 99 the count of
                // works[arg2]. arg1 is not read by any point action.
                this.point=i+this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.point);
            }
                break;
            case 83:
            {
                int i=this.point;
                this.point=i-this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.point);
            }
                break;
            case 84:
            {
                int i=this.point;
                this.point=i*this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.point);
            }
                break;
            case 85:
            {
                int i=this.point;
                this.point=i/this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.point);
            }
                break;
            case 86:
            {
                int i=this.point;
                this.point=this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.point);
            }
                break;
            case 87:
            {
                int i=this.point;
                this.point=i&this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.point);
            }
                break;
            case 88:
            {
                int i=this.point;
                this.point=i|this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.point);
            }
                break;
            case 89:
            {
                int i=this.point;
                this.point=~this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.point);
            }
                break;
            case 90:
            {
                int i=this.point;
                this.point=i^this.getItemAt(target_id2).hits;
                appendResult(sb, i, this.getItemAt(target_id2).hits, this.point);
            }
                break;
            case 91:
            {
                int i=this.point;
                this.point=i+this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.point);
            }
                break;
            case 92:
            {
                int i=this.point;
                this.point=i-this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.point);
            }
                break;
            case 93:
            {
                int i=this.point;
                this.point=i*this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.point);
            }
                break;
            case 94:
            {
                int i=this.point;
                this.point=i/this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.point);
            }
                break;
            case 95:
            {
                int i=this.point;
                this.point=this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.point);
            }
                break;
            case 96:
            {
                int i=this.point;
                this.point=i&this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.point);
            }
                break;
            case 97:
            {
                int i=this.point;
                this.point=i|this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.point);
            }
                break;
            case 98:
            {
                int i=this.point;
                this.point=~this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.point);
            }
                break;
            case 99:
            {
                int i=this.point;
                this.point=i^this.works[target_id2].getCount();
                appendResult(sb, i, this.works[target_id2].getCount(), this.point);
            }
                break;
            case 100:
            {
                int i=this.works[target_id].getCount();
                // Actions 100 to 108 combine works[arg1] with the total of calculation arg2; 109
                // to 117 use its peak instead.
                this.works[target_id].setCount(this.works[target_id].getCount()+this.calcSet.getCalcAt(target_id2).getTotal());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getTotal(), this.works[target_id].getCount());
            }
                break;
            case 101:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()-this.calcSet.getCalcAt(target_id2).getTotal());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getTotal(), this.works[target_id].getCount());
            }
                break;
            case 102:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()*this.calcSet.getCalcAt(target_id2).getTotal());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getTotal(), this.works[target_id].getCount());
            }
                break;
            case 103:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()/this.calcSet.getCalcAt(target_id2).getTotal());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getTotal(), this.works[target_id].getCount());
            }
                break;
            case 104:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.calcSet.getCalcAt(target_id2).getTotal());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getTotal(), this.works[target_id].getCount());
            }
                break;
            case 105:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()&this.calcSet.getCalcAt(target_id2).getTotal());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getTotal(), this.works[target_id].getCount());
            }
                break;
            case 106:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()|this.calcSet.getCalcAt(target_id2).getTotal());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getTotal(), this.works[target_id].getCount());
            }
                break;
            case 107:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(~this.calcSet.getCalcAt(target_id2).getTotal());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getTotal(), this.works[target_id].getCount());
            }
                break;
            case 108:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()^this.calcSet.getCalcAt(target_id2).getTotal());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getTotal(), this.works[target_id].getCount());
            }
                break;
            case 109:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()+this.calcSet.getCalcAt(target_id2).getPeak());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getPeak(), this.works[target_id].getCount());
            }
                break;
            case 110:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()-this.calcSet.getCalcAt(target_id2).getPeak());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getPeak(), this.works[target_id].getCount());
            }
                break;
            case 111:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()*this.calcSet.getCalcAt(target_id2).getPeak());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getPeak(), this.works[target_id].getCount());
            }
                break;
            case 112:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()/this.calcSet.getCalcAt(target_id2).getPeak());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getPeak(), this.works[target_id].getCount());
            }
                break;
            case 113:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.calcSet.getCalcAt(target_id2).getPeak());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getPeak(), this.works[target_id].getCount());
            }
                break;
            case 114:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()&this.calcSet.getCalcAt(target_id2).getPeak());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getPeak(), this.works[target_id].getCount());
            }
                break;
            case 115:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()|this.calcSet.getCalcAt(target_id2).getPeak());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getPeak(), this.works[target_id].getCount());
            }
                break;
            case 116:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(~this.calcSet.getCalcAt(target_id2).getPeak());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getPeak(), this.works[target_id].getCount());
            }
                break;
            case 117:
            {
                int i=this.works[target_id].getCount();
                this.works[target_id].setCount(this.works[target_id].getCount()^this.calcSet.getCalcAt(target_id2).getPeak());
                appendResult(sb, i, this.calcSet.getCalcAt(target_id2).getPeak(), this.works[target_id].getCount());
            }
            break;

            default:
                // Unknown action ids are logged and change nothing, and the summary line below is
                // still written.
                ver="★★★★★★★★★★★★★★★";
                Logger.log("★★★★★★★★★★★★★★★");
                Logger.log("★★★想定外のイベント処理IDです。(id)");
                Logger.log(ver);
                break;
        }
        // Every action ends with one log line made of the type, both arguments and any operands
        // added above.
        Logger.log(sb.toString());
    }

    public final int getEventInfoCount() {
        // Reads the count field of the EventInfo last given to setEventInfo, or of the default
        // one.
        return this.eventInfo.count;
    }
    public final boolean hasCalcSet() {
        return this.calcSet != null;
    }

    public final Achievement[] getAchieves() {
        return this.achieves;
    }

    //実績イベントに含まれる対象実績を数える.
    public final int countAchievedWorks() {
        // For each type 7 or 8 measure, checks the achievements that measure lists. Those whose
        // target equals AppInfo.appId are counted.
        int count = 0;

        if (this.events != null) {
            for (int nx=0; nx < this.events.length; nx++) {
                if ((this.events[nx].typeId == 7) ||
                        (this.events[nx].typeId == 8)) {
                    if (this.events[nx].achieves != null) {
                        for (int n = 0; n < this.events[nx].achieves.length; n++) {
                            // Measure ids are 0-based indexes into achieves. An achievement listed
                            // by two such measures is counted once per listing.
                            Achievement ach = this.achieves[this.events[nx].achieves[n]];
                            if (ach.getTarget() == AppInfo.appId) {
                                count += 1;
                            }
                        } //end for
                    } //end if
                }//end if
            } //end for
        } //end if
        return count;
    }

    //取得済み実績を数える.
    public final int countAchievedAchieves() {
        // Only achievements whose target equals AppInfo.appId count, and only once their
        // progress is above 0.
        int i = 0;
        int count = 0;

        if (this.achieves != null) {
            for (i=0; i < this.achieves.length; i++) {
                Achievement ac = this.achieves[i];
                if(ac.getTarget() == AppInfo.appId) {
                	if (ac.getProgress() > 0) {
                		count++;
                	}
                }
            }
        }
        return count;
    }

    //達成記録があるものだけカウントする.
    public final int countAchievesWithProgress() {
        int i = 0;
        int count = 0;

        if (this.achieves != null) {
            for (i=0; i < this.achieves.length; i++) {
                Achievement ac = this.achieves[i];
                if(ac.getTarget() == AppInfo.appId) {
                    // Counts this app's achievements whose getTotal() is above 0, the same test
                    // that condition type 3 uses.
                    if (ac.getTotal() > 0) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public final Catalog getCalcSet() {
        return this.calcSet;
    }
    public final Tracker getSaveData() {
        return this.saveData;
    }
    public final EventInfo getEventInfo() {
        return this.eventInfo;
    }
    //評価項目オブジェクトの取得.
    //indexは1以上からとする..
    public final Slot getItemAt(int index) {
        // Item 1 is items[0], so an index of 0 or below throws ArrayIndexOutOfBoundsException.
        return this.items[index-1];
    }
    public final Measure[] getEvents() {
        return this.events;
    }
    public final Work[] getWorks() {
        return this.works;
    }
    public final int getStartPointMax() {
        return this.startPointMax;
    }
    public final int getStartPoint() {
        return this.startPoint;
    }
    //現在ポイントを取得.
    public final int getCurrentPoint() {
        // The current point is the script point plus the catalog sum: point -3 and a sum of 10
        // give 7.
        if (this.calcSet != null) {
            return (this.point+this.calcSet.sumCalcValues());
        } else {
            return this.point;
        }
    }
    //イベント対象のアプリかどうかを返す.
    public final boolean isActive() {
        // updateScripts, addControlCode and setItemValue all return early unless this holds. It is
        // true only when the owner's count is exactly 1.
        return (app.getCount() == 1);
    }

    // JSONObjectから各データを復元.
    public final boolean loadFromJson(JSONObject object) throws JSONException {
        // Restores state from a saved JSON object in two phases. All arrays are parsed first, then
        // checked against the current sizes, and only then copied in. A null object returns true
        // with nothing changed.
        Achievement[] cdatas = null;
        Work[] wdatas = null;
        Calculation[] edatas = null;
        Logger.log("ロード 開始");
        //値のセット.
        if (object == null) {
            return true;
        }
        // The three point fields are assigned before the size check, so they stay updated even
        // when the method later returns false.
        if (object.has("point")) {
            this.point=object.getInt("point");
        }
        if (object.has("start_point")) {
            this.startPoint=object.getInt("start_point");
        }
        if (object.has("start_point_max")) {
            this.startPointMax=object.getInt("start_point_max");
        }
        //ワーク.
        if (object.has("works")) {
            Logger.log("ロード ワーク情報");
            JSONArray works = object.getJSONArray("works");
            int n = works.length();
            wdatas=new Work[n];
            for (int nx=0; nx<n; nx++) {
                JSONObject wk = works.getJSONObject(nx);
                // Each work is rebuilt from its name and val. A missing key throws JSONException
                // before any work is replaced.
                wdatas[nx]=new Work(wk.getString("name"));
                wdatas[nx].setCount(wk.getInt("val"));
            }
        }
        //実績
        if (object.has("achieves")) {
            Logger.log("ロード 達成条件情報");
            JSONArray  achs = object.getJSONArray("achieves");
            int n=achs.length();
            cdatas = new Achievement[n];
            for (int nx=0; nx<n; nx++) {
                JSONObject obj = achs.getJSONObject(nx);
                // Entries with a target key read the message key. Those without it read msg and
                // get a target of -1, which the merge step replaces with the current achievement's
                // target.
                if (obj.has("target")) {
                    cdatas[nx]=new Achievement(obj.getString("name"),obj.getInt("target"),obj.getInt("limit"),obj.getString("message"));
                    cdatas[nx].setBonus(obj.getInt("defa"));
                    cdatas[nx].setProgress(obj.getInt("val"));
                } else {
                    cdatas[nx]=new Achievement(obj.getString("name"),-1,obj.getInt("limit"),obj.getString("msg"));
                    cdatas[nx].setBonus(obj.getInt("defa"));
                    cdatas[nx].setProgress(obj.getInt("val"));
                }
            }
        }
        //計算
        if (object.has("calcs")) {
            Logger.log("ロード 評価計算");
            // Calculations are parsed only when a catalog exists; otherwise the calcs key is
            // skipped.
            if (this.calcSet != null) {
                JSONArray calcs = object.getJSONArray("calcs");
                int n = calcs.length();
                edatas = new Calculation[n];
                for (int nx = 0; nx < n; nx++) {
                    JSONObject obj = calcs.getJSONObject(nx);
                    // Levels come from defa_total and defa_max. advanceValue is then fed val,
                    // old_val when present, and val again, and both step counts are set to val.
                    edatas[nx] = new Calculation(obj.getInt("id"), obj.getInt("step"), obj.getInt("point"));
                    edatas[nx].setLevel(0, obj.getInt("defa_total"));
                    edatas[nx].setLevel(1, obj.getInt("defa_max"));
                    edatas[nx].advanceValue(obj.getInt("val"));
                    if (obj.has("old_val")) {
                        edatas[nx].advanceValue(obj.getInt("old_val"));
                    }
                    edatas[nx].advanceValue(obj.getInt("val"));

                    edatas[nx].setStepCount(0, obj.getInt("val"));
                    edatas[nx].setStepCount(1, obj.getInt("val"));
                } // end for
            }
        }

        //新しい項目を追加していないかチェック.
        if ((wdatas!=null) && (this.works!=null))
            if (wdatas.length>this.works.length) return false;
        // Together with the works check just above, these checks return false when a saved array
        // is longer than the current one. At that point nothing but the point fields has changed.
        if ((cdatas!=null) && (this.achieves!=null))
            if (cdatas.length>this.achieves.length) return false;
        if ((edatas!=null) && (this.calcSet!=null) && (this.calcSet.getCalcs()!=null))
            if (edatas.length>this.calcSet.getCalcs().length) return false;

        //ここまで来たらOK
        //ワーク.
        if ((wdatas!=null) && (this.works!=null)) {
            for (int nx=0;nx<wdatas.length;nx++) {
                // Works are replaced by position, so saved entry 0 replaces works[0] even if its
                // name differs. Entries past the saved length keep their current objects.
                this.works[nx] = wdatas[nx];
            }
        }
        //実績.
        if ((cdatas!=null) && (this.achieves!=null)) {
            for (int nx=0;nx<cdatas.length;nx++) {
                //targetが-1の場合は元のtarget値を継承.
                if (cdatas[nx].getTarget()<0) cdatas[nx].setTarget(this.achieves[nx].getTarget());
                // The new objects replace the old ones instead of updating them, so references
                // held elsewhere to the old achievements no longer see changes.
                this.achieves[nx] = cdatas[nx];
            }
        }
        //計算.
        if ((edatas!=null) && (this.calcSet!=null)) {
            for (int nx=0;nx<edatas.length;nx++) {
                // Catalog slots are replaced through setCalcAt by position, so a shorter saved
                // list leaves the later calculations in place.
                this.calcSet.setCalcAt(nx,edatas[nx]);
            }
        }
        return true;
    }

    //メッセージ中のトークンを置換する.
    public final String replaceTokens(String text, int targetID1, int targetID2) {
        // Fills placeholders in a message. x and y take arg1 and arg2 as numbers, hx and hy the
        // hits of those items, wx and wy the work counts at those indexes, and p the current
        // point. For example, with targetID1 2 and item 2 at 15 hits, hx=【hx】 becomes hx=15.
        String[] tokens = {"【x】",
                "【y】",
                "【hx】",
                "【hy】",
                "【wx】",
                "【wy】",
                "【p】"};
        //0:ID設定無し(値セット)、1:ITEM、2:W,3:P.
        int[][] vals = {{0, targetID1},
                {0, targetID2},
                {1, targetID1},
                {1, targetID2},
                {2, targetID1},
                {2, targetID2},
                {3, 0},
                {3, 0}
        };

        //全角のトークンを半角のトークンに揃える.
        String result = text.replace("【ｘ】", tokens[0]).replace("【ｙ】", tokens[1])
                .replace("【ｈｘ】", tokens[2]).replace("【ｈｙ】", tokens[3])
                .replace("【ｗｘ】", tokens[4]).replace("【ｗｙ】", tokens[5])
                .replace("【ｐ】", tokens[6]);
        // Each token kind is replaced everywhere at once by String.replace. Kinds missing from the
        // text are skipped, so an absent 【hx】 never looks up an item.
        for (int nx=0;nx<tokens.length;nx++) {
            int idx=result.indexOf(tokens[nx]);
            if (idx!=-1) {
                int val;
                switch (vals[nx][0]) {
                    case 0:
                    {
                        val = vals[nx][1];
                        result = result.replace(tokens[nx],Integer.toString(val));
                    }
                    break;

                    case 1:
                    {
                        // Item tokens resolve 1-based like getItemAt, while work tokens index
                        // works from 0. So 【hx】 and 【wx】 with the same id can name different
                        // positions.
                        Slot item = this.getItemAt(vals[nx][1]);
                        val = item.hits;
                        result = result.replace(tokens[nx],Integer.toString(val));
                    }
                    break;

                    case 2:
                    {
                        Work w = this.works[vals[nx][1]];
                        val = w.getCount();
                        result = result.replace(tokens[nx],Integer.toString(val));
                    }
                    break;

                    case 3:
                    {
                        val = this.getCurrentPoint();
                        result = result.replace(tokens[nx], Integer.toString(val));
                    }
                    break;
                }
            }
        }
        return result;
    }

    // 各データをJSONObjectに変換.
    public final JSONObject toJson() throws JSONException {

        //値のセット.
        JSONObject obj = new JSONObject();
        // The keys written here are the ones loadFromJson reads back, including target and message
        // for achievements, so a saved object restores through the target branch.
        JSONArray works = new JSONArray();
        //ポイント系.
        obj.put("point",this.point);
        obj.put("start_point", this.startPoint);
        obj.put("start_point_max", this.startPointMax);
        //ワーク.
        if (this.works!=null) {
            Logger.log("セーブ ワーク情報");
            works = new JSONArray();
            for (int nx=0; nx<this.works.length; nx++) {
                JSONObject wk = new JSONObject();
                wk.put("name", this.works[nx].getName());
                wk.put("val", this.works[nx].getCount());
                works.put(wk);
            }
            // The works key is written only when works exist. Without it, loadFromJson keeps the
            // current works.
            obj.put("works", works);
        }
        //実績
        if (this.achieves!=null) {
            Logger.log("セーブ 達成条件情報");
            JSONArray  achs = new JSONArray();
            for (int nx=0; nx<this.achieves.length; nx++) {
                JSONObject ach = new JSONObject();
                ach.put("name", this.achieves[nx].getName());
                ach.put("target", this.achieves[nx].getTarget());
                ach.put("limit",this.achieves[nx].getLimit());
                ach.put("message",this.achieves[nx].getMessage());
                ach.put("defa", this.achieves[nx].getBonus());
                ach.put("val", this.achieves[nx].getProgress());
                achs.put(ach);
            }
            obj.put("achieves", achs);
        }
        //計算
        if (this.calcSet!=null) {
            Calculation[] edatas = this.calcSet.getCalcs();
            if (edatas!=null) {
                Logger.log("セーブ 評価計算");
                JSONArray  conds = new JSONArray();
                for (int nx=0; nx<edatas.length; nx++) {
                    JSONObject cond = new JSONObject();
                    cond.put("id", edatas[nx].getNo());
                    cond.put("step", edatas[nx].getStep());
                    cond.put("point", edatas[nx].getPoint());
                    cond.put("defa_total",edatas[nx].getLevel(0));
                    cond.put("defa_max", edatas[nx].getLevel(1));
                    cond.put("val", edatas[nx].getValue());
                    // old_val carries getPrevValue(), so loadFromJson can replay it through
                    // advanceValue between its two val steps.
                    cond.put("old_val", edatas[nx].getPrevValue());
                    conds.put(cond);
                }
                obj.put("calcs", conds);
            }
        }

        return obj;
    }

}
