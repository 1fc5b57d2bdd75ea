/*
 * Lists premium achievement kinds, with Max last. assignIndices sets each index to the declaration
 * position, giving GetLagLever 5 and Max 21; every index is 0 before that call.
 */
package app.stats;

import log.DebugLog;

public enum PremiumGetKind {
    GetBB,
    GetRB,
    GetParaIceOnNormal,
    GetFlashRocket,
    GetIceOnBB,
    GetLagLever,
    GetLampTamaya,
    GetRepAvoieHanabi,
    GetRepWithNoFlash,
    GetFlashShidare,
    GetFlashHanabi,
    GetFlash3Hanabi,
    GetIceWithNoFlash,
    GetSkewIceOnNormal,
    Get2PanBB,
    GetRepAvoidWithDon,
    Get2CherryOnBB,
    Get4CherryOnBB,
    Get1PanBB,
    GetBBOnAFlag,
    GetRBOnAFlag,
    Max;

    private int index;

    public static void assignIndices() {
        PremiumGetKind[] premiumGetKinds = values();

        for (int i = 0; i < premiumGetKinds.length; i++) {
            // Logs each name as its index is assigned, once per constant on every call.
            DebugLog.debug("Premium", new StringBuilder("Name : ").append(premiumGetKinds[i].name()).toString());
            premiumGetKinds[i].index = i;
        }
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public final String toString() {
        // Returns the index as decimal text rather than the name.
        return new StringBuilder().append(this.index).toString();
    }
}
