/*
 * Listener for ShortcutMenu's slideIn and slideOut. It keeps owner.pending true while an animation
 * runs and shows or hides panel views according to owner.pendingAction.
 */
package app.event;

import android.view.View;

import java.util.Objects;

import app.dialog.SnsLibManager;

/**
 * 面板动画回调: slideIn/slideOut 开始与完成时的处理。
 */
final class PanelAnimationCallback implements android.view.animation.Animation.AnimationListener {
    final ShortcutMenu owner;

    /** 动画开始: 显示对应的容器 */
    @Override
    public final void onAnimationStart(android.view.animation.Animation anim) {
        // Set at the start of any animation this listener receives and cleared at its end.
        owner.pending = true;
        if (anim == owner.slideIn) {
            if (owner.pendingAction == 0) {
                // Only checks that the singleton exists, throwing NullPointerException if it does
                // not.
                Objects.requireNonNull(SnsLibManager.instance);
            }
            if (owner.pendingAction == 1) {
                owner.slotPanel.setVisibility(View.VISIBLE);
            }
            if (owner.pendingAction == 2) {
                owner.slotHolder.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 动画结束: 滑出完成后隐藏容器, 清除 pending 标记 */
    @Override
    public final void onAnimationEnd(android.view.animation.Animation anim) {
        // When slideOut ends, pendingAction 0 hides slotHolder and 2 hides slotPanel; 1 hides
        // nothing here.
        if (anim == owner.slideOut) {
            if (owner.pendingAction == 0) {
                owner.slotHolder.setVisibility(View.GONE);
            }
            if (owner.pendingAction == 2) {
                owner.slotPanel.setVisibility(View.GONE);
            }
        } else if (anim == owner.slideIn && owner.pendingAction == 0) {
            Objects.requireNonNull(SnsLibManager.instance);
        }
        owner.pending = false;
    }

    @Override
    public final void onAnimationRepeat(android.view.animation.Animation anim) {}

    PanelAnimationCallback(ShortcutMenu menu) {
        owner = menu;
    }
}
