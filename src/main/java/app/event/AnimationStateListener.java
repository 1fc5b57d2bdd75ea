/*
 * Animation listener for two list panels: kind 0 treats owner as an EventListAdapter, and any
 * other kind as an ItemListAdapter. Start callbacks raise the owner's busy flag (animating or
 * isClosing) and make the panel visible when its open animation begins. End callbacks lower that
 * flag and finish the step: they fill the list or title after opening, reset a slot after a slot
 * animation, and confirm or hide after closing. EventListAdapter's show and close check animating,
 * so requests made during an animation are ignored.
 */
package app.event;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;

import app.dialog.SnsLibManager;
import app.resource.AppResId;

final class AnimationStateListener implements Animation.AnimationListener {
    public final int kind;
    final ArrayAdapter owner;

    public AnimationStateListener(ArrayAdapter paramItemListAdapter, int paramInt) {
        this.kind = paramInt;
        this.owner = paramItemListAdapter;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        // The default case handles the item list and returns; case 0 breaks out to the event-list
        // code after the switch.
        switch (kind) {
            default:
                ((ItemListAdapter) owner).isClosing = false;
                // After opening, online play shows tab 2 and updates its select icon, while
                // offline play keeps the current tab.
                if (paramAnimation == ((ItemListAdapter) owner).openAnim) {
                    if (SnsLibManager.instance.isOnline()) {
                        ((ItemListAdapter) owner).updateSelectIcon(2);
                        ((ItemListAdapter) owner).refreshList(2);
                    } else {
                        ((ItemListAdapter) owner).refreshList(((ItemListAdapter) owner).currentTab);
                    }
                }
                // Each of the four slot animations restores its own button image, empties its
                // checked set and notifies the adapter so the rows redraw.
                if (paramAnimation == ((ItemListAdapter) owner).slotAnims[0]) {
                    SnsLibManager.logMessage("animation:DeleteItem[0]");
                    ((ItemListAdapter) owner).btnSet.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_set")));
                    ((ItemListAdapter) owner).checkedSet0.clear();
                    ((ItemListAdapter) owner).notifyDataSetChanged();
                } else if (paramAnimation == ((ItemListAdapter) owner).slotAnims[1]) {
                    SnsLibManager.logMessage("animation:DeleteItem[1]");
                    ((ItemListAdapter) owner).btnSupport.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_support")));
                    ((ItemListAdapter) owner).checkedSet1.clear();
                    ((ItemListAdapter) owner).notifyDataSetChanged();
                } else if (paramAnimation == ((ItemListAdapter) owner).slotAnims[2]) {
                    SnsLibManager.logMessage("animation:DeleteItem[2]");
                    ((ItemListAdapter) owner).btnFlag.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_flag")));
                    ((ItemListAdapter) owner).checkedSet2.clear();
                    ((ItemListAdapter) owner).notifyDataSetChanged();
                } else if (paramAnimation == ((ItemListAdapter) owner).slotAnims[3]) {
                    SnsLibManager.logMessage("animation:DeleteItem[3]");
                    ((ItemListAdapter) owner).btnExtend.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("btn_use_extend")));
                    ((ItemListAdapter) owner).checkedSet3.clear();
                    ((ItemListAdapter) owner).notifyDataSetChanged();
                }
                // When the close animation ends the selection is confirmed and pendingFlag, raised
                // by the click handlers, is cleared.
                if (paramAnimation == ((ItemListAdapter) owner).closeAnim) {
                    ((ItemListAdapter) owner).confirmSelection();
                    ((ItemListAdapter) owner).pendingFlag = false;
                }
                return;
            case 0:
                break;
        }
        ((EventListAdapter) owner).animating = false;
        if (paramAnimation == ((EventListAdapter) owner).openAnimation) {
            // With no event info the title shows a fixed fallback text instead of an event title.
            if (SnsLibManager.instance.sdkController.getEventInfo() != null) {
                ((EventListAdapter) owner).title.setText(SnsLibManager.instance.sdkController.getEventInfo().title);
            } else {
                ((EventListAdapter) owner).title.setText("イベント情報が存在しません。");
            }
        }
        // hide runs only after the close animation finishes, so the panel stays attached while it
        // animates out.
        if (paramAnimation == ((EventListAdapter) owner).closeAnimation) {
            ((EventListAdapter) owner).hide();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
        switch (kind) {
            default:
                // The layout is made visible and isOpen set as the open animation starts, so the
                // first frame is drawn.
                if (paramAnimation == ((ItemListAdapter) owner).openAnim) {
                    ((ItemListAdapter) owner).isClosing = true;
                    ((ItemListAdapter) owner).layout.setVisibility(View.VISIBLE);
                    ((ItemListAdapter) owner).isOpen = true;
                }
                if (paramAnimation == ((ItemListAdapter) owner).closeAnim) {
                    ((ItemListAdapter) owner).isClosing = true;
                }
                return;
            case 0:
                break;
        }
        ((EventListAdapter) owner).animating = true;
        if (paramAnimation == ((EventListAdapter) owner).openAnimation) {
            ((EventListAdapter) owner).root.setVisibility(View.VISIBLE);
            ((EventListAdapter) owner).visible = true;
        }
    }
}
