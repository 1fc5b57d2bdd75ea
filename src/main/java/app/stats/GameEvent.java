/*
 * Lists game events, with Max last, each carrying an index that assignIndices sets to its
 * declaration position; for example, OnGetRep gets 4 and Max gets 68. Until assignIndices has run,
 * every index holds the int default of 0, so getIndex and toString cannot tell the events apart.
 */
package app.stats;

public enum GameEvent {
    OnGameStart,
    OnLotNone,
    OnGetNone,
    OnLotRep,
    OnGetRep,
    OnMisRep,
    OnLotBel,
    OnGetBel,
    OnMisBel,
    OnLotIce,
    OnGetParIce,
    OnMisParIce,
    OnGetSkewIce,
    OnMisSkewIce,
    OnLotTwoChe,
    OnGetTwoChe,
    OnMisTwoChe,
    OnLotFourChe,
    OnGetFourChe,
    OnMisFourChe,
    OnLotBB,
    OnGetBB,
    OnEndBB,
    OnLotRB,
    OnGetRB,
    OnEndRB,
    OnEndNoJacBB,
    OnEndOneJacBB,
    OnEndTwoJacBB,
    OnLotNonBB,
    OnGetNonBB,
    OnLotBelBB,
    OnGetBelBB,
    OnMisBelBB,
    OnLotIceBB,
    OnGetIceBB,
    OnMisIceBB,
    OnLotTwoCheBB,
    OnGetTwoCheBB,
    OnMisTwoCheBB,
    OnLotFourCheBB,
    OnGetFourCheBB,
    OnMisFourCheBB,
    OnLotRepBB,
    OnGetRepNmlBB,
    OnGetRepRevBB,
    OnMisRepBBHnb,
    OnMisRepBBDon,
    OnLotRepJac,
    OnGetRepJac,
    OnLotNonJac,
    OnGetNonJac,
    OnLotRepRB,
    OnGetRepRB,
    OnLagLev,
    OnFlashNone,
    OnFlashBreeze,
    OnFlashRocket,
    OnFlashHnb2,
    OnFlashShidare2,
    OnFlashHnb1,
    OnFlashShidare1,
    OnFlashTri,
    OnTamayaLmp,
    OnBnsBetweenOneGame,
    OnBnsBetweenOneGameToBB,
    OnBnsBetweenOneGameToRB,
    SlotState,
    Max;
    private int index;

    public static void assignIndices() {
        GameEvent[] events = values();

        for(int i = 0; i < events.length; ++i) {
            GameEvent event = events[i];
            event.index = i;
        }

    }

    @Override
    public final String toString() {
        // Gives the index as decimal text, so OnLotRep prints "3" rather than its name.
        return new StringBuilder().append(this.index).toString();
    }

    public final int getIndex() {
        return this.index;
    }
}
