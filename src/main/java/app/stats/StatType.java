/*
 * Lists tracked play statistics, with Max last, and builds statRecords from three parallel tables
 * of labels, units and types. initRecords is the only place indices are set, so it must run before
 * getIndex or toString give distinct values.
 */
package app.stats;

import app.achieve.Slot;

public enum StatType {
    TotalPlayCount,
    TotalGotOnClose,
    BBCount,
    RBCount,
    NormalTwoCherryCount,
    NormalParaIceCount,
    NormalFourCherryCount,
    LagLeverCount,
    BonusLotsOnLagLeverCount,
    FromLotBBTo1P,
    RepAvoidHanabiGetCount,
    RepJacAvoidGetCount,
    RepAvoidDonCount,
    BB2PanCount,
    NormalSkewIceCount,
    BBTwoCherryCount,
    BBFourCherryCount,
    BB1panCount,
    BBTotalGetCount,
    MaxGamesBetweenFragsFromBonus,
    MaxGotOnOneplay,
    MaxGamesBetweenBonus,
    MaxGotOnRenchan,
    MaxRenchanCount,
    MaxRepAvoidCountWithoutMiss,
    MaxRepAvoidCountWithoutMissBita,
    OwnMedals,
    Max;

    /**
     * After initRecords, holds one Slot per constant except Max, at that constant's index.
     */
    public static Slot[] statRecords;
    /**
     * labels, types and units are read by index, so each entry must stay in the same order as the
     * constants. The final entries belong to Max and are never read.
     */
    static final String[] labels = {"総プレイ数", "精算時獲得枚数", "BB回数", "RB回数", "通常時 2枚チェリー獲得時　（取りこぼし時無効）", "通常時 平行山獲得時　（取りこぼし時無効）", "通常時 4枚チェリー獲得時　（取りこぼし時無効）", "レバー音の「遅れ」発生回数", "レバー音「遅れ」発生プレイでのボーナス入賞", "ボーナス成立から1Pまでのボーナス入賞", "BB中、リプレイ外し成功回数 （HANBI上段外し）", "JAC中、JACハズレ成立回数", "BB中、リプレイ外し成功回数 （ドンちゃん上段外し）", "BB、2パン回数", "通常時 斜め山獲得時　（取りこぼし時無効）", "BB中、2枚チェリー成立回数", "BB中、4枚チェリー成立回数", "BB、1パン回数", "BB累計獲得枚数", "ボーナス成立からのフラグ間ゲーム数", "一遊技最大獲得枚数", "最大ハマリゲーム数　（ボーナス間）", "連荘獲得枚数", "連荘数", "リプレイ外し連続成功回数", "リプレイ外しビタverのみ連続成功回数", "持ちメダル", ""};
    static final int[] types = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 3, -1};
    static final String[] units = {"ゲーム", "枚", "回", "回", "回", "回", "回", "回", "回", "ゲーム", "回", "回", "回", "回", "回", "回", "回", "回", "枚", "ゲーム", "枚", "ゲーム", "枚", "連荘", "回", "回", "枚", ""};
    private int index;

    @Override
    public final String toString() {
        return new StringBuilder().append(this.index).toString();
    }

    public final int getIndex() {
        return this.index;
    }

    public static void initRecords() {
        StatType[] statTypes = values();
        // The 28 constants give 27 records, at indices 0 to 26.
        statRecords = new Slot[statTypes.length - 1];

        for(int i = 0; i < statTypes.length; ++i) {
            StatType statType = statTypes[i];
            statType.index = i;
            // Max has no record
            if(i < statTypes.length - 1) {
                // For BBCount, at index 2, this builds a Slot from the label "BB回数", the unit "回"
                // and type 0.
                statRecords[i] = new Slot(labels[statType.index], units[statType.index], types[statType.index]);
            }
        }

    }

}
