/*
 * Tracks how often one achievement has been earned. bonus holds the count already recorded,
 * progress holds the count from this play, and getTotal adds the two. isPending compares that
 * total with limit to decide whether the achievement can still be earned, and done marks one that
 * is waiting for its popup.
 */
package app.achieve;

// 実績
// bonusはサーバーに記録済みの達成回数、progressは今回のプレイでの達成回数です。
// limitは達成できる回数の上限で、0以下なら上限なしです。
public final class Achievement {
    private String name;
    private int target;   // 対象アプリ(AppInfo.appIdと比べる)
    private int limit;
    private String message;
    private int bonus;
    private int progress;
    private boolean done; // 達成ポップアップ待ち

    public Achievement(String name, int target, int limit, String message) {
        this.name = name;
        this.target = target;
        this.limit = limit;
        this.message = message;
    }

    public final String getName() {
        return this.name;
    }

    public final int getTarget() {
        return this.target;
    }

    public final void setTarget(int target) {
        this.target = target;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getBonus() {
        return this.bonus;
    }

    public final void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void incrementProgress() {
        this.progress++;
    }

    public final int getTotal() {
        return this.bonus + this.progress;
    }

    //まだ達成できるか.
    public final boolean isPending() {
        // A limit of 0 or less never blocks. With limit 3, bonus 2 and progress 1, the total of 3
        // is not below 3, so this returns false.
        return this.limit <= 0 || getTotal() < this.limit;
    }

    public final boolean isDone() {
        return this.done;
    }

    public final void setDone(boolean done) {
        this.done = done;
    }
}
