/*
 * Click listener for two adapters, selected by kind: 0 closes an EventListAdapter, and any other
 * kind handles the close, register-use and register-set buttons of an ItemListAdapter.
 * Register-use opens the shortcut screen for the adapter's mode and closes the list. Register-set
 * saves one selected slot as a shortcut for that mode, closes the list and raises pendingFlag,
 * which the close-animation end in AnimationStateListener clears.
 */
package app.event;

import android.view.View;
import android.widget.ArrayAdapter;

import app.battery.ButtonCallback;
import app.notice.ItemInfo;

final class ClickHandler implements ButtonCallback {
    public final int kind;
    final ArrayAdapter owner;

    public ClickHandler(ArrayAdapter paramItemListAdapter, int paramInt) {
        this.kind = paramInt;
        this.owner = paramItemListAdapter;
    }

    @Override
    public final void onClick(View paramView) {
        // Both casts depend on kind matching the owner's real type.
        int i = this.kind;
        switch (i) {
            case 0:
                ((EventListAdapter) owner).close();
                return;
            default:
                // Each button check returns, so one click triggers at most one action.
                if (paramView == ((ItemListAdapter) owner).btnClose) {
                    ((ItemListAdapter) owner).close();
                    return;
                }
                // The shortcut screen is opened before close, using the adapter's current mode.
                if (paramView == ((ItemListAdapter) owner).btnRegisterUse) {
                    ((ItemListAdapter) owner).openShortcut(((ItemListAdapter) owner).mode);
                    ((ItemListAdapter) owner).close();
                    return;
                }
                // Registration needs at least one filled slot. Otherwise the click does nothing,
                // and close and pendingFlag stay untouched.
                if ((paramView == ((ItemListAdapter) owner).btnRegisterSet) &&
                        ((((ItemListAdapter) owner).selectedItems[0] != null) ||
                                (((ItemListAdapter) owner).selectedItems[1] != null) ||
                                (((ItemListAdapter) owner).selectedItems[2] != null) ||
                                (((ItemListAdapter) owner).selectedItems[3] != null))) {
                    // Only the first filled slot is registered as a shortcut
                    if (((ItemListAdapter) owner).selectedItems[0] != null) {
                        ((ItemListAdapter) owner).saveItemShortcut((ItemInfo) ((ItemListAdapter) owner).selectedItems[0].entries.get(0), ((ItemListAdapter) owner).mode, 0, ((ItemListAdapter) owner).selectedItems[0]);
                    } else if (((ItemListAdapter) owner).selectedItems[1] != null) {
                        // Priorities 13 and 14 make the same call; for any other priority no
                        // shortcut is saved, but the list still closes and pendingFlag is still
                        // set.
                        if (((ItemListAdapter) owner).selectedItems[1].priority == 13) {
                            ((ItemListAdapter) owner).saveItemShortcut((ItemInfo) ((ItemListAdapter) owner).selectedItems[1].entries.get(0), ((ItemListAdapter) owner).mode, 1, ((ItemListAdapter) owner).selectedItems[1]);
                        } else if (((ItemListAdapter) owner).selectedItems[1].priority == 14) {
                            ((ItemListAdapter) owner).saveItemShortcut((ItemInfo) ((ItemListAdapter) owner).selectedItems[1].entries.get(0), ((ItemListAdapter) owner).mode, 1, ((ItemListAdapter) owner).selectedItems[1]);
                        }
                    } else if (((ItemListAdapter) owner).selectedItems[2] != null) {
                        ((ItemListAdapter) owner).saveItemShortcut((ItemInfo) ((ItemListAdapter) owner).selectedItems[2].entries.get(0), ((ItemListAdapter) owner).mode, 2, ((ItemListAdapter) owner).selectedItems[2]);
                    } else if (((ItemListAdapter) owner).selectedItems[3] != null) {
                        ((ItemListAdapter) owner).saveItemShortcut((ItemInfo) ((ItemListAdapter) owner).selectedItems[3].entries.get(0), ((ItemListAdapter) owner).mode, 3, ((ItemListAdapter) owner).selectedItems[3]);
                    }
                    ((ItemListAdapter) owner).close();
                    ((ItemListAdapter) owner).pendingFlag = true;
                }
                return;
        }
    }
}
