/*
 * Pairs a popup type with the achievement numbers an event counts; its index matches the Catalog's
 * per-event arrays.
 */
package app.achieve;

// イベント(評価の単位)
// typeIdはポップアップの種類(1,3:ポイント、6,9:記録、7,8:実績)、achievesは対象の実績番号です。
// スクリプトと計算の一覧はCatalogが同じ番号で持ちます。
public final class Measure {
    public int typeId;
    public int[] achieves;

    public Measure(int typeId, int[] achieves) {
        this.typeId = typeId;
        this.achieves = achieves;
    }
}
