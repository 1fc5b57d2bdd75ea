/*
 * Keeps a rotating list of timed notices and hands them out one at a time, honoring each notice's
 * period and remaining show count. nextNotice cycles the list so successive calls move through
 * different notices, pruneInactive drops all but pinned entries, and scheduleExpiryNotices adds
 * pinned countdown and ended notices for the current event. hoursThreshold carries state between
 * scheduleExpiryNotices calls so each notice is added once.
 */
package app.notice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import app.achieve.EventInfo;
import app.core.SdkController;
import app.core.SessionState;
import app.storage.FileUtil;

// 期限付きの通知を順番に管理する
public final class NoticeManager {
    private LinkedList noticeList;
    private SessionState sessionState;
    private SdkController sdkController;
    /**
     * Lowest remaining hour count already announced; starts at 24, goes down as the event nears
     * its end, and becomes -1 once the ended notice has been added.
     */
    private int hoursThreshold;
    public NoticeManager(SessionState sessionState) {
        this.sessionState = sessionState;
        this.sdkController = sessionState.getOwner();
        this.noticeList = new LinkedList();
        this.hoursThreshold = 24;
    }
    /**
     * Rebuilds the list with only the pinned notices, in their existing order; unpinned ones are
     * dropped whatever their remaining count.
     */
    public final synchronized void pruneInactive() {
        LinkedList kept = new LinkedList();

        for (TimedNotice next : (LinkedList<TimedNotice>) this.noticeList) {
            if (next.pinned) {
                kept.add(next);
            }
        }
        this.noticeList.clear();
        this.noticeList = kept;
    }
    public final synchronized void addNotice(TimedNotice timedNotice) {
        this.noticeList.add(timedNotice);
    }
    /**
     * Returns the first qualifying notice while rotating the list, or null when the list is empty
     * or none qualifies. A notice qualifies when its start time is empty or isInPeriod holds, and
     * its repeatCount is -1 or positive; a positive count is decremented, so a count of 1 is
     * returned once and then skipped.
     */
    public final TimedNotice nextNotice() {
            synchronized (this) {
                int i = 0;
                while (true) {
                    boolean add;
                    if (this.noticeList.size() <= 0) {
                        break;
                    }
                    // 取り出した通知は末尾に戻す
                    TimedNotice timedNotice = (TimedNotice) this.noticeList.remove();
                    addNotice(timedNotice);
                    if (!timedNotice.startTime.equals("")) {
                        if (timedNotice.isInPeriod()) {
                            int count = timedNotice.repeatCount;
                            if (count == -1) {
                                add = true;
                            } else if (count <= 0) {
                                add = false;
                            } else {
                                timedNotice.repeatCount = count - 1;
                                add = true;
                            }
                            if (add) {
                                return timedNotice;
                            }
                        }
                    } else {
                        int count = timedNotice.repeatCount;
                        if (count == -1) {
                            add = true;
                        } else if (count <= 0) {
                            add = false;
                        } else {
                            timedNotice.repeatCount = count - 1;
                            add = true;
                        }
                        if (add) {
                            return timedNotice;
                        }
                    }
                    // With n notices the loop stops after n+1 checks, so when none qualifies the
                    // list ends rotated by one position.
                    i++;
                    if (i > this.noticeList.size()) {
                        break;
                    }
                }
                return null;
            }
    }

    /**
     * Does nothing unless the game state is active and the event has a non-empty end date that
     * parses to a nonzero time.
     */
    public final void scheduleExpiryNotices() {
        if (this.sessionState.getGameState().isActive()) {
            EventInfo source = this.sdkController.getEventInfo();
            if (!source.endDate.equals("")) {
                long parseDateMillis = FileUtil.parseDateMillis(source.endDate);
                long elapsedTime = parseDateMillis - this.sdkController.getElapsedTime();
                if (parseDateMillis == 0) {
                    return;
                }
                Date date = null;
                TimedNotice timedNotice = null;
                if (elapsedTime > 0) {
                    // 終了までの残り時間（時間単位、切り上げ）
                    long hours = elapsedTime / 3600000L;
                    if (elapsedTime % 3600000L > 0) {
                        hours++;
                    }
                    // A notice is added only when the rounded hour count falls below the last one
                    // announced, e.g. 23 then 22; further calls within the same hour add nothing.
                    if (hours < 24 && hours < hoursThreshold) {
                        hoursThreshold = (int) hours;
                        Calendar instance = Calendar.getInstance();
                        String endDate = source.endDate;
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).parse(endDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        instance.setTime(date);
                        timedNotice = new TimedNotice();
                        timedNotice.message = source.endDate + "に終了します。";
                        timedNotice.repeatCount = 1;
                        // Start and end both come from FileUtil.formatHoursLater on the event end
                        // date with the negated hour count, and repeatCount 1 lets nextNotice
                        // return it at most once.
                        timedNotice.startTime = FileUtil.formatHoursLater(instance, (int) (hours * -1));
                        timedNotice.endTime = FileUtil.formatHoursLater(instance, (int) (hours * -1));
                    }
                } else if (hoursThreshold >= 0) {
                    timedNotice = new TimedNotice();
                    timedNotice.message = "このｲﾍﾞﾝﾄは" + source.endDate + "に終了しました。";
                    timedNotice.repeatCount = -1;
                    timedNotice.startTime = "";
                    timedNotice.endTime = "";
                    hoursThreshold = -1;
                }
                if (timedNotice != null) {
                    // Pinning keeps both kinds of expiry notice through pruneInactive.
                    timedNotice.pinned = true;
                    addNotice(timedNotice);
                }
            }
        }
    }
}
