/*
 * Holds one script node and a static table from id to node that every reader shares. setTable
 * swaps in a whole new table, so lookups after it see only the new nodes.
 */
package app.achieve;

import java.util.HashMap;

// イベントスクリプトの1ノード
// 条件(condType, condArg1, condArg2)が成り立てば処理(eventType, arg1, arg2, text)を行いnextIfTrueへ、
// 成り立たなければnextIfFalseへ進みます。番号は1以上で、表は6000の応答から作られます。
public final class EventDef {
    private static HashMap table = new HashMap();

    public int condType;
    public int condArg1;
    public int condArg2;
    public int nextIfTrue;
    public int nextIfFalse;
    public int eventType;
    public int arg1;
    public int arg2;
    public String text;

    public static EventDef findEvent(int id) {
        // An id that is not in the table returns null.
        return (EventDef) table.get(Integer.valueOf(id));
    }

    static void setTable(HashMap events) {
        table = events;
    }
}
