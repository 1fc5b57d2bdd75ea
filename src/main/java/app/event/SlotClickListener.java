/*
 * Handles taps on ItemListAdapter's item list in two stages: a filter that may drop the tap, then
 * an update of the selection for owner.currentTab, followed by notifyDataSetChanged. Tabs 0 to 3
 * each pair one selectedItems entry with one button (btnSet, btnSupport, btnFlag, btnExtend) and
 * one set of checked positions (checkedSet0 to checkedSet3). All four tabs follow the same three
 * cases. The adapter must return ImageItem objects from getItemAtPosition, since each use casts to
 * that type.
 */
package app.event;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import app.dialog.SnsLibManager;
import app.resource.ImageItem;

/**
 * 物品列表的点击监听器。
 *
 * 按当前Tab(0~3)操作对应的槽位:
 *   槽位为空时选中该物品并播放动画,
 *   再次点击同一物品取消选择,
 *   点击不同物品替换已选物品。
 */
final class SlotClickListener implements AdapterView.OnItemClickListener {
    final ItemListAdapter owner;

    SlotClickListener(ItemListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Online, pendingFlag blocks every click. When listMode is non-zero, the item must also pass
        // hitTest and must not have priority 9000. In every other case, only the enabled flag
        // decides.
        SnsLibManager sns = SnsLibManager.instance;

        // Example: online with listMode 1, an enabled item with priority 9000 is dropped. A
        // disabled item that passes hitTest and has another priority is accepted, because enabled
        // is not read on that branch.
        if (sns.isOnline()) {
            if (owner.pendingFlag) {
                return;
            }
            if (sns.listMode != 0) {
                ImageItem item = (ImageItem) parent.getItemAtPosition(position);
                // A true result from hitTest rejects the item; it receives the item's kind, rateA
                // and group.
                if (sns.hitTest(item.kind, item.rateA, item.group)) {
                    return;
                }
                // Priority 9000 blocks an item only here, in the online listMode branch.
                if (item.priority == 9000) {
                    return;
                }
            } else if (!((ImageItem) parent.getItemAtPosition(position)).enabled) {
                // Online with listMode 0 falls back to the same enabled check as offline.
                return;
            }
        } else if (!((ImageItem) parent.getItemAtPosition(position)).enabled) {
            return;
        }

        // Example on tab 1: tapping item A at position 3 while the slot is empty selects A and
        // makes checkedSet1 {3}. Tapping B at position 5 replaces A and makes the set {5}. Tapping
        // B again empties the set and calls startSlotAnimation(1), and selectedItems[1] stays B.
        switch (owner.currentTab) {
            case 0:
                if (owner.selectedItems[0] == null) {
                    owner.selectedItems[0] = (ImageItem) parent.getItemAtPosition(position);
                    // Building the drawable with the activity's resources lets it scale the bitmap
                    // for the screen density.
                    owner.btnSet.setBackgroundDrawable(new BitmapDrawable(
                            owner.activity.getResources(), owner.selectedItems[0].bitmap));
                    // The open animation plays only when the slot was empty, not when an item is
                    // replaced.
                    owner.btnSet.startAnimation(
                            AnimationUtils.loadAnimation(owner.activity, owner.openAnimRes));
                    // The set records list positions, not item objects.
                    owner.checkedSet0.add(Integer.valueOf(position));
                    // Selecting an item turns the banner off, and deselecting turns it back on.
                    SnsLibManager.instance.updateBannerOff();
                    // This is the same online and listMode condition that chose the stricter filter
                    // above.
                    if (SnsLibManager.instance.isOnline() && SnsLibManager.instance.listMode != 0) {
                        // stopOtherAnimations receives the tab index, and only under the stricter
                        // online listMode filter.
                        owner.stopOtherAnimations(0);
                    }
                } else if (owner.selectedItems[0] == (ImageItem) parent.getItemAtPosition(position)) {
                    // This branch does not reset selectedItems[0]; it only calls
                    // startSlotAnimation(0) and empties the set.
                    owner.startSlotAnimation(0);
                    owner.checkedSet0.clear();
                    SnsLibManager.instance.updateBannerOn();
                } else {
                    // Replacing swaps the slot's item and button image without replaying the open
                    // animation.
                    owner.selectedItems[0] = (ImageItem) parent.getItemAtPosition(position);
                    owner.btnSet.setBackgroundDrawable(new BitmapDrawable(
                            owner.activity.getResources(), owner.selectedItems[0].bitmap));
                    // Clearing before adding leaves exactly one position in the set after a
                    // replacement.
                    owner.checkedSet0.clear();
                    owner.checkedSet0.add(Integer.valueOf(position));
                    SnsLibManager.instance.updateBannerOff();
                    if (SnsLibManager.instance.isOnline() && SnsLibManager.instance.listMode != 0) {
                        owner.stopOtherAnimations(0);
                    }
                }
                break;

            // Same three cases as tab 0, using btnSupport and checkedSet1.
            case 1:
                if (owner.selectedItems[1] == null) {
                    owner.selectedItems[1] = (ImageItem) parent.getItemAtPosition(position);
                    owner.btnSupport.setBackgroundDrawable(new BitmapDrawable(
                            owner.activity.getResources(), owner.selectedItems[1].bitmap));
                    owner.btnSupport.startAnimation(
                            AnimationUtils.loadAnimation(owner.activity, owner.openAnimRes));
                    owner.checkedSet1.add(Integer.valueOf(position));
                    SnsLibManager.instance.updateBannerOff();
                    if (SnsLibManager.instance.isOnline() && SnsLibManager.instance.listMode != 0) {
                        owner.stopOtherAnimations(1);
                    }
                } else if (owner.selectedItems[1] == (ImageItem) parent.getItemAtPosition(position)) {
                    // Deselecting on this tab also leaves selectedItems[1] set.
                    owner.startSlotAnimation(1);
                    owner.checkedSet1.clear();
                    SnsLibManager.instance.updateBannerOn();
                } else {
                    owner.selectedItems[1] = (ImageItem) parent.getItemAtPosition(position);
                    owner.btnSupport.setBackgroundDrawable(new BitmapDrawable(
                            owner.activity.getResources(), owner.selectedItems[1].bitmap));
                    owner.checkedSet1.clear();
                    owner.checkedSet1.add(Integer.valueOf(position));
                    SnsLibManager.instance.updateBannerOff();
                    if (SnsLibManager.instance.isOnline() && SnsLibManager.instance.listMode != 0) {
                        owner.stopOtherAnimations(1);
                    }
                }
                break;

            // Same pattern, using btnFlag and checkedSet2.
            case 2:
                if (owner.selectedItems[2] == null) {
                    owner.selectedItems[2] = (ImageItem) parent.getItemAtPosition(position);
                    owner.btnFlag.setBackgroundDrawable(new BitmapDrawable(
                            owner.activity.getResources(), owner.selectedItems[2].bitmap));
                    owner.btnFlag.startAnimation(
                            AnimationUtils.loadAnimation(owner.activity, owner.openAnimRes));
                    owner.checkedSet2.add(Integer.valueOf(position));
                    SnsLibManager.instance.updateBannerOff();
                    if (SnsLibManager.instance.isOnline() && SnsLibManager.instance.listMode != 0) {
                        owner.stopOtherAnimations(2);
                    }
                } else if (owner.selectedItems[2] == (ImageItem) parent.getItemAtPosition(position)) {
                    owner.startSlotAnimation(2);
                    owner.checkedSet2.clear();
                    SnsLibManager.instance.updateBannerOn();
                } else {
                    owner.selectedItems[2] = (ImageItem) parent.getItemAtPosition(position);
                    owner.btnFlag.setBackgroundDrawable(new BitmapDrawable(
                            owner.activity.getResources(), owner.selectedItems[2].bitmap));
                    owner.checkedSet2.clear();
                    owner.checkedSet2.add(Integer.valueOf(position));
                    SnsLibManager.instance.updateBannerOff();
                    if (SnsLibManager.instance.isOnline() && SnsLibManager.instance.listMode != 0) {
                        owner.stopOtherAnimations(2);
                    }
                }
                break;

            // Same pattern, using btnExtend and checkedSet3.
            case 3:
                if (owner.selectedItems[3] == null) {
                    owner.selectedItems[3] = (ImageItem) parent.getItemAtPosition(position);
                    owner.btnExtend.setBackgroundDrawable(new BitmapDrawable(
                            owner.activity.getResources(), owner.selectedItems[3].bitmap));
                    owner.btnExtend.startAnimation(
                            AnimationUtils.loadAnimation(owner.activity, owner.openAnimRes));
                    owner.checkedSet3.add(Integer.valueOf(position));
                    SnsLibManager.instance.updateBannerOff();
                    if (SnsLibManager.instance.isOnline() && SnsLibManager.instance.listMode != 0) {
                        owner.stopOtherAnimations(3);
                    }
                } else if (owner.selectedItems[3] == (ImageItem) parent.getItemAtPosition(position)) {
                    owner.startSlotAnimation(3);
                    owner.checkedSet3.clear();
                    SnsLibManager.instance.updateBannerOn();
                } else {
                    owner.selectedItems[3] = (ImageItem) parent.getItemAtPosition(position);
                    owner.btnExtend.setBackgroundDrawable(new BitmapDrawable(
                            owner.activity.getResources(), owner.selectedItems[3].bitmap));
                    owner.checkedSet3.clear();
                    owner.checkedSet3.add(Integer.valueOf(position));
                    SnsLibManager.instance.updateBannerOff();
                    if (SnsLibManager.instance.isOnline() && SnsLibManager.instance.listMode != 0) {
                        owner.stopOtherAnimations(3);
                    }
                }
                break;

            // A tab outside 0 to 3 returns before notifyDataSetChanged, so the list is not
            // redrawn.
            default:
                return;
        }
        // Redraws the list so that its rows can show the updated selection and checked sets.
        owner.notifyDataSetChanged();
    }
}
