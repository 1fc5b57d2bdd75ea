/*
 * Holds one evaluation item's current value and its value before the last update, plus two stored
 * levels and two step counts. Step comparisons use whole units of step, and a step of 0 or less is
 * treated as 1 so the divisions never divide by zero.
 */
package app.achieve;

// 評価計算
// 評価項目(getNo、1から)の値を追い、stepごとにpointを与えます。
// レベル0は記録済みの累計、レベル1は記録済みの最大値で、サーバーとの間で対で送受信されます。
// 段階カウントは最後に通知した値で、新しい段階に達したかの判定に使います。
public final class Calculation {
    private int no;
    private int step;
    private int point;
    private int value;
    private int prevValue;
    private int[] levels = new int[2];
    private int[] stepCounts = new int[2];

    public Calculation(int no, int step, int point) {
        this.no = no;
        this.step = step;
        this.point = point;
    }

    public final int getNo() {
        return this.no;
    }

    public final int getStep() {
        return this.step;
    }

    public final int getPoint() {
        return this.point;
    }

    public final int getValue() {
        return this.value;
    }

    public final int getPrevValue() {
        return this.prevValue;
    }

    //前回の更新から増えた段階数.
    public final int getDelta() {
        // Counts the whole steps crossed: with step 10, prevValue 25 and value 47, this gives 4 -
        // 2 = 2.
        return this.value / unit() - this.prevValue / unit();
    }

    public final int getTotal() {
        return this.levels[0] + this.value;
    }

    public final int getPeak() {
        return Math.max(this.levels[1], this.value);
    }

    public final int getLevel(int slot) {
        return this.levels[slot];
    }

    public final void setLevel(int slot, int v) {
        this.levels[slot] = v;
    }

    public final void setStepCount(int slot, int v) {
        this.stepCounts[slot] = v;
    }

    //最後に通知した値より先の段階に達しているか.
    public final boolean isWithinLimit(int slot, int v) {
        // Compares in whole steps: with step 10 and a stored count of 30, a value of 39 gives
        // false and 40 gives true.
        return v / unit() > this.stepCounts[slot] / unit();
    }

    public final void advanceValue(int v) {
        // The old value is kept first so that getDelta can see what this update moved over.
        this.prevValue = this.value;
        this.value = v;
    }

    private int unit() {
        return this.step > 0 ? this.step : 1;
    }
}
