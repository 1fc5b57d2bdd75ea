/*
 * A named counter that event scripts read and write; count starts at 0 and only setCount changes
 * it.
 */
package app.achieve;

// ワーク
// イベントスクリプトが読み書きする名前付きの値です。
public final class Work {
    private String name;
    private int count;

    public Work(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
