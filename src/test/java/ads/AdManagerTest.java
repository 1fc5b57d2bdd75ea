/*
 * Checks AdManager.checkEnd. The test expects it to return the first kind in the given list whose
 * end condition holds, or 0 when none holds or the list is null.
 */
package ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import data.ConstTable;

public class AdManagerTest {

    @Test
    public void anEventEndsOnItsKindsCondition() {
        AdManager.init();
        AdManager.start();
        AdManager.begin();
        int[] kinds = {2, 10, 1, 4};
        assertEquals(0, AdManager.checkEnd(kinds));
        assertEquals(0, AdManager.checkEnd(null));
        // a bonus won ends a kind-10 event at once, a kind-1 event only once the bonus is over
        AdManager.bonusState = 0;
        // The test sets this table entry to 0x80 while bonusState is 0 and clears it again below.
        ConstTable.data[2760] = 0x80;
        assertEquals(10, AdManager.checkEnd(kinds));
        assertEquals(0, AdManager.checkEnd(new int[]{1}));
        ConstTable.data[2760] = 0;
        assertEquals(1, AdManager.checkEnd(new int[]{1}));
        // 30 event games (the machine counts each), or an hour of play
        AdManager.playCount = 30;
        // With playCount at 30, kind 2 now holds and is returned ahead of kind 1, which also holds
        // but comes later in the list.
        assertEquals(2, AdManager.checkEnd(kinds));
        AdManager.addElapsed(60 * 60000);
        assertEquals(4, AdManager.checkEnd(new int[]{4}));
        assertEquals(0, AdManager.checkEnd(new int[]{5}));
    }
}
