/*
 * Routes button clicks for three kinds of owner, picked by the kind given at construction: 0
 * closes an EventListAdapter, 1 handles the close, support and set buttons of an ItemListAdapter,
 * and any other value drives a ShortcutMenu. For the item list, the set button first writes or
 * deletes a reservation file for each of the four slots. It then saves each filled slot's first
 * entry and, when online and a hit index is found, decrements that entry's quantity and saves it
 * again, before calling startItemReserve. The shortcut menu moves through pendingAction stages on
 * expand-button presses, and its other buttons call into SnsLibManager.instance only at stage 1 or
 * 2.
 */
package app.event;

import android.view.View;

import app.battery.ButtonCallback;
import app.dialog.SnsLibManager;
import app.notice.ItemInfo;
import app.resource.StatCounters;
import app.storage.FileUtil;

/**
 * The owner is cast on every use, so its runtime type must match kind (EventListAdapter for 0,
 * ItemListAdapter for 1, ShortcutMenu otherwise), or a ClassCastException is thrown.
 */
final class ActionClickListener implements ButtonCallback {
    /**
     * Branch selector fixed at construction; DelayedAction callbacks created here reach the
     * ItemListAdapter through this listener's owner.
     */
    public final int kind;
    final Object owner;

    public ActionClickListener(Object obj, int paramInt) {
        this.kind = paramInt;
        this.owner = obj;
    }

