/*
 * A plain holder of event info; the strings start empty so unset fields are never null.
 */
package app.achieve;

// イベント情報
// 6000の応答のイベント定義から設定されます。6001で送る起動モード、イベントの終了日時、当選フラグ、イベント名を保持します。
public final class EventInfo {
    public int bootMode;
    public String endDate = "";
    public int count;
    public String title = "";
}
