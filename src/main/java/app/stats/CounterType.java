/*
 * Names the slot counter kinds, each carrying an index that assignIndices sets to its declaration
 * position; for example, IceGetNumerator gets 7. Until assignIndices runs, every index is 0, so
 * getIndex and toString return 0.
 */
package app.stats;

public enum CounterType {
    BBGetCount,
    RBGetCout,
    BBAverageNumerator,
    BBAverageDominator,
    BBMaxGetCount,
    GamesAmongFlagsNumerator,
    GamesAmongFlagsDominator,
    IceGetNumerator,
    IceGetDominator,
    BellGetNumerator,
    BellGetDominator,
    RepAvoidNumerator,
    RepAvoidDominator,
    Max;

    private int index;

    public static void assignIndices() {
        CounterType[] counterTypes = values();

        for(int i = 0; i < counterTypes.length; ++i) {
            counterTypes[i].index = i;
        }

    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public final String toString() {
        // Returns the index as decimal text, not the constant name.
        return new StringBuilder().append(this.index).toString();
    }
}
