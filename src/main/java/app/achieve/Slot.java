/*
 * One recorded game item: a name, a unit label, the update mode kept in value, and the current
 * value kept in hits.
 */
package app.achieve;

// 評価項目
// ゲームの記録項目ひとつ分です。hitsはAchieveManager.setItemValueで更新されます。
public final class Slot {
    public String name;
    public String label;  // 単位
    public int value;     // 更新方法 0,2,3:常に更新、1:大きい値の場合のみ更新
    public int hits;      // 現在値

    public Slot(String name, String label, int value) {
        this.name = name;
        this.label = label;
        this.value = value;
    }
}
