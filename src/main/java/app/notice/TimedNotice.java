package app.notice;

import android.text.format.DateFormat;

public final class TimedNotice {
    /// 通告に表示するメッセージ
    public String message;
    /// この通告を表示する最大回数 -1なら無限
    public int repeatCount;
    /// フォーマット: "yyyy-MM-dd HH:mm" で開始連絡日時 空文字の場合は無条件OK
    public String startTime;
    /// フォーマット: "yyyy-MM-dd HH:mm" で終了連絡日時 空文字の場合は期間外扱い
    public String endTime;
    /// ピン止めされ、整理時にも残される
    public boolean pinned;
    /**
     * By default there is no period restriction and the notice can be shown any number of times.
     */
    public TimedNotice() {
        this.message = "";
        this.repeatCount = -1;
        this.startTime = "";
        this.endTime = "";
        this.pinned = false;
    }

    /**
     * 開始時刻と終了時刻の両方が設定され、開始時刻が現在の時刻以前で終了時刻が現在の時刻以後であるか
     * @return 条件を満たせばtrue
     */
    public final boolean isInPeriod() {
        // The format is fixed-width and zero-padded, so string order matches time order. Times are
        // compared to the minute; a start equal to now counts as started, an end equal to now as
        // not yet ended.
        String format =  "yyyy-MM-dd HH:mm";
        boolean ret = false;
        // 開始時刻の空指定はNG扱い
        if (!startTime.equals("")) {
            // 現在の時刻を取得する
            String now = (String)DateFormat.format(format, System.currentTimeMillis());
            // 開始時刻が現在の時刻以前か？
            if (startTime.compareTo(now) <= 0) {
                ret = true;
            }
        }
        if (ret == true) {
            // 終了時刻の空指定はNG扱い
            if (!endTime.equals("")) {
                // 現在の時刻を取得する
                String now = (String)DateFormat.format(format, System.currentTimeMillis());
                // 終了時刻が現在の時刻以後か？
                if (endTime.compareTo(now) >= 0) {
                    ret = true;
                }
                else {
                    ret = false;
                }
            }
            else {
                ret = false;
            }
        }
        return ret;
    }
}