    @Override
    public final void onClick(View paramView) {
        // Each case returns on its own, so nothing falls through between owners.
        switch (kind) {
            case 0:
                ((EventListAdapter) owner).close();
                return;
            case 1:
                // isRegistered is cleared before close, so the list closes without keeping its
                // registered state.
                if (paramView == ((ItemListAdapter) owner).btnClose) {
                    ((ItemListAdapter) owner).isRegistered = false;
                    ((ItemListAdapter) owner).close();
                } else if (paramView == ((ItemListAdapter) owner).btnSupportUse) {
                    // The 1000 ms delay lets the click finish before DelayedAction kind 0 clears
                    // isRegistered, closes the list and calls launchHomeApp(2).
                    DelayedAction r = new DelayedAction(this, 0);
                    SnsLibManager.instance.handler.postDelayed(r, 1000L);
                } else if ((paramView == ((ItemListAdapter) owner).btnSetUse) && ((((ItemListAdapter) owner).selectedItems[0] != null) || (((ItemListAdapter) owner).selectedItems[1] != null) || (((ItemListAdapter) owner).selectedItems[2] != null) || (((ItemListAdapter) owner).selectedItems[3] != null))) {
                    // Every slot gets a file step: an empty slot deletes its file, so a
                    // reservation left from an earlier pick is removed. For example, with only
                    // slot 1 filled, "reserveitem0", "reserveitem2" and "reserveitem3" are deleted
                    // and "reserveitem1" is written.
                    for (int i = 0; i < 4; i++) {
                        if (((ItemListAdapter) owner).selectedItems[i] == null) {
                            FileUtil.deleteDataFile(((ItemListAdapter) owner).activity, "reserveitem" + i);
                            continue;
                        }
                        // The saved record copies the slot's kind, group and rateA into hitCount,
                        // missCount and totalCount, in that order.
                        StatCounters el = new StatCounters();
                        int j = ((ItemListAdapter) owner).selectedItems[i].entries.size();
                        int ii = (int) Math.floor(Math.random() * j);
                        el.hitCount = ((ItemListAdapter) owner).selectedItems[i].kind;
                        el.missCount = ((ItemListAdapter) owner).selectedItems[i].group;
                        el.totalCount = ((ItemListAdapter) owner).selectedItems[i].rateA;
                        FileUtil.writeObjectFile(((ItemListAdapter) owner).activity, el, "reserveitem" + i);
                    }
                    // Reused below for each slot's hit index; -1 means no hit.
                    int ii;
                    // Slot 0 is saved as use index 0. Slots 1 and 2 map to use indexes 1 or 2 and
                    // 3, and slot 3 gets no saveUseItem call.
                    if (((ItemListAdapter) owner).selectedItems[0] != null) {
                        ((ItemListAdapter) owner).saveUseItem((ItemInfo) ((ItemListAdapter) owner).selectedItems[0].entries.get(0), 0);
                        // Only online play looks up a hit index, so offline the quantity is never
                        // decremented here.
                        if (SnsLibManager.instance.isOnline()) {
                            ii = SnsLibManager.instance.getHitIndex(((ItemListAdapter) owner).selectedItems[0].kind, ((ItemListAdapter) owner).selectedItems[0].rateA, ((ItemListAdapter) owner).selectedItems[0].group);
                            // Only on a hit is the first entry's quantity reduced by one, then
                            // saved with the hit index and slot 0.
                            if (ii != -1) {
                                ((ItemInfo) ((ItemListAdapter) owner).selectedItems[0].entries.get(0)).quantity--;
                                ((ItemListAdapter) owner).saveItemOnly((ItemInfo) ((ItemListAdapter) owner).selectedItems[0].entries.get(0), ii, 0, ((ItemListAdapter) owner).selectedItems[0]);
                            }
                        }
                    }
                    // Slot 1 is handled only for priority 13 or 14. Any other priority skips the
                    // saves below, although its reservation file was still written above.
                    if (((ItemListAdapter) owner).selectedItems[1] != null) {
                        // Priority 13 saves as use index 1; the next branch uses 2 for priority
                        // 14. Both pass slot 1 to saveItemOnly.
                        if (((ItemListAdapter) owner).selectedItems[1].priority == 13) {
                            ((ItemListAdapter) owner).saveUseItem((ItemInfo) ((ItemListAdapter) owner).selectedItems[1].entries.get(0), 1);
                            if (SnsLibManager.instance.isOnline()) {
                                ii = SnsLibManager.instance.getHitIndex(((ItemListAdapter) owner).selectedItems[1].kind, ((ItemListAdapter) owner).selectedItems[1].rateA, ((ItemListAdapter) owner).selectedItems[1].group);
                                if (ii != -1) {
                                    ((ItemInfo) ((ItemListAdapter) owner).selectedItems[1].entries.get(0)).quantity--;
                                    ((ItemListAdapter) owner).saveItemOnly((ItemInfo) ((ItemListAdapter) owner).selectedItems[1].entries.get(0), ii, 1, ((ItemListAdapter) owner).selectedItems[1]);
                                }
                            }
                        } else if (((ItemListAdapter) owner).selectedItems[1].priority == 14) {
                            ((ItemListAdapter) owner).saveUseItem((ItemInfo) ((ItemListAdapter) owner).selectedItems[1].entries.get(0), 2);
                            if (SnsLibManager.instance.isOnline()) {
                                ii = SnsLibManager.instance.getHitIndex(((ItemListAdapter) owner).selectedItems[1].kind, ((ItemListAdapter) owner).selectedItems[1].rateA, ((ItemListAdapter) owner).selectedItems[1].group);
                                if (ii != -1) {
                                    ((ItemInfo) ((ItemListAdapter) owner).selectedItems[1].entries.get(0)).quantity--;
                                    ((ItemListAdapter) owner).saveItemOnly((ItemInfo) ((ItemListAdapter) owner).selectedItems[1].entries.get(0), ii, 1, ((ItemListAdapter) owner).selectedItems[1]);
                                }
                            }

                        }

                    }
                    // Slot 2 is saved as use index 3, one past slot 1's highest index.
                    if (((ItemListAdapter) owner).selectedItems[2] != null) {
                        ((ItemListAdapter) owner).saveUseItem((ItemInfo) ((ItemListAdapter) owner).selectedItems[2].entries.get(0), 3);
                        if (SnsLibManager.instance.isOnline()) {
                            ii = SnsLibManager.instance.getHitIndex(((ItemListAdapter) owner).selectedItems[2].kind, ((ItemListAdapter) owner).selectedItems[2].rateA, ((ItemListAdapter) owner).selectedItems[2].group);
                            if (ii != -1) {
                                ((ItemInfo) ((ItemListAdapter) owner).selectedItems[2].entries.get(0)).quantity--;
                                ((ItemListAdapter) owner).saveItemOnly((ItemInfo) ((ItemListAdapter) owner).selectedItems[2].entries.get(0), ii, 2, ((ItemListAdapter) owner).selectedItems[2]);
                            }
                        }
                    }
                    // Slot 3 has no saveUseItem call; it only reaches the online hit-index step.
                    if ((((ItemListAdapter) owner).selectedItems[3] != null) && (SnsLibManager.instance.isOnline())) {
                        ii = SnsLibManager.instance.getHitIndex(((ItemListAdapter) owner).selectedItems[3].kind, ((ItemListAdapter) owner).selectedItems[3].rateA, ((ItemListAdapter) owner).selectedItems[3].group);
                        if (ii != -1) {
                            ((ItemInfo) ((ItemListAdapter) owner).selectedItems[3].entries.get(0)).quantity--;
                            ((ItemListAdapter) owner).saveItemOnly((ItemInfo) ((ItemListAdapter) owner).selectedItems[3].entries.get(0), ii, 3, ((ItemListAdapter) owner).selectedItems[3]);
                        }
                    }
                    // Runs once, after all four slots are done, and pendingFlag is raised for the
                    // item list.
                    SnsLibManager.instance.startItemReserve();
                    ((ItemListAdapter) owner).pendingFlag = true;
                }
                return;
            default:
                // Expand-button presses are ignored while the menu's pending flag is set.
                if ((paramView == ((ShortcutMenu) owner).expandButton) && (!((ShortcutMenu) owner).pending)) {
                    // pendingAction is a stage counter: 0 advances to 1, 1 advances to 2, while
                    // stages 2 and 3 do not change it in this method.
                    switch (((ShortcutMenu) owner).pendingAction) {
                        // Stage 0 to 1 shows the five action buttons only when online, but slides
                        // the panel in either way.
                        case 0:
                            ((ShortcutMenu) owner).pendingAction += 1;
                            if (SnsLibManager.instance.isOnline()) {
                                ((ShortcutMenu) owner).primaryButton.setVisibility(View.VISIBLE);
                                ((ShortcutMenu) owner).secondaryButton.setVisibility(View.VISIBLE);
                                ((ShortcutMenu) owner).thirdButton.setVisibility(View.VISIBLE);
                                ((ShortcutMenu) owner).fourthButton.setVisibility(View.VISIBLE);
                                ((ShortcutMenu) owner).fifthButton.setVisibility(View.VISIBLE);
                            }
                            ((ShortcutMenu) owner).slotPanel.startAnimation(((ShortcutMenu) owner).slideIn);
                            ((ShortcutMenu) owner).slotPanel.bringToFront();
                            ((ShortcutMenu) owner).expandButton.bringToFront();
                            break;
                        // Stage 1 to 2 swaps the panel for the slot holder and enables the event
                        // button; slots and the scroll view are shown only when online.
                        case 1:
                            ((ShortcutMenu) owner).pendingAction += 1;
                            if (SnsLibManager.instance.isOnline()) {
                                for (int j = 0; j < ((ShortcutMenu) owner).slots.length; j++)
                                    ((ShortcutMenu) owner).slots[j].setVisibility(View.VISIBLE);
                            }
                            ((ShortcutMenu) owner).slotPanel.startAnimation(((ShortcutMenu) owner).slideOut);
                            ((ShortcutMenu) owner).slotHolder.startAnimation(((ShortcutMenu) owner).slideIn);
                            ((ShortcutMenu) owner).eventButton.applyEnabled(true);
                            ((ShortcutMenu) owner).slotHolder.bringToFront();
                            ((ShortcutMenu) owner).expandButton.bringToFront();
                            if (SnsLibManager.instance.isOnline()) {
                                ((ShortcutMenu) owner).scrollView.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Stage 2 hides everything shown by stages 0 and 1 when online, slides the
                        // slot holder out and disables the event button.
                        case 2:
                            ((ShortcutMenu) owner).updateDividerVisibility();
                            if (SnsLibManager.instance.isOnline()) {
                                ((ShortcutMenu) owner).scrollView.setVisibility(View.INVISIBLE);
                                for (int j = 0; j < ((ShortcutMenu) owner).slots.length; j++)
                                    ((ShortcutMenu) owner).slots[j].setVisibility(View.INVISIBLE);

                                ((ShortcutMenu) owner).primaryButton.setVisibility(View.INVISIBLE);
                                ((ShortcutMenu) owner).secondaryButton.setVisibility(View.INVISIBLE);
                                ((ShortcutMenu) owner).thirdButton.setVisibility(View.INVISIBLE);
                                ((ShortcutMenu) owner).fourthButton.setVisibility(View.INVISIBLE);
                                ((ShortcutMenu) owner).fifthButton.setVisibility(View.INVISIBLE);
                            }
                            ((ShortcutMenu) owner).slotHolder.startAnimation(((ShortcutMenu) owner).slideOut);
                            ((ShortcutMenu) owner).eventButton.applyEnabled(false);
                            break;
                        // Stage 3 starts the host's show animation and slides the divider in.
                        case 3:
                            ((ShortcutMenu) owner).updateDividerVisibility();
                            ((ShortcutMenu) owner).host.startShowAnimation();
                            ((ShortcutMenu) owner).divider.startAnimation(((ShortcutMenu) owner).slideIn);
                            break;
                    }
                }
                // The event button works only at stage 2: it pauses the game, sets phase 2 if idle
                // and shows the dialog view.
                if ((((ShortcutMenu) owner).pendingAction == 2) && (paramView == ((ShortcutMenu) owner).eventButton)) {
                    SnsLibManager.instance.onGamePause();
                    SnsLibManager.instance.setPhaseIfIdle(2);
                    SnsLibManager.instance.showDialogView();
                }
                // The five action buttons respond only at stage 1, the stage in which they were
                // shown.
                if (((ShortcutMenu) owner).pendingAction == 1) {
                    // The primary button pauses before ensureCallback when online, unlike the
                    // others, then always calls suspendGame.
                    if (paramView == ((ShortcutMenu) owner).primaryButton) {
                        if (SnsLibManager.instance.isOnline()) {
                            SnsLibManager.instance.onGamePause();
                            SnsLibManager.instance.ensureCallback();
                        }
                        SnsLibManager.instance.suspendGame();
                    }
                    // The secondary button sets phase 1 if idle before requestStart.
                    if (paramView == ((ShortcutMenu) owner).secondaryButton) {
                        if (SnsLibManager.instance.isOnline()) {
                            SnsLibManager.instance.ensureCallback();
                        }
                        SnsLibManager.instance.onGamePause();
                        SnsLibManager.instance.setPhaseIfIdle(1);
                        SnsLibManager.instance.requestStart();
                    }
                    // The third button pauses, then shows the quit dialog.
                    if (paramView == ((ShortcutMenu) owner).thirdButton) {
                        if (SnsLibManager.instance.isOnline()) {
                            SnsLibManager.instance.ensureCallback();
                        }
                        SnsLibManager.instance.onGamePause();
                        SnsLibManager.instance.showQuitDialog();
                    }
                    // The fourth button does not pause here; DelayedAction kind 1 runs after 1000
                    // ms, sets skipFinish and calls launchHomeApp(3).
                    if (paramView == ((ShortcutMenu) owner).fourthButton) {
                        if (SnsLibManager.instance.isOnline()) {
                            SnsLibManager.instance.ensureCallback();
                        }
                        DelayedAction localak = new DelayedAction(this, 1);
                        SnsLibManager.instance.handler.postDelayed(localak, 1000L);
                    }
                    // The fifth button sets phase 3 if idle before the settle dialog.
                    if (paramView == ((ShortcutMenu) owner).fifthButton) {
                        if (SnsLibManager.instance.isOnline()) {
                            SnsLibManager.instance.ensureCallback();
                        }
                        SnsLibManager.instance.onGamePause();
                        SnsLibManager.instance.setPhaseIfIdle(3);
                        SnsLibManager.instance.showSettleDialog();

                    }
                }

                return;
        }

    }
}
