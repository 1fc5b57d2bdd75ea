/*
 * Bridges MainActivity.startFadeOut to loading: when the fade-out ends, it creates a fresh
 * PreloadTask, stores it in the activity's loadTask so onDestroy can drop it, and executes it.
 */
package com.tellenix.hanabi;

import android.view.animation.Animation;

final class MainActivityAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    MainActivityAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.loadTask = new PreloadTask(activity);
        activity.loadTask.execute(null, null, null);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
