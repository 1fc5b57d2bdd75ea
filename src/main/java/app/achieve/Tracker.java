/*
 * Copies event progress into plain int arrays for sending. build copies the event id, each event's
 * type and the current values of the calculations each event names. The load methods copy work
 * counts, achievement totals and calculation (total, peak) pairs. The setters let received values
 * replace these arrays, and each has method reports whether an array is present. Every load and
 * build first sets its arrays to null, so a null source leaves the array null instead of keeping
 * old values.
 */
package app.achieve;

// イベント進捗の控え
// 2000で送り、6001で受け取るイベントの値です。eventIdはusr_event_id、
// 実績は達成回数の累計、計算は(累計, 最大値)の対、条件はイベントごとの種類と計算値です。
public final class Tracker {
    private int eventId;
    private int[] workValues;
    private int[] achieveValues;
    private int[] calcValues;
    private int[][] conditions;
    private int[] types;

    public final void build(AchieveManager manager) {
        this.eventId = manager.eventId;
        // Cleared first so that a missing event list or catalog leaves no conditions or types
        // behind.
        this.conditions = null;
        this.types = null;
        Measure[] events = manager.getEvents();
        Catalog calcSet = manager.getCalcSet();
        if (events != null && calcSet != null) {
            this.conditions = new int[events.length][];
            this.types = new int[events.length];
            for (int nx = 0; nx < events.length; nx++) {
                this.types[nx] = events[nx].typeId;
                int[] ids = calcSet.getMeasureCalcs(nx);
                // A null id list gives an empty row for that event.
                this.conditions[nx] = new int[ids == null ? 0 : ids.length];
                for (int i = 0; i < this.conditions[nx].length; i++) {
                    Calculation calc = calcSet.getCalcAt(ids[i]);
                    // An id outside the catalog counts as 0 instead of failing.
                    this.conditions[nx][i] = calc != null ? calc.getValue() : 0;
                }
            }
        }
    }

    public final void loadWorks(Work[] works) {
        this.workValues = null;
        if (works != null) {
            this.workValues = new int[works.length];
            for (int i = 0; i < works.length; i++) {
                this.workValues[i] = works[i].getCount();
            }
        }
    }

    public final void loadAchieves(Achievement[] achieves) {
        this.achieveValues = null;
        if (achieves != null) {
            this.achieveValues = new int[achieves.length];
            for (int i = 0; i < achieves.length; i++) {
                // The total includes both the recorded count and this play's progress.
                this.achieveValues[i] = achieves[i].getTotal();
            }
        }
    }

    public final void loadCalcs(Calculation[] calcs) {
        this.calcValues = null;
        if (calcs != null) {
            // There are two slots per calculation: calculation i uses 2i for its total and 2i+1
            // for its peak, so calculation 1 fills slots 2 and 3.
            this.calcValues = new int[calcs.length * 2];
            for (int i = 0; i < calcs.length; i++) {
                this.calcValues[i * 2] = calcs[i].getTotal();
                this.calcValues[i * 2 + 1] = calcs[i].getPeak();
            }
        }
    }

    public final int getEventId() {
        return this.eventId;
    }

    public final void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public final boolean hasWorkValues() {
        return this.workValues != null;
    }

    public final int[] getWorkValues() {
        return this.workValues;
    }

    public final void setWorkValues(int[] values) {
        this.workValues = values;
    }

    public final boolean hasAchieveValues() {
        return this.achieveValues != null;
    }

    public final int[] getAchieveValues() {
        return this.achieveValues;
    }

    public final void setAchieveValues(int[] values) {
        this.achieveValues = values;
    }

    public final boolean hasCalcValues() {
        return this.calcValues != null;
    }

    public final int[] getCalcValues() {
        return this.calcValues;
    }

    public final void setCalcValues(int[] values) {
        this.calcValues = values;
    }

    public final boolean hasConditions() {
        return this.conditions != null;
    }

    public final int[][] getConditions() {
        return this.conditions;
    }

    public final int[] getTypes() {
        return this.types;
    }
}
