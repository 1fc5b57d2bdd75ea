/*
 * Bundles the calculation list with the scripts run every time and, for each event index, the
 * script numbers and calculation numbers that index uses. sumCalcValues turns each calculation's
 * current value into points counted in whole steps.
 */
package app.achieve;

// 計算セット
// 評価計算の一覧と、毎回実行するスクリプト(mains)、イベントごとのスクリプトと計算の番号を持ちます。
// イベントごとの配列はAchieveManagerのeventsと同じ番号です。
public final class Catalog {
    private Calculation[] calcs;
    private int[] mains;
    private int[][] measurePrograms;
    private int[][] measureCalcs;

    public Catalog(Calculation[] calcs, int[] mains, int[][] measurePrograms, int[][] measureCalcs) {
        this.calcs = calcs;
        this.mains = mains;
        this.measurePrograms = measurePrograms;
        this.measureCalcs = measureCalcs;
    }

    //番号が範囲外ならnull.
    public final Calculation getCalcAt(int index) {
        // A missing list or an out-of-range index returns null, which Tracker counts as 0.
        if (this.calcs == null || index < 0 || index >= this.calcs.length) {
            return null;
        }
        return this.calcs[index];
    }

    public final void setCalcAt(int index, Calculation calc) {
        // Unlike getCalcAt there is no bounds check here, so a bad index throws.
        this.calcs[index] = calc;
    }

    public final Calculation[] getCalcs() {
        return this.calcs;
    }

    public final int[] getMains() {
        return this.mains;
    }

    public final int[] getMeasurePrograms(int index) {
        // The index is the event number shared with the manager's Measure array; there is no range
        // check here.
        return this.measurePrograms[index];
    }

    public final int[] getMeasureCalcs(int index) {
        return this.measureCalcs[index];
    }

    //計算で得たポイントの合計(段階数×1段階のポイント).
    public final int sumCalcValues() {
        int sum = 0;
        if (this.calcs != null) {
            for (int i = 0; i < this.calcs.length; i++) {
                int step = this.calcs[i].getStep() > 0 ? this.calcs[i].getStep() : 1;
                // Integer division drops partial steps before the multiply: value 25, step 10 and
                // point 5 give 2 * 5 = 10.
                sum += this.calcs[i].getValue() / step * this.calcs[i].getPoint();
            }
        }
        return sum;
    }
}
